/*
 * Shows the training-record screen from a fixed layout and sets its title bar text in initView.
 * The companion start method opens the screen from any Context.
 */
package com.dravivex.train.mpublic.mvvm.ui.my.record

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.dravivex.titlebar.TitleBar
import com.dravivex.train.basesdk.base.BaseTrainActivity
import com.dravivex.train.mpublic.R

class RecordListActivity : BaseTrainActivity() {
    override fun initView(savedInstanceState: Bundle?) {
        // The layout from getLayoutId must contain pubTbBarPlan, the same id that getTitleId
        // returns.
        val titleBar: TitleBar = findViewById(R.id.pubTbBarPlan)
        titleBar.title = getString(R.string.pub_record_train)
    }

    override fun autoTrackPage(): Boolean {
        return false
    }
    override fun getTitleId(): Int {
        return  R.id.pubTbBarPlan
    }
    override fun getLayoutId(): Int {
        return R.layout.pub_activity_tab_record
    }
    companion object{
        fun start(context:Context){
            // Each call starts a new activity, and the intent carries no extras.
            context.startActivity(Intent(context,RecordListActivity::class.java))
        }
    }
}
