// Stand-in for Android-PickerView's IPickerViewData (com.bigkoo.pickerview, not served): an option
// that gives the picker its own text.
package com.bigkoo.pickerview.model;

public interface IPickerViewData {
    String getPickerViewText();
}
