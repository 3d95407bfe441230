/*
 * Toggles the log dialog when the floating button is tapped. It reads and writes the service's
 * dialog through static accessors, so the service holds the one current dialog; opening it hides
 * the float button and closing it shows the button again.
 */
package com.pingan.common.ui.log;

import android.content.Context;
import android.view.View;

public class FloatClickListener implements View.OnClickListener {

    public final Context context;
    public final HttpLogService service;

    public FloatClickListener(HttpLogService service, Context context) {
        this.service = service;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        // A null dialog or one that is not showing counts as closed, so the tap opens a new one;
        // otherwise the tap dismisses the open dialog.
        if (HttpLogService.getDialog(service) == null || !HttpLogService.getDialog(service).isShowing()) {
            // With no log entries nothing opens and the button stays visible.
            if (HttpLogSourceKt.getLogSource().hasChildren()) {
                HttpLogService.setDialog(service, new HttpLogDialog(context));
                // The service's onDismiss clears this reference and restores the button, whichever
                // way the dialog later closes.
                HttpLogService.getDialog(service).setOnDismissListener(service);
                HttpLogService.getDialog(service).show();
                HttpLogService.setFloatVisible(service, false);
            }
        } else {
            HttpLogService.getDialog(service).dismiss();
            HttpLogService.setFloatVisible(service, true);
        }
    }
}
