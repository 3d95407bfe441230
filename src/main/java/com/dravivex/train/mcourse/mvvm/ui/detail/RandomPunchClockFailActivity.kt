/*
 * Shows the result screen after a random punch-clock or spot check fails. The title comes from the
 * `start_type` extra, and the subtitle from both `start_type` and `pub_punch_source`. `start`
 * skips the launch when this activity is already on top, so repeated failures do not stack copies.
 * Both the left title-bar click and the relearn button set `RESULT_OK`, so the caller sees OK for
 * request code 8 whichever way the screen is left.
 */
package com.dravivex.train.mcourse.mvvm.ui.detail

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.eltafen.common.architecture.integration.AppManager
import com.dravivex.titlebar.TitleBar
import com.dravivex.train.basesdk.base.BaseTrainActivity
import com.dravivex.train.mcourse.R

@Route(path = "/course/RandomPunchClockFailActivity")
class RandomPunchClockFailActivity : BaseTrainActivity() {
    companion object {
        fun start(activity: Activity, startType: Int, punchSource: Int) {
            // A null top activity fails the class check, so the screen is launched.
            val topActivity: Activity? = AppManager.getAppManager().getTopActivity()
            if (topActivity?.javaClass != RandomPunchClockFailActivity::class.java) {
                val intent = Intent(activity, RandomPunchClockFailActivity::class.java)
                intent.putExtra("start_type", startType)
                intent.putExtra("pub_punch_source", punchSource)
                activity.startActivityForResult(intent, 8)
            }
        }
    }

    /**
     * A missing extra defaults to 1, which selects the online-learning texts; any other value
     * selects the live texts.
     */
    private val startType: Int by lazy {
        intent.getIntExtra("start_type", 1)
    }
    /**
     * A missing extra defaults to 0, which selects the random punch-clock subtitle.
     */
    private val punchSource: Int by lazy {
        intent.getIntExtra("pub_punch_source", 0)
    }

    override fun getLayoutId(): Any = R.layout.course_activity_random_punch_clock_fail

    override fun onLeftClick(v: View?) {
        // The result is set before the base click handling runs, so the caller receives OK.
        setResult(Activity.RESULT_OK)
        super.onLeftClick(v)
    }

    override fun getTitleId(): Int {
        return R.id.courseTitle
    }

    override fun initView(savedInstanceState: Bundle?) {
        if (startType == 1) {
            findViewById<TitleBar>(R.id.courseTitle).setTitle(R.string.course_detail_online_learn)
            // 0 selects the random punch-clock text, 2 the learning-progress text, and every other
            // value the spot-check text; the live branch below uses the same mapping.
            when (punchSource) {
                0 -> {
                    findViewById<TextView>(R.id.courseTvRandomPunchClockFailSubtitle).setText(R.string.course_random_clock_fail_online_learn_subtitle)
                }

                2 -> {
                    findViewById<TextView>(R.id.courseTvRandomPunchClockFailSubtitle).setText(R.string.course_learn_progress_abnormal)
                }

                else -> {
                    findViewById<TextView>(R.id.courseTvRandomPunchClockFailSubtitle).setText(R.string.course_spot_check_fail_online_learn_subtitle)
                }
            }
        } else {
            findViewById<TitleBar>(R.id.courseTitle).setTitle(R.string.course_train_live)
            when (punchSource) {
                0 -> {
                    findViewById<TextView>(R.id.courseTvRandomPunchClockFailSubtitle).setText(R.string.course_random_clock_fail_live_subtitle)
                }
                2 -> {
                    findViewById<TextView>(R.id.courseTvRandomPunchClockFailSubtitle).setText(R.string.course_learn_progress_abnormal)
                }
                else -> {
                    findViewById<TextView>(R.id.courseTvRandomPunchClockFailSubtitle).setText(R.string.course_spot_check_fail_live_subtitle)
                }
            }
        }
        // Relearning also returns OK and closes the screen, the same result as the left click.
        findViewById<Button>(R.id.courseBtnRelearn).setOnClickListener {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }
}
