/*
 * Rx mapper with the same behavior as the plan variant: it stores the user info on its captured
 * route bean and returns it.
 */
package com.dravivex.train.mcourse.mvvm.model.learn

import com.dravivex.train.basesdk.entity.CourseRouteBean
import com.dravivex.train.basesdk.entity.GxUserInfoBean

import io.reactivex.rxjava3.functions.Function

class AttachGxUserInfoMapper(private val courseRouteBean: CourseRouteBean) :
    Function<GxUserInfoBean, CourseRouteBean> {
    override fun apply(gxUserInfoBean: GxUserInfoBean): CourseRouteBean {
        // The original bean is changed in place, not copied.
        courseRouteBean.gxUserInfoBean = gxUserInfoBean
        return courseRouteBean
    }
}
