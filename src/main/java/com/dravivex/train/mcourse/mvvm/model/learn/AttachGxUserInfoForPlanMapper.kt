/*
 * Rx mapper that writes the fetched user info onto the route bean it was built with, then emits
 * that same bean.
 */
package com.dravivex.train.mcourse.mvvm.model.learn

import com.dravivex.train.basesdk.entity.CourseRouteBean
import com.dravivex.train.basesdk.entity.GxUserInfoBean

import io.reactivex.rxjava3.functions.Function

class AttachGxUserInfoForPlanMapper(
    private val courseRouteBean: CourseRouteBean,
) : Function<GxUserInfoBean, CourseRouteBean> {
    override fun apply(gxUserInfoBean: GxUserInfoBean): CourseRouteBean {
        // This mutates the captured instance, so anyone else holding it sees the change too.
        courseRouteBean.gxUserInfoBean = gxUserInfoBean
        return courseRouteBean
    }

}
