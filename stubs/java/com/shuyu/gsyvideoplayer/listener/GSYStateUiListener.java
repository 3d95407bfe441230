// Stand-in for GSYVideoPlayer's state listener (com.shuyu.gsyvideoplayer, not served).
package com.shuyu.gsyvideoplayer.listener;

public interface GSYStateUiListener {
    void onStateChanged(int state);
}
