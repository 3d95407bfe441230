/*
 * Stores the fetched user info on the route bean it was built with and emits that same bean,
 * changed in place.
 */
package com.dravivex.train.mpublic.mvvm.model.home

import com.dravivex.train.basesdk.entity.CourseRouteBean
import com.dravivex.train.basesdk.entity.GxUserInfoBean

import io.reactivex.rxjava3.functions.Function

class HomeUserInfoMapper(private val bean: CourseRouteBean) : Function<GxUserInfoBean, CourseRouteBean> {
    override fun apply(t: GxUserInfoBean): CourseRouteBean {
        bean.gxUserInfoBean = t
        return bean
    }
}
