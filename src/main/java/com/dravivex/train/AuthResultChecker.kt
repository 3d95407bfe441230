/*
 * Serves as an RxJava map step for boolean auth results: a bean whose data is true passes through
 * unchanged, while false throws NetApiException with code 1 and the localized auth-failure string.
 */
package com.dravivex.train

import com.dravivex.train.basesdk.core.GlobalConfiguration
import com.dravivex.train.basesdk.entity.ResultDataBean
import com.dravivex.train.basesdk.http.exception.NetApiException
import com.dravivex.train.mcourse.R
import io.reactivex.rxjava3.functions.Function

object AuthResultChecker : Function<ResultDataBean<Boolean>, ResultDataBean<Boolean>> {
    override fun apply(t: ResultDataBean<Boolean>): ResultDataBean<Boolean> {
        t.checkAuthResult()
        return t
    }

    // A false result fails the stream with an auth error
    private fun ResultDataBean<Boolean>.checkAuthResult(): ResultDataBean<Boolean> {
        // Null data also throws, through the non-null assertion.
        if (!data!!) {
            throw NetApiException(1, GlobalConfiguration.context?.getString(R.string.sdk_auth_fail))
        }
        return this
    }
}
