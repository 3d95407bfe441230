/*
 * A ResourceFilter whose filter returns false for every key, values and extra.
 */
package com.dravivex.train.browser.mvvm.ui

import com.dravivex.train.ResourceFilter

object DenyAllFilter : ResourceFilter {
    override fun filter(key: String?, values: Array<String>?, extra: String?): Boolean {
        return false
    }
}
