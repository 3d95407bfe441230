/*
 * Colours every substring that matches a configurable regular expression in any text set on this
 * view. setColorSpan stores the pattern and colour and enables link movement. The overridden
 * setText then passes each new text through applyColorSpans, which records each match and covers
 * it with a ClickTextSpan painted in the stored colour. Text already shown when setColorSpan is
 * called is not reprocessed until it is set again.
 */
package com.dravivex.captcha

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.AttributeSet
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView

import java.util.ArrayList
import java.util.regex.Pattern

/**
 * 正则匹配，颜色样式文本框
 */
class DiyStyleTextView : AppCompatTextView {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    private var color = 0
    private var colorRegex = ""
    /**
     * Parallel lists: entry i holds the start offset and the matched text of the i-th match from
     * the latest applyColorSpans call.
     */
    private val matchStarts: MutableList<Int> = ArrayList()
    private val matchTexts: MutableList<String> = ArrayList()

    /**
     * Affects only text set afterwards; LinkMovementMethod lets the clickable spans receive taps.
     */
    fun setColorSpan(colorRegex: String, color: Int): DiyStyleTextView {
        movementMethod = LinkMovementMethod.getInstance()
        this.colorRegex = colorRegex
        this.color = color
        return this
    }

    /**
     * Returns empty text unchanged, otherwise a copy with spans added; with setSelfFlag true it
     * also displays the result itself.
     */
    fun applyColorSpans(text: CharSequence, setSelfFlag: Boolean): CharSequence? {
        if (TextUtils.isEmpty(text)) {
            if (setSelfFlag) {
                super.setText(text)
            }
            return text
        }
        val spannableString = SpannableStringBuilder(text)
        // With no regex set, the copy is returned without spans.
        if (!TextUtils.isEmpty(colorRegex)) {
            matchStarts.clear()
            matchTexts.clear()
            // The pattern is compiled on every call; for example, regex \d+ on "Wait 60s" finds
            // "60" at start 5, so the span covers offsets 5 to 7.
            val matcher = Pattern.compile(colorRegex).matcher(text)
            while (matcher.find()) {
                matchTexts.add(matcher.group())
                matchStarts.add(matcher.start())
            }
            val matchSize = matchStarts.size
            for (i in 0 until matchSize) {
                val match_start = matchStarts[i]
                val match_text = matchTexts[i]
                spannableString.setSpan(
                    ClickTextSpan(match_text), match_start,
                    match_start + match_text.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }
        if (setSelfFlag) {
            super.setText(spannableString)
        }
        return spannableString
    }

    /**
     * Only the paint colour is customised: updateDrawState draws the matched text in the view's
     * current color.
     */
    private inner class ClickTextSpan(clickText: String) : ClickableSpan() {
        override fun updateDrawState(ds: TextPaint) {
            ds.color = color
        }

        override fun onClick(widget: View) {


        }
    }

    override fun setText(text: CharSequence, type: TextView.BufferType) {
        // false is passed because this call displays the result itself through super.setText.
        super.setText(applyColorSpans(text, false), type)
    }
}
