package com.dravivex.train;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

/**
 * The SDK's waiting dialog: a spinner with a message line that can be hidden.
 */
public class WaitingDialog extends Dialog {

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
            hideMessage();
        }
    }

    /** The message line; null until the dialog is first shown. */
    public TextView getMessageView() {
        return findViewById(R.id.dialogTvWaitMessage);
    }

    /** Shows the spinner only, without the message line. */
    public void hideMessage() {
        messageHidden = true;
        TextView message = getMessageView();
        if (message != null) {
            message.setVisibility(View.GONE);
        }
    }
}
