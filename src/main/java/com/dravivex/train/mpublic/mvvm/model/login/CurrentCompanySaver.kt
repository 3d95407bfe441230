/*
 * A pass-through RxJava map step that stores the list's current company in KeyValueStore under
 * currentCompanyInfo and returns the list unchanged.
 */
package com.dravivex.train.mpublic.mvvm.model.login

import com.dravivex.train.KeyValueStore
import com.dravivex.train.basesdk.entity.CompanyBean
import io.reactivex.rxjava3.functions.Function

/**
 * 保存当前公司
 */
object CurrentCompanySaver :
    Function<List<CompanyBean>, List<CompanyBean>> {
    /**
     * 标记当前的公司
     */
    
    override fun apply(t: List<CompanyBean>): List<CompanyBean> {
        for (t in t) {
            // If several entries are marked current, each is written in turn, so the last one is
            // the one left stored.
            if (t.is_current) {
                KeyValueStore.putParcelable("currentCompanyInfo", t)
            }
        }
        return t
    }
    
}
