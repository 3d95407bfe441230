package com.dravivex.train

/**
 * An item of a picker list: the text the picker shows for it.
 */
interface PickerViewTextProvider {
    val pickerViewText: String
}
