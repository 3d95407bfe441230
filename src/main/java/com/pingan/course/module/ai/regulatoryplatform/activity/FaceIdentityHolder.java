/*
 * Timer task that stops detection on the timer's thread and then posts a FaceIdentityDisposeTask,
 * built from this holder, to the activity's UI thread.
 */
package com.pingan.course.module.ai.regulatoryplatform.activity;

import java.util.TimerTask;

public class FaceIdentityHolder extends TimerTask {
    public final RegulatoryFaceIdentityActivity activity;

    public FaceIdentityHolder(RegulatoryFaceIdentityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        RegulatoryFaceIdentityActivity.stopDetection(activity);
        // TimerTask.run executes on the Timer's background thread, so UI work has to go through
        // runOnUiThread.
        activity.runOnUiThread(new FaceIdentityDisposeTask(this));
    }
}
