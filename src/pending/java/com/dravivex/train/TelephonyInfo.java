/*
 * The only value offered is the platform release string from Build.VERSION.RELEASE, passed through
 * TextSanitizer.sanitize. The constructor keeps nothing.
 */
package com.dravivex.train;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

public class TelephonyInfo {

    public TelephonyInfo(Context context) {

        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

    }

    public final String getOsVersion() {
        return TextSanitizer.sanitize(Build.VERSION.RELEASE);
    }
}
