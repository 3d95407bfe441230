package com.dravivex.train;

import android.app.Dialog;
import android.content.Context;

/**
 * The SDK's modal progress dialog.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context);
    }
}
