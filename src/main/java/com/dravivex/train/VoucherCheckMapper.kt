/*
 * Works as an RxJava map step that passes a voucher check result through unchanged when data is
 * true and otherwise throws NetApiException code 1.
 */
package com.dravivex.train

import com.dravivex.train.basesdk.core.GlobalConfiguration
import com.dravivex.train.basesdk.entity.ResultDataBean
import com.dravivex.train.basesdk.http.exception.NetApiException
import com.dravivex.train.mpublic.R
import io.reactivex.rxjava3.functions.Function

/**
 * 凭证校验结果检查，校验未通过时抛出异常
 */
object VoucherCheckMapper :
    Function<ResultDataBean<Boolean>, ResultDataBean<Boolean>> {
    @Throws(Exception::class)
    override fun apply(t: ResultDataBean<Boolean>): ResultDataBean<Boolean> {
        // The exception uses context?. so a missing context gives a null message instead of a
        // crash.
        if (!t.data) {
            throw NetApiException(
                1,
                GlobalConfiguration.context?.getString(R.string.sdk_auth_fail)
            )
        }
        return t
    }
}
