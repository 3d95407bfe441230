/*
 * Sets the fetched user info on the held route and returns that same route, so the chain carries
 * one mutated route object.
 */
package com.dravivex.train.mcourse.mvvm.model.course

import com.dravivex.train.basesdk.entity.CourseRouteBean
import com.dravivex.train.basesdk.entity.GxUserInfoBean
import io.reactivex.rxjava3.functions.Function

class GxUserInfoAttachFunction
internal constructor(val courseRoute: CourseRouteBean) : Function<GxUserInfoBean, CourseRouteBean> {

    override fun apply(gxUserInfo: GxUserInfoBean): CourseRouteBean {
        courseRoute.gxUserInfoBean = gxUserInfo
        return courseRoute
    }
}
