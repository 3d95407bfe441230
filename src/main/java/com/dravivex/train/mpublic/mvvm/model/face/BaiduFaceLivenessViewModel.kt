/*
 * Runs two server steps of a face check for the screen that owns this view model. matchFace sends
 * one image to the repository's match call. On error code 16 it switches to a result query
 * instead, unless loginType is 3. After a successful match it submits the remaining action entries
 * and returns the outcome as LiveData. uploadImages sends images to Qiniu one by one, each with a
 * fresh token, and publishes the collected keys through uploadResult. Its subscriptions live in
 * uploadDisposables until onCleared disposes them.
 */
package com.dravivex.train.mpublic.mvvm.model.face

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.eltafen.common.architecture.di.scope.ActivityScope
import com.eltafen.common.mvvm.BaseViewModel
import com.dravivex.train.Logger
import com.dravivex.train.FaceRepository
import com.qiniu.android.storage.UploadManager
import com.dravivex.train.Resource
import com.dravivex.train.basesdk.entity.QiniuParams
import com.dravivex.train.basesdk.http.BaseResp
import com.dravivex.train.basesdk.http.exception.ApiException
import com.dravivex.train.basesdk.util.QINiuPathOnSubscribe
import com.dravivex.train.basesdk.util.RxUtil
import com.dravivex.train.mpublic.mvvm.model.entity.BaiduMatchFaceBean
import com.dravivex.train.toResourceLiveData
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import javax.inject.Inject

@ActivityScope
class BaiduFaceLivenessViewModel @Inject constructor(
        application: Application,
        baiduFaceLivenessModel: FaceRepository
) : BaseViewModel<FaceRepository>(application, baiduFaceLivenessModel) {

    private val uploadResult: MutableLiveData<Resource<Map<String, String>>> = MutableLiveData()
    fun getUploadResult(): LiveData<Resource<Map<String, String>>> = uploadResult
    private val uploadDisposables = CompositeDisposable()


    fun matchFace(faceAction: MutableMap<String, String>, gxRecord: Boolean, punchNo: String, faceStarTime: Long, channelType: String, loginType: Int): LiveData<Resource<BaiduMatchFaceBean>> {
        // remove changes the caller's map: the bestimage entry is taken out for matching, so
        // submitFaceAction later gets only the other entries. Without that key the first remaining
        // value is sent but stays in the map, and an empty map sends an empty string.
        val observable: Observable<BaiduMatchFaceBean> = model.matchFace(
                faceAction.remove("bestimage")
                        ?: faceAction.values.firstOrNull() ?: "", gxRecord, punchNo, faceStarTime, channelType, loginType)
                .onErrorResumeNext({ error ->
                    when (error) {
                        is ApiException -> {
                            //错误码16且登录类型不为3时，改为查询人脸比对结果
                            if (error.code == 16 && loginType != 3) {
                                model.getFaceResult(punchNo, loginType)
                            } else {
                                Observable.error(error)
                            }
                        }
                        else -> {
                            return@onErrorResumeNext Observable.error(error)
                        }
                    }
                })
                .flatMap {
                    if (it.success == true) {
                        // A failed submit becomes an empty BaseResp and the map returns the
                        // original match bean, so submitting never fails the match; a null orderNo
                        // is sent as an empty string.
                        model.submitFaceAction(faceAction, it.orderNo ?: "")
                                .onErrorReturn { BaseResp() } //忽略提交动作数据时的错误回调
                                .map { _ -> it }
                    } else {
                        Observable.just(it)
                    }
                }
                .subscribeOn(Schedulers.io())
        return observable.toResourceLiveData()
    }

    fun uploadImages(images: Map<String, String>) {
        val uploadManager = UploadManager()
        val resultMap = mutableMapOf<String, String>()
        // concatMap keeps uploads sequential in map iteration order, fetching a token for each
        // image before starting its upload.
        Observable.fromIterable(images.map { Pair(it.key, it.value) }).concatMap { pair ->
            return@concatMap model.getQiniuToken().flatMap {
                Observable.create(QINiuPathOnSubscribe(uploadManager, pair.second, pair.first, it.key, it.upload_token))
            }.compose(RxUtil.rxSchedulerHelper())
        }.onErrorResumeNext(RxUtil.rxErrorHelper()).subscribe(object : Observer<QiniuParams> {
            override fun onSubscribe(d: Disposable) {
                uploadDisposables.add(d)
                // onSubscribe runs on the subscribing thread and setValue only works on the main
                // thread, so uploadImages must be called from the main thread.
                uploadResult.setValue(Resource.loading())
            }

            override fun onNext(qiniuParams: QiniuParams) {
                Logger.d("是否上传完成:${qiniuParams.isSuccess}   上传进度：${qiniuParams.progress}  上传完成：${qiniuParams.res}")
                if (qiniuParams.isSuccess) {
                    // Only emissions flagged successful are stored, keyed by image type; null type
                    // or key become empty strings, so two null types overwrite each other.
                    resultMap[qiniuParams.imageType ?: ""] = qiniuParams.key ?: ""
                }
            }

            override fun onError(e: Throwable) {
                uploadResult.setValue(Resource.error(e))
            }

            override fun onComplete() {
                // Success is posted once, after every image has finished, carrying the whole map;
                // an empty images map completes at once with an empty result.
                uploadResult.setValue(Resource.success(resultMap))
            }

        })
    }

    override fun onCleared() {
        // Disposing stops uploads still running so their callbacks no longer reach uploadResult
        // after the view model is cleared.
        uploadDisposables.dispose()
        super.onCleared()
    }

}
