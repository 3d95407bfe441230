// Stand-in for the Ping An AI face detector SDK (proprietary): the controller that keeps the
// Context the detector was started with (mContext, which the regulatory SDK clears by reflection).
package com.pingan.ai.face.control;

import android.content.Context;

public class FaceControl {
    private Context mContext;

    public void init(Context context) {
        mContext = context;
    }
}
