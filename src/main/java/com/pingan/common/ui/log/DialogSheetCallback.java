/*
 * Links bottom-sheet state changes to the log dialog. Each state change is written to the debug
 * log, and when the sheet is swiped fully hidden the dialog is dismissed so that its dismiss
 * listener runs.
 */
package com.pingan.common.ui.log;

import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.pingan.common.core.log.ZNLog;

public class DialogSheetCallback extends BottomSheetBehavior.BottomSheetCallback {

    public final HttpLogDialog dialog;

    public DialogSheetCallback(HttpLogDialog dialog) {
        this.dialog = dialog;
    }


    @Override
    public void onStateChanged(@NonNull View bottomSheet, int newState) {
        ZNLog.d("HttpLogDialog", "onStateChanged: newState = " + newState);

        // Only the hidden state closes the dialog; dragging, settling, expanded and collapsed
        // states leave it open.
        if (newState == BottomSheetBehavior.STATE_HIDDEN) {
            dialog.dismiss();
        }
    }

    @Override
    public void onSlide(@NonNull View bottomSheet, float slideOffset) {

    }
}
