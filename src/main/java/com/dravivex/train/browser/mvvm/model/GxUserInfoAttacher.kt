package com.dravivex.train.browser.mvvm.model

import com.dravivex.train.basesdk.entity.CourseRouteBean
import com.dravivex.train.basesdk.entity.GxUserInfoBean

import io.reactivex.rxjava3.functions.Function

/**
 * Stores the received user info on the given course route and returns that route.
 */
class GxUserInfoAttacher(private val courseRoute: CourseRouteBean) : Function<GxUserInfoBean, CourseRouteBean> {
    /**
     * Mutates the route passed in and returns that instance, so every holder of it sees the info.
     */
    override fun apply(gxUserInfo: GxUserInfoBean): CourseRouteBean {
        courseRoute.gxUserInfoBean = gxUserInfo
        return courseRoute
    }
}
