// Stand-in for the Ping An AI face detector SDK (proprietary): the controller whose Context field
// (mContext) the regulatory SDK clears by reflection.
package com.pingan.ai.face.control;

import android.content.Context;

public class FaceControl {
    private Context mContext;
}
