/*
 * Uploads a single Logan log file through UserApi.uploadLog. The employee id, mobile and file date
 * go in a header map, and the file itself is the body.
 */
package com.dravivex.train

import com.dravivex.train.basesdk.http.BaseResp
import io.reactivex.rxjava3.core.Observable
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.asRequestBody
import java.io.File
import javax.inject.Inject

/**
 * 日志上传：一天的 Logan 日志文件，请求头带上员工、手机号和日志日期
 */
class LoganModel @Inject constructor(
    repositoryManager: RepositoryManager,
    private val publicApi: UserApi
) : BaseRepository(repositoryManager) {

    fun uploadLogan(empId: String, mobile: String, fileDate: String, logFile: File): Observable<BaseResp<Any>> {
        val headers = mapOf("empId" to empId, "mobile" to mobile, "fileDate" to fileDate)
        // No RxUtil helpers are applied, so subscribers see the raw BaseResp and any request error
        // unchanged.
        return publicApi.uploadLog(headers, logFile.asRequestBody("binary/octet-stream".toMediaType()))
    }
}
