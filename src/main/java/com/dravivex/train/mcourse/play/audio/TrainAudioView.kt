/*
 * Inflates course_audio_play_layout into this FrameLayout and sends clicks on courseClContent
 * through onClick to onContentClick; the view holds no state of its own.
 */
package com.dravivex.train.mcourse.play.audio

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.dravivex.train.mcourse.R
import kotlinx.android.synthetic.main.course_audio_play_layout.view.*

class TrainAudioView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs),View.OnClickListener {
    init {
        // Inflating with this as the root adds the layout's views as children, and courseClContent
        // can only be found after that.
        View.inflate(context, R.layout.course_audio_play_layout, this)
        courseClContent.setOnClickListener(this)
    }
    override fun onClick(v: View) {
        when (v.id) {
            R.id.courseClContent -> {
                onContentClick()
            }
        }
    }
    fun onContentClick(){

    }
}
