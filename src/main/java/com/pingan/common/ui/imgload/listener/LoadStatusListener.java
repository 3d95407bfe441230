/*
 * Success and failure callbacks, reported by GlideImgLoader's drawable requests.
 */
package com.pingan.common.ui.imgload.listener;

public interface LoadStatusListener extends ImageLoadListener {

    void onSuccess();
    void onFailure();
}
