/*
 * Lets a true authorization reply through unchanged and throws an error for a false one, so it can
 * act as an RxJava mapping step.
 */
package com.dravivex.train

import com.dravivex.train.basesdk.core.GlobalConfiguration
import com.dravivex.train.basesdk.entity.ResultDataBean
import com.dravivex.train.basesdk.http.exception.NetApiException
import com.dravivex.train.mcourse.R
import io.reactivex.rxjava3.functions.Function

object AuthCheckFunction : Function<ResultDataBean<Boolean>, ResultDataBean<Boolean>> {
    override fun apply(t: ResultDataBean<Boolean>): ResultDataBean<Boolean> {
        return checkAuthResult(t)
    }

    private fun checkAuthResult(it: ResultDataBean<Boolean>): ResultDataBean<Boolean> {
        if (it.data) {
            return it
        } else {
            // The error carries code 1 and the localized failure text, or a null text when no
            // context is set.
            throw NetApiException(1, GlobalConfiguration.context?.getString(R.string.sdk_auth_fail))
        }
    }

}
