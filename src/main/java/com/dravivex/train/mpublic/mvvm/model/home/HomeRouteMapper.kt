/*
 * Drops the start-learning response in getCourseRoute's first step and re-emits the route bean it
 * was built with, so the chain continues.
 */
package com.dravivex.train.mpublic.mvvm.model.home

import com.dravivex.train.basesdk.entity.CourseRouteBean
import com.dravivex.train.basesdk.http.PageResp

import io.reactivex.rxjava3.functions.Function

class HomeRouteMapper(private val bean: CourseRouteBean) : Function<PageResp<Any>, CourseRouteBean> {
    //忽略返回结果，继续传递原课程路由
    override fun apply(t: PageResp<Any>): CourseRouteBean = bean
}
