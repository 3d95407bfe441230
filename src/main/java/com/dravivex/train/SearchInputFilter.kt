package com.dravivex.train

import android.text.InputFilter
import android.text.Spanned

/**
 * Keeps a search box on one line: line breaks typed or pasted into it are dropped.
 */
class SearchInputFilter : InputFilter {
    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        val text = source.subSequence(start, end)
        return if (text.any { it == '\n' || it == '\r' }) text.filterNot { it == '\n' || it == '\r' } else null
    }
}
