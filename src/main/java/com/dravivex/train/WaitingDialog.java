package com.dravivex.train;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

/**
 * The SDK's waiting dialog: a spinner with a message line that can be hidden.
 */
public class WaitingDialog extends LoadingDialog {

    private boolean messageHidden;

    public WaitingDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.view_dialog_wait);
        if (messageHidden) {
            findViewById(R.id.dialogTvWaitMessage).setVisibility(View.GONE);
        }
    }

    /** Shows the spinner only, without the message line. */
    public void hideMessage() {
        messageHidden = true;
    }
}
