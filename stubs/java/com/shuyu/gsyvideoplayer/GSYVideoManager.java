// Stand-in for GSYVideoPlayer's GSYVideoManager (com.shuyu.gsyvideoplayer, not served): the one
// media session the players share. It has no decoder: the position runs on the system clock while
// playing, from where it was started or sought to.
package com.shuyu.gsyvideoplayer;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import com.shuyu.gsyvideoplayer.player.IPlayerManager;
import com.shuyu.gsyvideoplayer.player.PlayerFactory;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView;

public class GSYVideoManager {
    private static final GSYVideoManager INSTANCE = new GSYVideoManager();

    private IPlayerManager player;
    private GSYVideoView listener;
    private long position;
    private long startedAt;
    private boolean playing;

    public static GSYVideoManager instance() {
        return INSTANCE;
    }

    /** A new media player for view's source, from the registered player manager class. */
    public void prepare(GSYVideoView view) {
        releaseMediaPlayer();
        player = PlayerFactory.getPlayManager();
        listener = view;
    }

    /** The playing view is now view (a full screen copy of it, or the original again). */
    public void handOver(GSYVideoView view) {
        listener = view;
    }

    public IPlayerManager getPlayer() {
        return player;
    }

    public GSYVideoView listener() {
        return listener;
    }

    public void start() {
        if (player != null && !playing) {
            startedAt = SystemClock.uptimeMillis();
            playing = true;
            player.start();
        }
    }

    public void pause() {
        if (player != null && playing) {
            position = getCurrentPosition();
            playing = false;
            player.pause();
        }
    }

    public boolean isPlaying() {
        return playing;
    }

    public long getCurrentPosition() {
        return playing ? position + SystemClock.uptimeMillis() - startedAt : position;
    }

    public void seekTo(long msec) {
        position = msec;
        startedAt = SystemClock.uptimeMillis();
    }

    public void releaseMediaPlayer() {
        pause();
        player = null;
        position = 0;
    }

    /** Pauses the playing view, as when its screen goes to the background. */
    public static void onPause() {
        if (INSTANCE.listener != null) INSTANCE.listener.onVideoPause();
    }

    public static void onResume() {
        if (INSTANCE.listener != null) INSTANCE.listener.onVideoResume();
    }

    /** Leaves the full screen player of context's activity; false when none is shown. */
    public static boolean backFromWindowFull(Context context) {
        Activity activity = CommonUtil.scanForActivity(context);
        ViewGroup content = activity.findViewById(android.R.id.content);
        View full = content.findViewById(GSYBaseVideoPlayer.FULLSCREEN_ID);
        if (full instanceof GSYBaseVideoPlayer) {
            ((GSYBaseVideoPlayer) full).clearFullscreenLayout();
            return true;
        }
        return false;
    }
}
