/*
 * Splits companies into bound and not-bound groups for CompanyMultiItem; CompanyHandleViewModel
 * uses it as the zip combiner.
 */
package com.dravivex.train.mpublic.mvvm.model.login

import com.dravivex.train.basesdk.entity.CompanyBean
import com.dravivex.train.mpublic.mvvm.model.entity.CompanyMultiItem
import io.reactivex.rxjava3.functions.BiFunction

object CompanyListZipper :
    BiFunction<List<CompanyBean>, List<CompanyBean>, CompanyMultiItem> {
    override fun apply(
        company: List<CompanyBean>, bindCompnay: List<CompanyBean>
    ): CompanyMultiItem {
        // Keeps a company only if no bound company has the same share_id; for example, companies
        // [A,B,C] with bound [B] give [A,C], and an empty bound list keeps every company.
        val nonBind = company.filter { companyItem -> bindCompnay.all { it.share_id != companyItem.share_id } }
        
        return CompanyMultiItem(bindCompnay, nonBind as MutableList<CompanyBean>)
    }
}
