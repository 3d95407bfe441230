/*
 * Ignores the page response and returns the held route, so a request can run mid-chain while the
 * route itself moves on.
 */
package com.dravivex.train.mcourse.mvvm.model.course

import com.dravivex.train.basesdk.entity.CourseRouteBean
import com.dravivex.train.basesdk.http.PageResp
import io.reactivex.rxjava3.functions.Function

class RouteBeanPassFunction
internal constructor(val courseRoute: CourseRouteBean) : Function<PageResp<Any>, CourseRouteBean> {

    override fun apply(data: PageResp<Any>): CourseRouteBean {
        return courseRoute
    }
}
