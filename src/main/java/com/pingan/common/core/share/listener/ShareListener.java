/*
 * Told when a share starts and again when it ends.
 */
package com.pingan.common.core.share.listener;

public interface ShareListener {
    void shareBegin();

    void shareEnd();
}
