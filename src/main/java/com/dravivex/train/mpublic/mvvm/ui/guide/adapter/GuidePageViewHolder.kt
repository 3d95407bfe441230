/*
 * Holds the single ImageView that each guide page consists of.
 */
package com.dravivex.train.mpublic.mvvm.ui.guide.adapter

import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView

class GuidePageViewHolder(val imageView: ImageView) : RecyclerView.ViewHolder(imageView)
