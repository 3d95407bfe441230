/*
 * Extends JzvdStd so that one layout plays both audio and video. The playAudio flag, set by
 * setUpMedia or setPlayAudio, decides in each overridden state hook whether the fullscreen button
 * is shown and whether the audio cover image is visible. In audio mode, X and Z skip their base
 * code and go to Y and a0 instead. Callers watch playback through nullable lambda fields that are
 * invoked after the base implementation runs. setUpMedia sets the mode before it triggers any
 * hook, because every hook branches on it.
 */
package com.dravivex.train.mcourse.play.video

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import cn.jzvd.Jzvd
import cn.jzvd.JzvdStd
import com.dravivex.train.DensityUtil
import com.dravivex.train.ImageLoader
import com.dravivex.train.Logger
import com.dravivex.train.MediaSource
import com.dravivex.train.mcourse.R
import kotlinx.android.synthetic.main.course_media_play_layout.view.*

/**
 *
 * 自定义的Jzvd布局处理
 */
class TrainJzvdStdView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : JzvdStd(context, attrs) {
    //seekbar拖动进度
    var  onStartTrackingTouchListener: ((seekBarProgress: Int) -> Unit)? = null
    // Receives seekBar.progress when the drag ends, read after the base handler has run.
    var  onStopTrackingTouchListener: ((seekBarProgress: Int) -> Unit)? = null
    // Fired for every progress change, whether or not it comes from the user.
    var onProgressChangeListener: ((seekBarProgress: Int) -> Unit)? = null
    //准备中
    var onStatePreparingListener:(() -> Unit)? = null
    // Invoked from z(), and onStatePauseListener from y(), each after the base call.
    var onStatePlayingListener:(() -> Unit)? = null
    var onStatePauseListener:(() -> Unit)? = null

    // Invoked from p() after the base implementation.
    var onPlayCompletionListener:(() -> Unit)? = null

    //true:音频模式  false:视频模式
    private var playAudio = false
    // Pending seek position, used only in audio mode when above zero; s() seeks g to it once and
    // then resets it to 0, so the seek is not repeated.
    var time: Long = 0

    // When false, the touch listener on l returns true and consumes every touch, so l never
    // receives them.
    var allowDragBar = true

    //音频封面
    val audioCoverImageView: ImageView by lazy { findViewById<ImageView>(R.id.audioCover) }

    // Returns the base field R unchanged.
    val currentTime: Long
        get() = this.R

    fun setPlayAudio(playAudio: Boolean) {
        this.playAudio = playAudio
    }

    override fun A() {
        super.A()
        onStatePreparingListener?.invoke()
        Logger.d("onStatePreparing")
    }

    // Same chrome rule as Y, a0 and setScreenNormal: audio mode hides the fullscreen button and
    // shows the poster and the cover; video mode shows the fullscreen button with the course icon
    // and hides the cover.
    override fun T() {
        super.T()
        if (playAudio) {
            fullscreenButton.visibility = View.GONE
            posterImageView.visibility= View.VISIBLE
            audioCoverImageView.visibility= View.VISIBLE
        } else {
            fullscreenButton.visibility = View.VISIBLE
            audioCoverImageView.visibility= View.GONE
            fullscreenButton.setImageResource(R.drawable.course_ic_screen_all_detail)
        }
    }

    // In audio mode super.X() is never called; the audio chrome is applied and control goes to
    // Y().
    override fun X() {
        if (playAudio) {
            fullscreenButton.visibility = View.GONE
            posterImageView.visibility= View.VISIBLE
            audioCoverImageView.visibility= View.VISIBLE
            Y()
        } else {
            super.X()
            fullscreenButton.visibility = View.VISIBLE
            audioCoverImageView.visibility= View.GONE
            fullscreenButton.setImageResource(R.drawable.course_ic_screen_all_detail)
        }
    }

    override fun Y() {
        super.Y()
        if (playAudio) {
            fullscreenButton.visibility = View.GONE
            posterImageView.visibility= View.VISIBLE
            audioCoverImageView.visibility= View.VISIBLE
        } else {
            fullscreenButton.visibility = View.VISIBLE
            audioCoverImageView.visibility= View.GONE
            fullscreenButton.setImageResource(R.drawable.course_ic_screen_all_detail)
        }
    }

    // In audio mode super.Z() is never called; control goes to a0(), which reapplies the audio
    // chrome after its base call.
    override fun Z() {
        if (playAudio) {
            fullscreenButton.visibility = View.GONE
            posterImageView.visibility= View.VISIBLE
            audioCoverImageView.visibility= View.GONE
            audioCoverImageView.visibility= View.VISIBLE
            a0()
        } else {
            super.Z()
            fullscreenButton.visibility = View.VISIBLE
            audioCoverImageView.visibility= View.GONE
            fullscreenButton.setImageResource(R.drawable.course_ic_screen_all_detail)
        }
    }

    override fun a0() {
        super.a0()
        if (playAudio) {
            fullscreenButton.visibility = View.GONE
            posterImageView.visibility= View.VISIBLE
            audioCoverImageView.visibility= View.VISIBLE
        } else {
            fullscreenButton.visibility = View.VISIBLE
            audioCoverImageView.visibility= View.GONE
            fullscreenButton.setImageResource(R.drawable.course_ic_screen_all_detail)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.course_media_play_layout
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun o(context: Context?) {
        super.o(context)
        // The retry button is routed to this view's onClick, which calls g0 for it.
        courseBtnRetry.setOnClickListener(this)
        l.setOnTouchListener { _, _ ->
             !allowDragBar
        }
        Jzvd.e0=true
        Jzvd.f0=true
    }

    override fun onClick(v: View) {
        val id = v.id
        if (id == R.id.poster) {
            // For a poster tap in audio mode while a is 5 or 6, q0 runs instead of the base poster
            // handling.
            if (playAudio && (a == 5 || a == 6)) {
                q0()
            } else {
                super.onClick(v)
            }
        } else if (id == R.id.courseBtnRetry) {
            g0()
        } else {
            super.onClick(v)
        }
    }

    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        super.onProgressChanged(seekBar, progress, fromUser)
        onProgressChangeListener?.invoke(progress)
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {
        super.onStartTrackingTouch(seekBar)
        onStartTrackingTouchListener?.invoke(seekBar.progress)
    }
    override fun onStopTrackingTouch(seekBar: SeekBar) {
        super.onStopTrackingTouch(seekBar)
        onStopTrackingTouchListener?.invoke(seekBar.progress)
    }


    override fun p() {
        super.p()
        onPlayCompletionListener?.invoke()
    }

    override fun s() {
        super.s()
        if (playAudio && time > 0L) {
            // This depends on time having been set by a caller before the player reaches s().
            g.seekTo(time)
            time = 0
        }
    }

    override fun setAllControlsVisiblity(topCon: Int, bottomCon: Int, startBtn: Int, loadingPro: Int, posterImg: Int, bottomPro: Int, retryLayout: Int) {
        // The base call runs first; in audio mode the cover then copies the poster's visibility,
        // so hiding the poster also hides the cover.
        super.setAllControlsVisiblity(topCon, bottomCon, startBtn, loadingPro, posterImg, bottomPro, retryLayout)
        if (playAudio) {
            audioCoverImageView.visibility = posterImg
        }
    }


    /**
     * 设置音频的封面图
     *
     * @param url 地址
     */
    fun setCoverImage(url: String) {
        // The cover stays hidden until a state hook or setAllControlsVisiblity makes it visible
        // again.
        audioCoverImageView.visibility = View.GONE
        ImageLoader.loadImage(context, url, audioCoverImageView, true)
        //设置模糊效果背景
        ImageLoader.loadBlurImage(context, url, 25, 10, posterImageView)
    }

    override fun setScreenFullscreen() {
        // Both screen modes force the start button to a 69dp square, converted to pixels by
        // DensityUtil.
        super.setScreenFullscreen()
        startButton.layoutParams.apply {
            height = DensityUtil.dp2px(69)
            width = DensityUtil.dp2px(69)
        }
    }
    override fun setScreenNormal() {
        super.setScreenNormal()
        // Only the fullscreen button depends on the mode here; the cover visibility is left as it
        // is.
        if (playAudio) {
            fullscreenButton.visibility = View.GONE
        } else {
            fullscreenButton.visibility = View.VISIBLE
            fullscreenButton.setImageResource(R.drawable.course_ic_screen_all_detail)
        }

        startButton.layoutParams.apply {
            height = DensityUtil.dp2px(69)
            width = DensityUtil.dp2px(69)
        }
    }

    /**
     * 播放按钮的样式
     */
    override fun u0() {
        // After the base styling, the icon is picked from a: 5 gives a pause icon, animated in
        // audio mode; 7 gives retry; 8 stops any running animation; every other value gives the
        // play icon.
        super.u0()
        when (a) {
            5 -> if (playAudio) {
                startButton.setImageResource(R.drawable.course_icon_audio_click_pause)
                (startButton.drawable as AnimationDrawable).start()
            } else {
                startButton.setImageResource(R.drawable.course_icon_video_click_pause)
            }
            7 -> startButton.setImageResource(R.drawable.course_icon_retry)
            8 -> if (startButton.drawable is AnimationDrawable) {
                (startButton.drawable as AnimationDrawable).stop()
            }
            else -> if (playAudio) {
                startButton.setImageResource(R.drawable.course_icon_audio_click_play)
            } else {
                startButton.setImageResource(R.drawable.course_icon_video_click_play)
            }
        }
    }


    /**
     * @param media     播放数据源
     * @param playAudio true:音频模式  false:视频模式
     */
    fun setUpMedia( media: MediaSource?,time: Long,playAudio: Boolean) {
        // Must be set first, because A() and a0() below both branch on playAudio.
        this.playAudio = playAudio
        i = -1
        // Fires onStatePreparingListener before the source is handed to super.d.
        A()

        super.d(media, time)
        if (playAudio) {
            // In audio mode the audio chrome is shown and the start button is made invisible
            // behind the loading bar until a later state hook restyles it.
            a0()
            loadingProgressBar.visibility = View.VISIBLE
            startButton.visibility = View.INVISIBLE
        }
    }


    fun performStartClick() {
        // Clicking only when a is not 5 keeps repeated calls from toggling playback off.
        if (a != 5)
            startButton.performClick()
    }

    fun pauseIfPlaying(){
        if (a == 5) {
            // g is paused directly, then y() runs the base pause handling and fires
            // onStatePauseListener.
            g.pause()
            y()
        }
    }


    override fun y() {
        super.y()
        Logger.d("onStatePause")
        onStatePauseListener?.invoke()

    }
    override fun z() {
        super.z()
        Logger.d("onStatePlaying")
        onStatePlayingListener?.invoke()
    }
    fun getCurrentProgress():Int{
        // Reads the bottom progress bar rather than the seek bar, so the value follows whatever
        // the base player last wrote there.
        return bottomProgressBar.progress
    }

}
