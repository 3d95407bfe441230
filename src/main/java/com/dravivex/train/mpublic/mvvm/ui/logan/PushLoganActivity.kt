/*
 * Lets the user pick one date that Logan holds local log files for, with the newest date first,
 * and upload that day's log. initData sorts the dates and preselects the newest one, and the lazy
 * date picker updates selectedDate when the user chooses another. The button then asks Logan to
 * prepare the file for selectedDate. The callback moves to the UI thread and passes the file to
 * the view model with the stored employee id and mobile number. Either outcome closes the screen.
 */
package com.dravivex.train.mpublic.mvvm.ui.logan

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import androidx.core.content.ContextCompat
import com.alibaba.android.arouter.facade.annotation.Route
import com.dianping.logan.Logan
import com.dianping.logan.SendLogRunnable
import com.dravivex.train.AppComponent
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.view.OptionsPickerView
import com.dravivex.train.ComponentFactory
import com.dravivex.train.DateTimeUtil
import com.dravivex.train.KeyValueStore
import com.dravivex.train.basesdk.base.BaseTrainMvvmActivity
import com.dravivex.train.basesdk.entity.CompanyBean
import com.dravivex.train.mpublic.R
import com.dravivex.train.mpublic.mvvm.model.logan.PushLoganViewModel
import com.hjq.toast.ToastUtils
import kotlinx.android.synthetic.main.pub_activity_push_logan.*
import java.io.File

/**
 * Description：日志上传
 */
@Route(path = "/public/PushLoganActivity")
class PushLoganActivity : BaseTrainMvvmActivity<PushLoganViewModel>() {
    override fun getLayoutId() = R.layout.pub_activity_push_logan
    override fun getTitleId() = R.id.pubTitle

    /**
     * The map's keys are the date strings that fill the picker.
     */
    private val logs by lazy { Logan.getAllFilesInfo() }
    /**
     * Holds the dates sorted newest first; it stays null when Logan reports no files, and the
     * click handlers check for that.
     */
    private var logFileNames: List<String>? = null
    private var selectedDate: String? = null

    override fun injectComponent(appComponent: AppComponent) {
        ComponentFactory.builder()
            .appComponent(appComponent)
            .build()
            .inject(this)
    }

    override fun initData(savedInstanceState: Bundle?) {
        if (!logs.isNullOrEmpty()) {
            // The comparator compares o2 with o1, so the order is descending: if o1 parses to 100
            // and o2 to 200, compareValues(200, 100) is positive and o1 is placed after o2.
            logFileNames = logs.keys?.sortedWith(Comparator { o1, o2 -> //按日期排序
                return@Comparator compareValues(DateTimeUtil.parseToMillis(DateTimeUtil.DATE, o2), DateTimeUtil.parseToMillis(DateTimeUtil.DATE, o1))
            })
            // first() cannot throw here because the map was checked as non-empty.
            selectedDate = logFileNames?.first()
        }

        /**选择日期*/
        pubTvSelectDate.text = selectedDate
        pubTvSelectDate.setOnClickListener {
            if (logFileNames != null && !logFileNames!!.isEmpty()) {
                datePicker.setPicker(logFileNames)
                datePicker.show()
            } else {
                ToastUtils.show(R.string.pub_logan_file_empty)
            }
        }

        pubBtnPushLog.setOnClickListener {
            // selectedDate is empty only when no log files existed, because the picker always
            // picks a listed entry.
            if (TextUtils.isEmpty(selectedDate)) {
                ToastUtils.show("请选择上报时间")
                return@setOnClickListener
            }

            val empInfo = KeyValueStore.getParcelable("currentCompanyInfo", CompanyBean::class.java)
            // Falls back to an empty employee id when no company info is stored.
            val empId = empInfo?.emp_id ?: ""
            val mobile = KeyValueStore.getString("user_mobile")
            // Requests the file for just the one selected date and hands it to sendLog.
            Logan.s(arrayOf(selectedDate),
                    object : SendLogRunnable() {
                        override fun sendLog(logFile: File?) {
                            if (null == logFile) return
                            // LiveData must be observed on the main thread, so the upload is
                            // started from runOnUiThread rather than from the send callback's own
                            // thread.
                            runOnUiThread {
                                viewModel?.uploadLogan(empId, mobile, selectedDate!!, logFile)
                                    ?.observe(this@PushLoganActivity) { resource ->
                                        if (resource.isLoading())
                                            showLoading()
                                        if (resource.isSuccess()) {
                                            val data = resource.dataOrDefault(null)
                                            ToastUtils.show("上传成功")
                                            dismissLoading()
                                            finish()
                                            // Only a file whose name contains ".copy" is deleted
                                            // after upload; any other file Logan returned stays in
                                            // place.
                                            if (logFile.getName().contains(".copy")) {
                                                logFile.delete()
                                            }
                                        }
                                        // On failure the screen also dismisses loading and closes,
                                        // so the user must reopen it to retry.
                                        if (resource.isError()) {
                                            val error = resource.error
                                            dismissLoading()
                                            ToastUtils.show("上传失败")
                                            finish()
                                            if (logFile.getName().contains(".copy")) {
                                                logFile.delete()
                                            }
                                        }
                                    }
                            }
                        }
                    })
        }
    }

    /**
     * Built lazily on first tap, after logFileNames has been filled, since that list supplies the
     * options.
     */
    private val datePicker: OptionsPickerView<String> by lazy {

        val pickerView = OptionsPickerBuilder(this) { options1, option2, options3, v ->
            //返回的分别是三个级别的选中位置
            selectedDate = logFileNames?.get(options1)
            pubTvSelectDate.text = selectedDate
        }

        pickerView.setDividerColor(ContextCompat.getColor(this, R.color.cBBBEC4))
        pickerView.setTextColorCenter(Color.BLACK)
        pickerView.setSubmitText(getString(R.string.sdk_ok))
        pickerView.setCancelText(getString(R.string.sdk_cancel))
        pickerView.setCancelColor(ContextCompat.getColor(this, R.color.c80848F))
        pickerView.setTitleColor(ContextCompat.getColor(this, R.color.c0BB27A))
        // Shows up to 20 rows at once.
        pickerView.setItemVisibleCount(20)
        // build() returns the picker view, and that view becomes the lazy value.
        pickerView.build()

    }

}
