/*
 * Carries a dialog and a log list to the UI thread, where run() replaces the adapter's list. It
 * assumes the dialog has already been created, because getAdapter returns null before onCreate.
 */
package com.pingan.common.ui.log;

import com.pingan.common.core.section.item.KeyValue;

import java.util.List;

public class UpdateLogsRunnable implements Runnable {

    public final HttpLogDialog dialog;
    public final List<KeyValue> logs;

    public UpdateLogsRunnable(HttpLogDialog dialog, List<KeyValue> logs) {
        this.dialog = dialog;
        this.logs = logs;
    }

    @Override
    public void run() {
        HttpLogDialog.getAdapter(dialog).setList(logs);
    }
}
