/*
 * Ends a face identity attempt on the holder's activity in a fixed order: show the failure dialog,
 * dispose the restart-detect task if one exists, then collect the detect log.
 */
package com.pingan.course.module.ai.regulatoryplatform.activity;

public class FaceIdentityDisposeTask implements Runnable {

    public final FaceIdentityHolder holder;

    public FaceIdentityDisposeTask(FaceIdentityHolder holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        RegulatoryFaceIdentityActivity.showFailureDialog(holder.activity);
        // The getter is checked for null before the task is fetched and disposed, so the step is
        // skipped when no task is set.
        if (RegulatoryFaceIdentityActivity.getRestartDetectTask(holder.activity) != null) {
            RegulatoryFaceIdentityActivity.fetchRestartDetectTask(holder.activity).dispose();
        }
        RegulatoryFaceIdentityActivity.collectDetectLog(holder.activity);
    }

}
