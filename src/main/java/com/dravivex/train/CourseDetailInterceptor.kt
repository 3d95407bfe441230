/*
 * ARouter interceptor that guards navigation to /course/CourseDetailListActivity. Only postcards
 * whose extras hold gx_record as true continue. Any other postcard for that path shows a toast and
 * is interrupted, and every other path continues unchanged.
 */
package com.dravivex.train

import android.content.Context
import android.os.Bundle

import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.annotation.Interceptor
import com.alibaba.android.arouter.facade.callback.InterceptorCallback
import com.alibaba.android.arouter.facade.template.IInterceptor
import com.hjq.toast.ToastUtils

/**
 *课程详情拦截器
 *非适岗记录时提示并拦截路由
 */
@Interceptor(priority = 1)
class CourseDetailInterceptor : IInterceptor {

    override fun init(context: Context?) {
    }

    override fun process(postcard: Postcard?, callback: InterceptorCallback?) {
        if (postcard?.path == "/course/CourseDetailListActivity") {
            // Missing extras and a missing key both count as false, so such routes are blocked.
            val recordOfGx = postcard.extras?.getBoolean("gx_record", false) ?: false
            if (recordOfGx) {//是适岗记录，可以学习
                callback?.onContinue(postcard)
            } else {
                ToastUtils.show("该适岗项目已结训，无法继续学习")
                // Interrupting with null passes no exception to the navigation callback.
                callback?.onInterrupt(null)
            }
        } else {
            callback?.onContinue(postcard)
        }
    }
}
