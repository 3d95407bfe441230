/*
 * Builds a white, non-cancelable dialog in code: a centered dark message above a centered orange
 * button text, both padded by 20 dp; tapping the button dismisses the dialog and then calls the
 * callback's comfirm.
 */
package com.pingan.course.module.ai.face.views;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pingan.base.util.SizeUtils;

/**
 * Tells the user face verification is now on: the message and one button, which calls back.
 */
public class OpenFaceDectSuccessDialog extends Dialog {

    public interface CallBack {
        void comfirm();
    }

    public OpenFaceDectSuccessDialog(Activity activity, final CallBack callBack, String message, String buttonText) {
        super(activity);
        // One padding value, 20 dp converted to pixels for this activity, pads all four sides of
        // the box and the space above the button.
        int padding = SizeUtils.dp2pix(activity, 20);
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(0xffffffff);
        content.setPadding(padding, padding, padding, padding);
        TextView messageView = new TextView(activity);
        messageView.setText(message);
        messageView.setTextColor(0xff333333);
        messageView.setGravity(Gravity.CENTER);
        content.addView(messageView);
        TextView button = new TextView(activity);
        button.setText(buttonText);
        button.setTextColor(0xffff8839);
        button.setGravity(Gravity.CENTER);
        button.setPadding(0, padding, 0, 0);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                callBack.comfirm();
            }
        });
        content.addView(button);
        setContentView(content);
        // With cancel off, back and outside taps leave the dialog open, so the user closes it
        // through the button.
        setCancelable(false);
    }
}
