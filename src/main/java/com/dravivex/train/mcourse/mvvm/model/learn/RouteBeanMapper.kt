/*
 * Rx mapper that ignores the paged response and re-emits its captured route bean, so the upstream
 * call only delays emission.
 */
package com.dravivex.train.mcourse.mvvm.model.learn

import com.dravivex.train.basesdk.entity.CourseRouteBean
import com.dravivex.train.basesdk.http.PageResp

import io.reactivex.rxjava3.functions.Function

class RouteBeanMapper(private val courseRouteBean: CourseRouteBean) :
    Function<PageResp<Any>, CourseRouteBean> {
    override fun apply(pageResp: PageResp<Any>): CourseRouteBean {
        return courseRouteBean
    }
}
