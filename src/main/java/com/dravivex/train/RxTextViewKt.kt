/*
 * Extension that exposes a TextView's text changes as an InitialValueObservable backed by
 * TextViewChangeObservable.
 */
package com.dravivex.train

import android.widget.TextView
import androidx.annotation.CheckResult
import com.jakewharton.rxbinding4.InitialValueObservable

@CheckResult
fun TextView.textChanges(): InitialValueObservable<CharSequence> {
    return TextViewChangeObservable(this)
}
