/*
 * Shows a modal slider-puzzle captcha: the Builder fetches a background image and a piece image
 * from CaptchaServerApi, lets the user drag the piece, and sends the dragged x offset back to be
 * checked. Data flows from loadCaptcha into the image, token, secretKey and point fields, which
 * checkCaptcha later reads to build and AES-encrypt the answer. The caller gets the result through
 * callback. It receives true and the server's verification string after a passed check, or false
 * and an empty string when the optional countdown reaches zero, and is cleared after either call.
 * Requests run in a main-thread coroutine scope, delayed UI steps go through a lazily created
 * main-looper Handler and the countdown is an Rx subscription; the dismiss listener cancels all
 * three.
 */
package com.dravivex.captcha

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.annotation.StringRes
import androidx.core.content.ContextCompat

import com.dravivex.captcha.entity.CaptchaCheckOt
import com.dravivex.captcha.entity.CaptchaGetOt
import com.dravivex.captcha.entity.Point
import com.dravivex.train.AesEncryptor
import com.dravivex.train.BitmapCache
import com.dravivex.train.CaptchaServerApi
import com.dravivex.train.DialogAnimStyle
import com.dravivex.train.commonview.dialog.base.BaseDialog
import com.dravivex.train.dip2px
import com.dravivex.train.obtainAppComponentFromContext

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable

import java.util.concurrent.TimeUnit

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch

/**
 * 滑块拼图
 */
class BlockPuzzleDialog {


    /**
     * Builds and drives one dialog; the constructor wires every listener and already sends the
     * first captcha request, while enabled is read only when the dialog is shown, so setEnabled
     * must be called before show.
     */
    class Builder(context: Context) : BaseDialog.Builder<Builder>(context) {
        /**
         * Arguments are (passed, dialog, verification); set to null after it is invoked by either
         * the success path or the countdown path.
         */
        var callback: ((Boolean, BaseDialog, String) -> Unit)? = null
        /**
         * Chooses the anonymous variants of the get and check requests; read each time a request
         * coroutine runs.
         */
        private var anonymous: Boolean = false
        /**
         * Turns the countdown on; read in onShow and restartCountdownIfNeeded.
         */
        private var enabled: Boolean = false

        val dragImageView: DragImageView by lazy { findViewById(R.id.dialogDragView) }
        private val ivRefresh: ImageView by lazy { findViewById(R.id.dialogIvRefresh) }
        private val ivClose: ImageView by lazy { findViewById(R.id.dialogIvClose) }
        private val loading: ProgressBar by lazy { findViewById(R.id.dialogLoading) }
        private val tvCountdown: TextView by lazy { findViewById(R.id.dialogTvCountdown) }
        private val tvTitle: TextView by lazy { findViewById(R.id.dialogTvTitle) }
        private val tvSubtitle: TextView by lazy { findViewById(R.id.dialogTvSubtitle) }

        /**
         * These five fields hold the last successful getCaptcha response; checkCaptcha reuses
         * token and secretKey, so a drag is always checked against the most recently loaded
         * puzzle.
         */
        var originalImageBase64: String = ""
        var jigsawImageBase64: String = ""
        var secretKey: String = ""
        var token: String = ""
        var point: Point? = null
        /**
         * Created on the first postDelayed; the dismiss listener removes every runnable still
         * pending on it.
         */
        var handler: Handler? = null
        /**
         * Overwritten with the remaining seconds on each tick, so a restarted countdown continues
         * from where the last one stopped rather than from 60.
         */
        var countdownSeconds: Long = 60 // 倒计时 60 秒

        private var disposable: Disposable? = null
        /**
         * cancelChildren on dismiss cancels only running requests and leaves the SupervisorJob
         * active, so loadCaptcha can still launch if the dialog is shown again.
         */
        private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
        var appId = "YOUR_CAPTCHA_APP_ID"

        init {
            setContentView(R.layout.view_dialog_block_puzzle)
            setWidth(context.dip2px(320f))
            setAnimStyle(DialogAnimStyle.ANIM_CENTER)
            setGravity(Gravity.CENTER)
            setCancelable(false)
            setCanceledOnTouchOutside(false)
            // Stays false until both images of a loaded captcha are in place, where loadCaptcha
            // sets it to true.
            dragImageView.setSBUnMove(false)
            // The first request starts here, before the dialog is shown.
            loadCaptcha() // 加载验证码
            ivRefresh.setOnClickListener { loadCaptcha() }
            ivClose.setOnClickListener { dismiss() }
            dragImageView.setDragListener(object : DragImageView.DragListener {
                override fun onDragEnd(sliderXMoved: Double) {
                    checkCaptcha(sliderXMoved)
                }
            })
            dragImageView.setLoadingFailClickListener { loadCaptcha() }
            setOnShowListener(object : BaseDialog.OnShowListener {
                override fun onShow(dialog: BaseDialog) {
                    // Until a response arrives, both layers show the same default drawable.
                    val originalCachedBitmap =
                        BitmapCache.loadResourceBitmap(
                            context,
                            R.drawable.view_shape_dragimage_default
                        )!!
                    val mergeCachedBitmap = originalCachedBitmap
                    dragImageView.setUp(originalCachedBitmap, mergeCachedBitmap)
                    // The countdown starts only on show and only if setEnabled(true) was called
                    // beforehand.
                    if (enabled) {
                        startCountdown()
                    }
                }
            })
            setOnDismissListener(object : BaseDialog.OnDismissListener {
                override fun onDismiss(dialog: BaseDialog) {
                    // Stops the countdown, cancels in-flight requests and drops delayed runnables
                    // such as a pending reload or the post-success dismiss, so none of them touch
                    // the dialog after it closes.
                    disposeCountdown()
                    scope.coroutineContext.cancelChildren()
                    handler?.removeCallbacksAndMessages(null)
                }
            })
        }

        fun setTitle(@StringRes id: Int): Builder {
            setTitle(getString(id))
            return this
        }

        fun setSubtitle(text: CharSequence?): Builder {
            tvSubtitle.setText(text)
            return this
        }

        fun setTitle(text: CharSequence?): Builder {
            tvTitle.setText(text)
            return this
        }

        /**
         * Requests a new puzzle and replaces the displayed images; runs at start, on refresh, on
         * tapping the failure image and one second after a failed check.
         */
        fun loadCaptcha() {
            // 加载验证码
            scope.launch {
                try {
                    // The spinner replaces the puzzle while waiting; both are restored before the
                    // response is examined.
                    dragImageView.setVisibility(View.INVISIBLE)
                    loading.setVisibility(View.VISIBLE)
                    val liveData = if (anonymous) {
                        context.obtainAppComponentFromContext().getRepositoryManager()
                            .obtainRetrofitService(CaptchaServerApi::class.java)
                            .getCaptchaAnonymous(CaptchaGetOt("blockPuzzle", appId))
                    } else {
                        context.obtainAppComponentFromContext().getRepositoryManager()
                            .obtainRetrofitService(CaptchaServerApi::class.java)
                            .getCaptcha(CaptchaGetOt("blockPuzzle", appId))
                    }
                    val resp = liveData.await().body()
                    dragImageView.setVisibility(View.VISIBLE)
                    loading.setVisibility(View.GONE)
                    // A missing body, a false result and absent data are all treated as a failed
                    // load.
                    if (resp == null || !resp.result || resp.data == null) {
                        showLoadingFailure()
                        return@launch
                    }
                    val data = resp.data!!
                    originalImageBase64 = data.originalImageBase64
                    jigsawImageBase64 = data.jigsawImageBase64
                    token = data.token
                    secretKey = data.secretKey
                    point = data.point
                    dragImageView.setUp(
                        BitmapCache.decodeBase64(originalImageBase64)!!,
                        BitmapCache.decodeBase64(jigsawImageBase64)!!
                    )
                    // Dragging is switched on only after both decoded images have been set.
                    dragImageView.setSBUnMove(true)
                } catch (e: Exception) {
                    // Cancellation from dismiss is rethrown so the coroutine ends as cancelled
                    // instead of showing a failure on a closed dialog.
                    if (e is CancellationException) throw e
                    e.printStackTrace()
                    // Any other error, including the NullPointerException from !! when an image
                    // fails to decode, shows the failure state after one second through the shared
                    // handler.
                    postDelayed(Runnable {
                        showLoadingFailure()
                        dragImageView.setVisibility(View.VISIBLE)
                        loading.setVisibility(View.GONE)
                    }, 1000)
                }
            }

        }

        /**
         * 显示加载失败
         */
        fun showLoadingFailure() {
            // Locks the slider again and shows the failure image, which the listener set in the
            // constructor turns into a retry tap.
            dragImageView.setSBUnMove(false)
            dragImageView.setFailUp(R.drawable.view_icon_loading_fail)
        }

        /**
         * Running delayed steps on one main-looper Handler keeps them on the UI thread and lets
         * onDismiss cancel them together.
         */
        private fun postDelayed(run: Runnable, de: Int) {
            if (handler == null) {
                handler = Handler(Looper.getMainLooper())
            }
            handler!!.postDelayed(run, de.toLong())
        }

        fun setEnabled(isEnabled: Boolean): Builder {
            this.enabled = isEnabled
            return this
        }

        fun setAnonymous(isAnonymous: Boolean): Builder {
            this.anonymous = isAnonymous
            return this
        }

        fun showCloseButton() {
            ivClose.setVisibility(View.VISIBLE)
        }

        /**
         * Builds the answer from the drag distance and the loaded point's y, or 5.0 when no point
         * was loaded, turns it into JSON, encrypts it with secretKey and sends it with token; for
         * example, a drag of 132.5 with point y 40.0 sends the encrypted Point(132.5, 40.0).
         */
        private fun checkCaptcha(sliderXMoved: Double) {
            // 验证
            val point1 = Point(sliderXMoved, point?.y ?: 5.0)
            val encryptPointJststr = context.obtainAppComponentFromContext().getNavigator()
                .toJson(point1).toString()
            scope.launch {
                try {

                    val resp =
                        if (anonymous) {
                            context.obtainAppComponentFromContext().getRepositoryManager()
                                .obtainRetrofitService(CaptchaServerApi::class.java)
                                .checkCaptchaAnonymous(
                                    CaptchaCheckOt(
                                        "blockPuzzle",
                                        AesEncryptor.encrypt(
                                            encryptPointJststr,
                                            secretKey
                                        ), token
                                    )
                                )
                        } else {
                            context.obtainAppComponentFromContext().getRepositoryManager()
                                .obtainRetrofitService(CaptchaServerApi::class.java)
                                .checkCaptcha(
                                    CaptchaCheckOt(
                                        "blockPuzzle",
                                        AesEncryptor.encrypt(
                                            encryptPointJststr,
                                            secretKey
                                        ), token
                                    )
                                )
                        }.await().body()
                    // Any missing or false response counts as a wrong answer: the fail animation
                    // plays and a new puzzle loads after one second.
                    if (resp == null || !resp.result || resp.data == null) {
                        showFailAnimation()
                        return@launch
                    }
                    // The countdown is stopped first so it cannot reach zero and report false
                    // after a success.
                    disposeCountdown()
                    callback?.invoke(
                        true,
                        getDialog(),
                        resp.data!!.captchaVerification,
                    )
                    // Cleared so the countdown path, which also checks callback, cannot invoke it
                    // a second time.
                    callback = null // 清除
                    showSuccessAnimation()
                } catch (e: Exception) {
                    // Network and decoding errors are handled like a wrong answer.
                    if (e is CancellationException) throw e
                    e.printStackTrace()
                    showFailAnimation()
                }
            }

        }

        /**
         * Plays the success state, then two seconds later locks the slider and closes the dialog.
         */
        private fun showSuccessAnimation() {
            dragImageView.ok()
            postDelayed(Runnable {
                dragImageView.setSBUnMove(false)
                dismiss()
            }, 2000)
        }

        /**
         * Plays the failure state and swaps in a fresh puzzle after one second.
         */
        private fun showFailAnimation() {
            dragImageView.fail()
            postDelayed(Runnable { loadCaptcha() }, 1000)
        }

        /**
         * Nulling the field lets restartCountdownIfNeeded see that no countdown is running.
         */
        fun disposeCountdown() {
            disposable?.dispose()
            disposable = null
        }

        /**
         * Ticks once per second starting immediately, and take(1 + total) allows total + 1 ticks,
         * which CountdownMapper turns into total down to 0; with total 60 the text shows 60, 59
         * and so on to 0 over 60 seconds.
         */
        fun startCountdown() {
            val total = countdownSeconds
            Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(1 + total)
                .map(CountdownMapper(total))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<Long> {
                    override fun onSubscribe(d: Disposable) {
                        // Stored so disposeCountdown can stop this subscription.
                        disposable = d
                    }

                    override fun onNext(t: Long) {
                        // Keeps the remaining seconds for a later restartCountdownIfNeeded.
                        countdownSeconds = t
                        showCountdownText(t)
                        // At zero the dialog closes and the callback, if still set, is told the
                        // check did not pass.
                        if (t == 0L) {
                            dismiss()
                            callback?.invoke(
                                false,
                                getDialog(),
                                "",
                            )
                            callback = null
                        }
                    }

                    override fun onError(e: Throwable) {}
                    override fun onComplete() {}

                })
        }

        fun restartCountdownIfNeeded() {
            // isDisposed != false is true both when there is no subscription (null) and when it
            // was disposed, so a new countdown starts only when none is running and the feature is
            // enabled; if the last tick was 0, the new one emits 0 at once and dismisses again.
            if (disposable?.isDisposed != false && enabled) {
                startCountdown()
            }
        }

        private fun showCountdownText(time: Long) {
            // Formats captcha_countdown with the seconds and colours its first three characters
            // with c495060.
            val spannable = SpannableString(context.getString(R.string.captcha_countdown, time))
            spannable.setSpan(
                ForegroundColorSpan(ContextCompat.getColor(context, R.color.c495060)),
                0,
                3,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE,
            )
            tvCountdown.setText(spannable)
        }

    }

    companion object
}
