package com.pingan.course.module.ai.regulatoryplatform.activity;

/**
 * Hooks for the recognition flow: start, finish, and cancel. ResultCountdownListener calls
 * onRecognitionFinished when the countdown ends.
 */
public interface ResultCallback {
    void onStartRecognition();

    void onRecognitionFinished();

    void onCancel();
}
