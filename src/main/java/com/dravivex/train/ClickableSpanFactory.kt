/*
 * A contract for turning a URLSpan into a ClickableSpan implementation.
 */
package com.dravivex.train

import android.text.style.ClickableSpan
import android.text.style.URLSpan

interface ClickableSpanFactory {
    fun createClickableSpan(urlSpan: URLSpan): ClickableSpan
}
