/*
 * Holds the single ImageView that each picture page draws into.
 */
package com.dravivex.train.mpublic.mvvm.ui.picture.adapter

import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView

class PicturePreviewViewHolder(val imageView: ImageView) : RecyclerView.ViewHolder(imageView)
