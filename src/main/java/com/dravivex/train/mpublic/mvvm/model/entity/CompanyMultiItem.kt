/*
 * Groups the companies already bound and those still selectable into one header item. JOIN_TYPE
 * and CHANGE_TYPE are type constants. The no-arg constructor leaves both lateinit lists unset, so
 * reading them before assignment throws UninitializedPropertyAccessException.
 */
package com.dravivex.train.mpublic.mvvm.model.entity

import com.dravivex.train.basesdk.entity.CompanyBean

/**
 * 头部 item
 *
 */
class CompanyMultiItem {
    companion object {
        val JOIN_TYPE = 1
        val CHANGE_TYPE = 2
    }


    /**
     * 已挂的公司
     */
    lateinit var bindCompany: List<CompanyBean>

    /**
     * 可选公司
     */
    lateinit var unBindCompany: List<CompanyBean>

    constructor()

    constructor(bindCompany: List<CompanyBean>, unBindCompany: List<CompanyBean>) : this() {
        this.bindCompany = bindCompany
        this.unBindCompany = unBindCompany
    }
}
