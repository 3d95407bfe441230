/*
 * Wraps a Qiniu byte upload as an RxJava source. The Base64 string is decoded once, when the
 * object is built, and each subscription starts an upload of those bytes. Progress callbacks emit
 * non-final QiniuParams items carrying a 0–100 percent. A successful response emits a final item
 * with 100 and then completes. A failed response ends the stream with NetApiException, which
 * carries the status code and error text.
 */
package com.dravivex.train.basesdk.util

import android.text.TextUtils
import android.util.Base64
import com.dravivex.train.Logger
import com.qiniu.android.storage.UploadManager
import com.qiniu.android.http.ResponseInfo
import com.qiniu.android.storage.UpCompletionHandler
import com.qiniu.android.storage.UploadOptions
import com.qiniu.android.storage.UpProgressHandler
import com.dravivex.train.basesdk.entity.QiniuParams
import com.dravivex.train.basesdk.http.exception.NetApiException
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.core.ObservableOnSubscribe
import org.json.JSONObject

/**
 * Uploads a Base64 image through Qiniu and emits progress and the final result.
 */
class QINiuPathOnSubscribe(private val uploadManager: UploadManager,
                           private val base64Img: String,
                           private val type: String,
                           private val key: String?,
                           private val token: String) : ObservableOnSubscribe<QiniuParams> {

    /**
     * An empty string skips decoding and yields an empty array, which subscribe still passes to
     * put.
     */
    val imageData: ByteArray = if (!TextUtils.isEmpty(base64Img)) {
        Base64.decode(base64Img, Base64.NO_WRAP)
    } else {
        byteArrayOf()
    }


    override fun subscribe(emitter: ObservableEmitter<QiniuParams>) {
        Logger.d("上传了")
        // Progress arrives as a fraction, and toInt truncates it, so 0.456 is emitted as 45.
        // Progress items have success false and a null response.
        uploadManager.put(imageData, key, token, UpCompletionHandler { k: String?, info: ResponseInfo, response: JSONObject? ->
            if (info.isOK) {
                emitter.onNext(QiniuParams(true, k, type, info, response, 100))
                emitter.onComplete()
            } else {
                emitter.onError(NetApiException(info.statusCode, info.error))
            }
        }, UploadOptions(null, null, false, UpProgressHandler { k, percent -> emitter.onNext(QiniuParams(false, k, type, null, null, (percent * 100).toInt())) }, null))

    }
}
