package com.dravivex.train

import android.widget.TextView
import androidx.annotation.CheckResult

/**
 * Lint warns when a caller ignores the returned observable.
 */
@CheckResult
fun TextView.textChanges(): Observable2<CharSequence> {
    return TextViewChangeObservable(this)
}
