/*
 * Holds a single type string, which defaults to null when omitted.
 */
package com.dravivex.train.browser.mvvm.model.entity

data class H5RefreshViewBean(val type: String? = null)
