package com.dravivex.train.commonview.shadow

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * A card container: its background (a shadowed shape in the layout) frames one child.
 */
class ShadowLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs)
