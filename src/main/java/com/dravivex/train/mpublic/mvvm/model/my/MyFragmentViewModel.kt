/*
 * Feeds the "my" screen from two independent requests and a separate one-off query. loadMyInfo
 * sets a loading state, then merges the cached user-info stream and the learning-stats stream,
 * mapping each to a partial MyInfoBean that is posted as a success to infoLiveData on the main
 * thread. Observers read that state through getInfoLiveData. loadManualMathFace instead returns a
 * fresh LiveData for each call.
 */
package com.dravivex.train.mpublic.mvvm.model.my

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.eltafen.common.architecture.di.scope.FragmentScope
import com.eltafen.common.mvvm.BaseViewModel
import com.eltafen.rxcache.data.ResultFrom
import com.dravivex.train.CacheManager
import com.dravivex.train.CacheResult
import com.dravivex.train.CacheStrategies
import com.dravivex.train.Logger
import com.dravivex.train.MyModel
import com.dravivex.train.Resource
import com.google.gson.reflect.TypeToken
import com.dravivex.train.basesdk.entity.UserInfoBean
import com.dravivex.train.mpublic.mvvm.model.entity.LearnInfoBean
import com.dravivex.train.mpublic.mvvm.model.entity.ManualMathFaceResultsBean
import com.dravivex.train.mpublic.mvvm.model.entity.MyInfoBean
import com.dravivex.train.toResourceLiveData
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.schedulers.Schedulers
import javax.inject.Inject

@FragmentScope
class MyFragmentViewModel @Inject constructor(application: Application, model: MyModel) : BaseViewModel<MyModel>(application, model) {

    /**
     * Written only by loadMyInfo and exposed read-only by getInfoLiveData; each success value
     * carries the fields of just one source, with the others left null.
     */
    private val infoLiveData: MutableLiveData<Resource<MyInfoBean>> = MutableLiveData()

    fun loadManualMathFace(): LiveData<Resource<ManualMathFaceResultsBean>> {
        val resultsObservable = model.getManualMathFace()
            .subscribeOn(Schedulers.io())
        return resultsObservable.toResourceLiveData()
    }

    fun loadMyInfo() {
        // setValue must run on the main thread, so loadMyInfo has to be called from there.
        infoLiveData.setValue(Resource.loading())
        // User info goes through the cache transformer, so the mapper receives a CacheResult that
        // records where the data came from.
        val userInfoObservable = model.getUserInfo()
            .flatMap(CacheUserInfoFunction)
            .map(UserInfoResultMapper)
            .subscribeOn(Schedulers.io())
        // With mergeDelayError, a failure in one source waits until the other finishes, so stats
        // can still arrive when user info fails and the error is posted last.
        val learnInfoListObservable = model.getLearnInfoList()
            .map(LearnInfoListMapper)
            .subscribeOn(Schedulers.io())
        // user info and learning stats arrive separately and each update the same LiveData
        Observable.mergeDelayError(userInfoObservable, learnInfoListObservable)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ infoLiveData.setValue(Resource.success(it)) },
                { infoLiveData.setValue(Resource.error(it)) })
    }

    fun getInfoLiveData(): LiveData<Resource<MyInfoBean>> {
        return infoLiveData
    }

    /**
     * Wraps the fetched user in a stream and passes it through the cache manager under key
     * "getUserInfo" using the cacheAndRemote strategy.
     */
    object CacheUserInfoFunction : Function<UserInfoBean, ObservableSource<CacheResult<UserInfoBean>>> {
        override fun apply(userInfoBean: UserInfoBean): ObservableSource<CacheResult<UserInfoBean>> {
            return Observable.just(userInfoBean)
                .compose(CacheManager.getDefault().transformer("getUserInfo", UserInfoTypeToken().type, CacheStrategies.cacheAndRemote()))
        }
    }

    /**
     * Subclassing TypeToken keeps UserInfoBean as a runtime Type, which the cache transformer
     * receives.
     */
    class UserInfoTypeToken : TypeToken<UserInfoBean>()

    object UserInfoResultMapper : Function<CacheResult<UserInfoBean>, MyInfoBean> {
        override fun apply(userInfoBeanCacheResult: CacheResult<UserInfoBean>): MyInfoBean {
            Logger.d("getUserInfo来自：" + if (ResultFrom.ifFromCache(userInfoBeanCacheResult.from)) "缓存" else "网络")

            // Only the user-info slot is filled.
            return MyInfoBean(null, null, userInfoBeanCacheResult.data)
        }
    }

    object LearnInfoListMapper : Function<List<LearnInfoBean>, MyInfoBean> {
        override fun apply(learnInfoBeans: List<LearnInfoBean>): MyInfoBean {
            // Type 2 fills courseCountBean and type 3 fills learningTimeBean; other types are
            // ignored and a later duplicate overwrites an earlier one, so for types [2, 3, 2] the
            // course count is the third item.
            val infoBean = MyInfoBean(null, null, null)
            for (bean in learnInfoBeans) {
                if (bean.type == 2) {
                    infoBean.courseCountBean = bean
                } else if (bean.type == 3) {
                    infoBean.learningTimeBean = bean
                }
            }
            return infoBean
        }
    }
}
