/*
 * Custom FrameLayout that inflates a row with a left icon, a title, a value text and a right-side
 * indicator view. It fills them once from XML attributes when it is built, and callers can later
 * replace the title and value text.
 */
package com.dravivex.train.commonview.itemlayout

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.dravivex.train.commonview.R
import kotlinx.android.synthetic.main.view_train_item_group.view.*

class TrainItemLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {

    init {
        View.inflate(context, R.layout.view_train_item_group, this)
        val array = context.obtainStyledAttributes(attrs, R.styleable.TrainItemLayout)
        val title = array.getString(R.styleable.TrainItemLayout_train_title)
        val value = array.getString(R.styleable.TrainItemLayout_train_value)
        val showRedDot = array.getBoolean(R.styleable.TrainItemLayout_train_show_red_dot, false)
        // -1 is the fallback when train_icon is not set. The icon is then made INVISIBLE rather
        // than GONE, so it still takes up its space in the row.
        val icon = array.getResourceId(R.styleable.TrainItemLayout_train_icon, -1)
        // All attribute values are copied out before recycle, because the TypedArray must not be
        // read after it is recycled.
        array.recycle()
        if (icon == -1) {
            viewIvLeftIcon.visibility = INVISIBLE
        } else {
            viewIvLeftIcon.visibility = VISIBLE
            viewIvLeftIcon.setImageResource(icon)
        }
        viewIvRightRed.visibility = if (showRedDot) {
            VISIBLE
        } else {
            // GONE is used here, so a hidden indicator takes up no space.
            GONE
        }
        viewTvTitle.text = title
        viewTvValue.text = value
    }

    /**
     * 设置前面的标题
     */
    fun setTitle(title: String) {
        viewTvTitle.text = title
    }

    /**
     * 设置右边的标题
     */
    fun setValue(value: String) {
        viewTvValue.text = value
    }
}
