/*
 * Reads the data for the "my" screen from UserApi: user info, the learn info list and face check
 * info. Each of the three calls unwraps the response with RxUtil.rxDataHelper and swaps errors for
 * rxErrorHelper's stream.
 */
package com.dravivex.train

import com.dravivex.train.basesdk.entity.UserInfoBean
import com.dravivex.train.basesdk.util.RxUtil
import com.dravivex.train.mpublic.mvvm.model.entity.LearnInfoBean
import com.dravivex.train.mpublic.mvvm.model.entity.ManualMathFaceResultsBean
import io.reactivex.rxjava3.core.Observable
import javax.inject.Inject

/**
 * 我的：用户信息、学习统计和人脸核验信息
 */
class MyModel @Inject constructor(
    repositoryManager: RepositoryManager,
    private val publicApi: UserApi
) : BaseRepository(repositoryManager) {

    fun getUserInfo(): Observable<UserInfoBean> {
        return publicApi.getUserInfo().compose(RxUtil.rxDataHelper())
            .onErrorResumeNext(RxUtil.rxErrorHelper())
    }

    /**
     * The list comes from the countMyCourses endpoint.
     */
    fun getLearnInfoList(): Observable<List<LearnInfoBean>> {
        return publicApi.countMyCourses().compose(RxUtil.rxDataHelper())
            .onErrorResumeNext(RxUtil.rxErrorHelper())
    }

    /**
     * getManualMathFace calls the getFaceCheckInfo endpoint.
     */
    fun getManualMathFace(): Observable<ManualMathFaceResultsBean> {
        return publicApi.getFaceCheckInfo().compose(RxUtil.rxDataHelper())
            .onErrorResumeNext(RxUtil.rxErrorHelper())
    }
}
