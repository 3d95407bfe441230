package com.dravivex.train

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes

/**
 * Page states over a content view: [wrap] puts the content into a frame beside the loading, retry
 * and empty views (layouts set once by [setLayouts]), and show* makes one of them visible.
 */
class PageLayouts private constructor() {
    private lateinit var states: List<View>
    private lateinit var content: View

    /** Takes the content's place in its parent; call once the content view is in its layout. */
    fun wrap(content: View) {
        this.content = content
        val parent = content.parent as ViewGroup
        val index = parent.indexOfChild(content)
        val frame = FrameLayout(content.context)
        parent.removeViewAt(index)
        parent.addView(frame, index, content.layoutParams)
        frame.addView(content, FrameLayout.LayoutParams(-1, -1))
        val inflater = LayoutInflater.from(content.context)
        states = listOf(loadingLayout, retryLayout, emptyLayout).map {
            inflater.inflate(it, frame, false).apply { visibility = View.GONE; frame.addView(this) }
        }
    }

    /** Sets the text of the view with this id in the state views. */
    fun setText(@IdRes id: Int, text: CharSequence?) {
        states.forEach { it.findViewById<TextView>(id)?.text = text }
    }

    fun setImageResource(@IdRes id: Int, @DrawableRes resId: Int) {
        states.forEach { it.findViewById<ImageView>(id)?.setImageResource(resId) }
    }

    fun showEmpty() {
        content.visibility = View.GONE
        states.forEachIndexed { i, view -> view.visibility = if (i == 2) View.VISIBLE else View.GONE }
    }

    companion object {
        private var loadingLayout = 0
        private var retryLayout = 0
        private var emptyLayout = 0

        @JvmStatic
        fun setLayouts(@LayoutRes loading: Int, @LayoutRes retry: Int, @LayoutRes empty: Int) {
            loadingLayout = loading
            retryLayout = retry
            emptyLayout = empty
        }

        @JvmStatic
        fun create() = PageLayouts()
    }
}
