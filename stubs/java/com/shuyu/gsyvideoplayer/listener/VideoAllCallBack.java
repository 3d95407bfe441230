// Stand-in for GSYVideoPlayer's player callback (com.shuyu.gsyvideoplayer, not served): the two
// callbacks the app takes; objects are the title and the player.
package com.shuyu.gsyvideoplayer.listener;

public interface VideoAllCallBack {
    void onVideoPrepared(String url, Object... objects);

    void onFullscreenEntered(String url, Object... objects);
}
