// Stand-in for the Ping An host component (proprietary): what the SDK asks of the host app, the
// app's name and id, a kicked-out session, and opening the live home or a live room.
package com.pingan.component;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.blankj.utilcode.util.Utils;
import com.pingan.common.core.bean.LifeRoomDetail;
import com.pingan.common.core.livetemp.LiveCommentListApi;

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

    /** The host has no live rooms of its own here. */
    public void showLifeDetail(Context context, String roomId, LifeRoomDetail detail, int from, LiveCommentListApi.Item item) {
    }
}
