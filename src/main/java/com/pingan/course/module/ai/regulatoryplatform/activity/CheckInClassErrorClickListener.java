/*
 * Handles a click on the check-in class error screen. If RegulatoryManager holds a listener, the
 * listener is called back with code -1 and a tips string formatted with the activity's card id and
 * training id. The activity is then finished whether or not a listener exists.
 */
package com.pingan.course.module.ai.regulatoryplatform.activity;

import android.view.View;

import com.blankj.utilcode.util.StringUtils;
import com.pingan.course.module.ai.R;
import com.pingan.course.module.ai.regulatoryplatform.RegulatoryManager;

public class CheckInClassErrorClickListener implements View.OnClickListener {

    public final CheckInClassErrorActivity activity;

    public CheckInClassErrorClickListener(CheckInClassErrorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if(RegulatoryManager.getInstance().getRegulatoryListener() != null){
            RegulatoryManager.getInstance().getRegulatoryListener().callBack(-1, StringUtils.getString(
                    R.string.zn_sdk_cerification_check_in_class_error_tips, CheckInClassErrorActivity.getCardId(activity),
                    CheckInClassErrorActivity.getTrainingId(activity)), "");
        }
        activity.finish();
    }

}
