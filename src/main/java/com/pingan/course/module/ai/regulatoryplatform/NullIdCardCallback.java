/*
 * Positive-button handler for the dialog shown when no ID number is set. It reports code -1, the
 * missing-ID message and an empty string to the registered listener, if one exists.
 */
package com.pingan.course.module.ai.regulatoryplatform;

import com.blankj.utilcode.util.StringUtils;
import com.pingan.common.ui.dialog.ZDialog;
import com.pingan.course.module.ai.R;

public class NullIdCardCallback implements ZDialog.Callback {

    public final RegulatoryManager manager;

    public NullIdCardCallback(RegulatoryManager regulatoryManager) {
        manager = regulatoryManager;
    }

    @Override
    public void onClick() {
        // Reads the listener from the singleton rather than from the stored manager. The null
        // check covers a listener cleared by release().
        if(RegulatoryManager.getInstance().getRegulatoryListener() != null) {
            RegulatoryManager.getInstance().getRegulatoryListener()
                    .callBack(-1, StringUtils.getString(R.string.zn_sdk_cerification_id_num_is_null),"");
        }
    }
}
