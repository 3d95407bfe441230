// Stand-in for the Ping An share component (proprietary; it shares to apps such as WeChat): there
// is nothing to share to here, so a share begins and ends at once.
package com.pingan.component.share;

import android.content.Context;

import com.pingan.common.core.base.ShareParam;
import com.pingan.common.core.share.listener.ShareListener;

public class ShareUtils {

    public static void showCommon(Context context, ShareParam param, String from, ShareListener listener) {
        listener.shareBegin();
        listener.shareEnd();
    }
}
