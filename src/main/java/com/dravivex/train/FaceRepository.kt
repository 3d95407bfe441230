/*
 * Groups the face-verification network calls made through UserApi: getting a token, fetching a
 * match result, submitting a captured face and uploading collected action images. The first three
 * compose the API stream with RxUtil's data helper and fall back to its error helper.
 * submitFaceAction returns the BaseResp stream without those helpers, so its callers see the
 * wrapper and any raw error.
 */
package com.dravivex.train

import com.eltafen.common.architecture.di.scope.ActivityScope
import com.dravivex.train.basesdk.http.BaseResp
import com.dravivex.train.basesdk.util.RxUtil
import com.dravivex.train.mpublic.mvvm.model.entity.BaiduMatchFaceBean
import com.dravivex.train.mpublic.mvvm.model.entity.QiniuTokenBean
import io.reactivex.rxjava3.core.Observable
import javax.inject.Inject
import retrofit2.http.Query

@ActivityScope
class FaceRepository @Inject constructor(
    mRepositoryManager: RepositoryManager,
    private val publicApi: UserApi
) : BaseRepository(mRepositoryManager) {

    /**
     * The defaults 1 and 29 are passed by position to publicApi.getQiniuToken as its private and
     * api_code arguments.
     */
    fun getQiniuToken(
        @Query("private") private1: Int = 1,
        @Query("api_code") apiCode: Int = 29
    ): Observable<QiniuTokenBean> {
        return publicApi.getQiniuToken(private1, apiCode)
            .compose(RxUtil.rxDataHelper())
            .onErrorResumeNext(RxUtil.rxErrorHelper())
    }

    /**
     * The punch number is sent under the key "runchNo", the same key matchFace uses, so the two
     * maps must keep that key in step.
     */
    fun getFaceResult(
        punchNo: String,
        faceType: Int
    ): Observable<BaiduMatchFaceBean> =
        publicApi.getFaceResult(
            mapOf(
                "faceType" to  faceType,
                "runchNo" to punchNo //打卡编号
            )
        ).compose(RxUtil.rxDataHelper())
            .onErrorResumeNext(RxUtil.rxErrorHelper())

    fun matchFace(
        collectImgKey: String,
        gxRecord: Boolean,
        punchNo: String,
        faceStarTime: Long,
        channelType: String,
        faceType: Int,
    ): Observable<BaiduMatchFaceBean> {

        // The map mixes String, Int, Boolean and Long values. studyChannelEnum is derived from
        // gxRecord: true sends "SZ_TRAINING" and false sends "SZ_REGIONAL_TRAINING".
        return publicApi.submitFace(
            mapOf(
                "contrast" to collectImgKey,// 人脸图片
                "channelType" to channelType,//学习来源渠道
                "faceType" to faceType, //人脸识别使用场景
                "gxRecord" to  gxRecord,//是否广西
                "runchNo" to punchNo,//打卡编号
                "faceStarTime" to faceStarTime,//开始搜集人脸的时间 数字类型
                "studyChannelEnum" to if (gxRecord) {
                    "SZ_TRAINING"
                } else {
                    "SZ_REGIONAL_TRAINING"
                }
            )).compose(RxUtil.rxDataHelper())
            .onErrorResumeNext(RxUtil.rxErrorHelper())

    }

    fun submitFaceAction(
        faceAction: Map<String,String>,
        orderNo: String,
        channelType: String = "2"
    ):Observable<BaseResp<Any>> {
        // The whole faceAction map is nested as one value under "qiniuKeyMap" instead of being
        // merged into the top-level map.
        return publicApi.collectFace(mapOf(
            "qiniuKeyMap" to faceAction,
            "channelType" to channelType,
            "orderNo" to orderNo
            )
        )
    }


}
