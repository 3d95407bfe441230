// Stand-in for the Ping An host component (proprietary): what the SDK asks of the host app, the
// app's name and id, a kicked-out session, and opening the live home.
package com.pingan.component;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.blankj.utilcode.util.Utils;

public class ZNComponent {

    /** The host has no session of its own to end here. */
    public void kickedOut(Context context) {
    }

    public String getAppName() {
        return Utils.getApp().getApplicationInfo().loadLabel(Utils.getApp().getPackageManager()).toString();
    }

    public String getRealAppId() {
        return Utils.getApp().getPackageName();
    }

    public void gotoLifeHomeSkipFaceCheck(Activity activity, Intent intent, boolean skipFaceCheck) {
        activity.startActivity(intent);
    }
}
