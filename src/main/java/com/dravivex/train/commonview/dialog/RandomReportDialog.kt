/*
 * Builds a non-cancelable dialog that counts down from 60 seconds once shown. It reports through
 * resultCallback whether the button was pressed (true) or time ran out (false). One
 * countdownDisposable is shared by the show, dismiss, button and restart paths, and each path that
 * stops the countdown clears it. resultCallback is nulled after firing, so one assigned callback
 * runs at most once.
 */
package com.dravivex.train.commonview.dialog

import android.content.Context
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.annotation.StringRes
import com.dravivex.train.commonview.R
import com.dravivex.train.commonview.dialog.base.BaseDialog
import com.dravivex.train.commonview.progress.CircularProgressView
import com.dravivex.train.getScreenHeight
import com.dravivex.train.getScreenWidth
import com.jakewharton.rxbinding4.view.clicks
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable
import java.util.concurrent.TimeUnit

class RandomReportDialog  {
    class Builder(context: Context) : BaseDialog.Builder<Builder>(context) {

        /**
         * Overwritten with each tick's remaining value, so restartCountdown resumes from the
         * seconds left rather than 60. After a timeout it is 0, and a restart immediately emits 0
         * again.
         */
        private var countdownSeconds:Long = 60
        private var countdownDisposable: Disposable? = null
        var resultCallback: ((Boolean, BaseDialog) -> Unit)? = null

        private val dialogTvTitle  by lazy {
            findViewById<TextView>(R.id.dialogTvTitle)
        }

        private val dialogRoundProgressBar  by lazy {
            findViewById<CircularProgressView>(R.id.dialogRoundProgressBar)
        }

        private val dialogBtnGoReport  by lazy {
            findViewById<Button>(R.id.dialogBtnGoReport)
        }

        private val dialogTvCountdown  by lazy {
            findViewById<TextView>(R.id.dialogTvCountdown)
        }

        init {
            setContentView(R.layout.view_dialog_random_report)
            // Width is 75% of the shorter screen side; for example, 1080×2340 gives 810. create
            // applies it again to the window.
            setWidth((activity.getScreenHeight().coerceAtMost(activity.getScreenWidth()) * 0.75).toInt())
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)

            // throttleFirst ignores repeat taps within one second. The countdown is stopped before
            // true is reported.
            dialogBtnGoReport.clicks().throttleFirst(1, TimeUnit.SECONDS).subscribe {
                countdownDisposable?.dispose()
                countdownDisposable = null
                resultCallback?.invoke(true,dialog)
                resultCallback = null
            }
            setOnShowListener(object : BaseDialog.OnShowListener {
                override fun onShow(dialog: BaseDialog) {
                    startCountdown()
                }
            })
            setOnDismissListener(object : BaseDialog.OnDismissListener {
                override fun onDismiss(dialog: BaseDialog) {
                    countdownDisposable?.dispose()
                    countdownDisposable = null
                }
            })
        }

        fun restartCountdown(){
            cancelCountdown()
            startCountdown()
        }
        fun cancelCountdown(){
            countdownDisposable?.dispose()
            countdownDisposable = null
        }

        fun  setTitleRes(@StringRes id: Int) : Builder{
            setTitle(getString(id))
            return this
        }
        fun setTitle(text: CharSequence?): Builder {
            dialogTvTitle.text  = text
            return this
        }
        /**
         * interval emits 0 at once, then one value per second. take(n + 1) with the mapper yields
         * n, n-1, …, 0, and observeOn moves the view updates to the main thread.
         */
        private fun startCountdown() {
            Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(countdownSeconds + 1)
                .map(RemainingTimeMapper(countdownSeconds))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<Long> {
                    override fun onSubscribe(d: Disposable) {
                        // Keeping the handle lets dismiss, the button and cancelCountdown stop
                        // this run.
                        countdownDisposable = d
                    }

                    override fun onNext(t: Long) {
                        countdownSeconds = t
                        // Progress is scaled against a fixed 60, so 30 seconds left shows 50 even
                        // after a restart.
                        dialogRoundProgressBar.progress = (t * 100 / 60).toInt()
                        dialogTvCountdown.text = t.toString() + "秒"
                        if (t == 0L) { // 当剩余时间为0时，结束倒计时并回调结果
                            countdownDisposable?.dispose()
                            countdownDisposable = null
                            resultCallback?.invoke(false,dialog)
                            resultCallback = null
                        }
                    }

                    override fun onError(e: Throwable) {

                    }

                    override fun onComplete() {

                    }
                })
        }

        override fun create(): BaseDialog {
            // If the dialog is already showing, it is returned as is, without rebuilding or
            // resizing.
            if (isShowing()) {
                return dialog
            }
            val dialog = super.create()

            dialog.window?.let { window ->
                val wl = window.attributes
                wl.height = ViewGroup.LayoutParams.WRAP_CONTENT
                wl.width = (activity.getScreenHeight().coerceAtMost(activity.getScreenWidth()) * 0.75).toInt()
                window.attributes = wl
            }
            return dialog
        }
    }


    companion object
}
