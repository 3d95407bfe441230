/*
 * Pairs an id with a name and returns only the name as its picker view text.
 */
package com.dravivex.train.mcourse.mvvm.model.entity

import com.dravivex.train.PickerViewData

data class GroupNameBean(val id: String = "", val name: String = "") : PickerViewData {
    override fun getPickerViewText(): String {
        return name
    }

}
