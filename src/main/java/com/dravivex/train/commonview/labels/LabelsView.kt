package com.dravivex.train.commonview.labels

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import com.dravivex.train.DensityUtils

/**
 * A row of small text labels.
 */
class LabelsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    /** Shows one label for each text, in order, in place of the ones shown before. */
    fun setLabels(labels: List<String>) {
        removeAllViews()
        labels.forEach { text ->
            addView(TextView(context).apply {
                this.text = text
                textSize = 11f
                setPadding(DensityUtils.dp2px(4), 0, DensityUtils.dp2px(4), 0)
            })
        }
    }
}
