/*
 * An identity map step used after the user status request in SMS login; it returns its input
 * unchanged.
 */
package com.dravivex.train.mpublic.mvvm.model.login

import com.dravivex.train.mpublic.mvvm.model.entity.UserStatusBean
import io.reactivex.rxjava3.functions.Function

object UserStatusMapper : Function<UserStatusBean, UserStatusBean> {
    override fun apply(t: UserStatusBean): UserStatusBean {
        return t
    }
}
