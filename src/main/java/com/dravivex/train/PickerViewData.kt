package com.dravivex.train

import com.bigkoo.pickerview.model.IPickerViewData

/**
 * An item of a picker list: the text the picker shows for it.
 */
interface PickerViewData : IPickerViewData {
    override fun getPickerViewText(): String
}
