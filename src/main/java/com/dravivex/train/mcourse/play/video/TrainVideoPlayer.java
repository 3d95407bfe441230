/*
 * Provides a course video player view built on the GSY standard player that plays either as video
 * or as audio with a static cover image. Each state hook (normal, preparing, playing, paused,
 * buffering, complete, error) lets the base class lay out its widgets first, then adjusts the
 * extra views this layout adds: the top background, the retry layout, the audio/video switch
 * button and, in audio mode, the controls that must stay visible. `init` must run before anything
 * that touches `audioCover`, `thumbImage` or `switchAudioVideoButton`, and `setUpVideo` fixes
 * `audioMode` before the cover is loaded, because the cover path depends on it. The shared
 * `userInteracting` flag is raised by taps and seek-bar drags and cleared in the normal state; it
 * decides whether video controls hide during playback. `operationEnabled` gates touches, clicks
 * and the retry and switch buttons, and `cloneParams` carries this configuration to the fullscreen
 * copy of the player.
 */
package com.dravivex.train.mcourse.play.video;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dravivex.train.mcourse.R;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.shuyu.gsyvideoplayer.utils.Debuger;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

import java.util.HashMap;
import java.util.Map;

import moe.codeest.enviews.ENDownloadView;
import moe.codeest.enviews.ENPlayView;

public class TrainVideoPlayer extends StandardGSYVideoPlayer {

    public interface VideoOperationChangeListener {
        void onStartTrackingTouch(@NonNull SeekBar seekBar);

        void onStopTrackingTouch(@NonNull SeekBar seekBar);
    }

    public interface VideoRetryListener {
        void onRetry();
    }

    public interface VideoCurrentDurationListener {
        long getCurrentDuration();
    }

    /**
     * When true, the player shows `audioCover` over a solid colour, keeps the top and bottom bars
     * and the start button visible in every state, and hides the fullscreen button.
     */
    public boolean audioMode;
    public View topBackground;
    public String coverUrl;
    /**
     * Zero means no placeholder resource was set; `cloneParams` only reloads from the resource
     * when it is non-zero and `url` is null.
     */
    public int coverResId = 0;
    public String url;
    public ImageView thumbImage;
    public ImageView audioCover;
    public View retryLayout;
    public ImageView retryButton;
    /**
     * When false, surface touches and clicks are swallowed, and the retry and switch buttons do
     * nothing.
     */
    public boolean operationEnabled = true;
    public AppCompatImageButton switchAudioVideoButton;
    public VideoOperationChangeListener operationChangeListener;
    public VideoCurrentDurationListener currentDurationListener;
    public boolean allowDragBar;
    public View.OnClickListener switchAudioVideoListener;
    public VideoRetryListener retryListener;
    /**
     * Set by a tap on the surface or the start of a seek-bar drag, and cleared by
     * `changeUiToNormal`. While false, the playing and buffering states of video mode keep the
     * bottom bar and start button hidden.
     */
    public boolean userInteracting;
    /**
     * Remembered so that every state hook can restore the switch button after leaving fullscreen,
     * where it is always hidden.
     */
    public boolean showSwitchButton;

    public TrainVideoPlayer(Context context) {
        super(context);
    }

    public TrainVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * These static accessors read the flags and listeners of a given instance; `isAllowDragBar` is
     * the one the progress-bar touch listener built in `init` calls.
     */
    public static boolean isOperationEnabled(TrainVideoPlayer trainVideoPlayer) {
        return trainVideoPlayer.operationEnabled;
    }

    public static VideoRetryListener getRetryListener(TrainVideoPlayer trainVideoPlayer) {
        return trainVideoPlayer.retryListener;
    }

    public static View.OnClickListener getSwitchAudioVideoListener(TrainVideoPlayer trainVideoPlayer) {
        return trainVideoPlayer.switchAudioVideoListener;
    }

    public static boolean isAllowDragBar(TrainVideoPlayer trainVideoPlayer) {
        return trainVideoPlayer.allowDragBar;
    }

    public static void resetToNormal(TrainVideoPlayer trainVideoPlayer) {
        trainVideoPlayer.backToNormal();
    }

    @Override
    public void setViewShowState(View view, int visibility) {
        // The thumbnail layout can be shown through this path but never hidden: any non-VISIBLE
        // request is dropped. The cover therefore stays up until `onSurfaceUpdated` or
        // `onSurfaceAvailable` hide it with a direct `setVisibility` call, which happens only in
        // video mode.
        if (view == mThumbImageViewLayout && visibility != VISIBLE) {
            return;
        }
        super.setViewShowState(view, visibility);
    }

    @Override
    public void changeUiToClear() {
        // The base clear state hides the bars; in audio mode they are shown again right after, so
        // an audio track never loses its controls.
        super.changeUiToClear();
        setViewShowState(topBackground, View.INVISIBLE);
        setViewShowState(retryLayout, GONE);

        if (audioMode) {
            setViewShowState(mTopContainer, VISIBLE);
            setViewShowState(mBottomContainer, VISIBLE);
            setViewShowState(mStartButton, VISIBLE);
            setViewShowState(mThumbImageViewLayout, VISIBLE);
            setViewShowState(getFullscreenButton(), GONE);
        } else {
            setViewShowState(getFullscreenButton(), VISIBLE);
        }

        // The title is forced visible in every state hook, whatever the base class did with it.
        getTitleTextView().setVisibility(VISIBLE);
        // Fullscreen always hides the switch button; otherwise it follows `showSwitchButton`.
        if (this.isIfCurrentIsFullscreen()) {
            setSwitchButtonVisible(false);
        } else {
            setSwitchButtonVisible(showSwitchButton);
        }
    }

    @Override
    public void changeUiToPrepareingClear() {
        super.changeUiToPrepareingClear();
        setViewShowState(topBackground, View.INVISIBLE);
        setViewShowState(retryLayout, GONE);
        if (audioMode) {
            setViewShowState(mTopContainer, VISIBLE);
            setViewShowState(mBottomContainer, VISIBLE);
            setViewShowState(mStartButton, VISIBLE);
            setViewShowState(mThumbImageViewLayout, VISIBLE);
            setViewShowState(getFullscreenButton(), GONE);
        } else {
            setViewShowState(getFullscreenButton(), VISIBLE);
        }
        getTitleTextView().setVisibility(VISIBLE);
        if (this.isIfCurrentIsFullscreen()) {
            setSwitchButtonVisible(false);
        } else {
            setSwitchButtonVisible(showSwitchButton);
        }
    }

    @Override
    public void startAfterPrepared() {
        // Once playback starts in video mode, the controls are hidden and only the thin bottom
        // progress bar remains, until the user taps.
        super.startAfterPrepared();
        setViewShowState(retryLayout, GONE);
        if (!audioMode) {
            Debuger.printfLog("Sample startAfterPrepared");
            setViewShowState(mBottomContainer, View.INVISIBLE);
            setViewShowState(mStartButton, View.INVISIBLE);
            setViewShowState(mBottomProgressBar, VISIBLE);
            setViewShowState(getFullscreenButton(), VISIBLE);
        }
    }

    @Override
    public void changeUiToPreparingShow() {
        super.changeUiToPreparingShow();
        setViewShowState(topBackground, View.VISIBLE);
        setViewShowState(retryLayout, GONE);

        Debuger.printfLog("Sample changeUiToPreparingShow");
        // Unlike the other audio branches, this one leaves the start button as the base preparing
        // state set it.
        if (audioMode) {
            setViewShowState(mTopContainer, VISIBLE);
            setViewShowState(mBottomContainer, VISIBLE);
            setViewShowState(mThumbImageViewLayout, VISIBLE);
            setViewShowState(getFullscreenButton(), GONE);
        } else {
            setViewShowState(mBottomContainer, View.INVISIBLE);
            setViewShowState(mStartButton, View.INVISIBLE);
            setViewShowState(getFullscreenButton(), VISIBLE);
        }
        getTitleTextView().setVisibility(VISIBLE);
        if (this.isIfCurrentIsFullscreen()) {
            setSwitchButtonVisible(false);
        } else {
            setSwitchButtonVisible(showSwitchButton);
        }
    }

    @Override
    public void changeUiToPlayingShow() {
        super.changeUiToPlayingShow();
        setViewShowState(topBackground, View.VISIBLE);
        setViewShowState(retryLayout, GONE);

        Debuger.printfLog("Sample changeUiToPlayingShow");
        if (audioMode) {
            setViewShowState(mTopContainer, VISIBLE);
            setViewShowState(mBottomContainer, VISIBLE);
            setViewShowState(mStartButton, VISIBLE);
            setViewShowState(mThumbImageViewLayout, VISIBLE);
            setViewShowState(getFullscreenButton(), GONE);
        } else {
            setViewShowState(getFullscreenButton(), VISIBLE);

            // A transition into playing that the user did not trigger keeps the controls hidden.
            // For example, a tap calls `onClickUiToggle`, which sets `userInteracting` before the
            // base toggle, so this state then leaves the controls visible.
            if (!userInteracting) {
                setViewShowState(mBottomContainer, View.INVISIBLE);
                setViewShowState(mStartButton, View.INVISIBLE);
            }
        }
        getTitleTextView().setVisibility(VISIBLE);
        if (this.isIfCurrentIsFullscreen()) {
            setSwitchButtonVisible(false);
        } else {
            setSwitchButtonVisible(showSwitchButton);
        }
    }

    @Override
    public void changeUiToPauseShow() {
        super.changeUiToPauseShow();
        setViewShowState(topBackground, View.VISIBLE);
        setViewShowState(retryLayout, GONE);

        if (audioMode) {
            setViewShowState(mTopContainer, VISIBLE);
            setViewShowState(mBottomContainer, VISIBLE);
            setViewShowState(mStartButton, VISIBLE);
            setViewShowState(mThumbImageViewLayout, VISIBLE);
            setViewShowState(getFullscreenButton(), GONE);
        } else {
            setViewShowState(getFullscreenButton(), VISIBLE);
        }

        getTitleTextView().setVisibility(VISIBLE);
        if (this.isIfCurrentIsFullscreen()) {
            setSwitchButtonVisible(false);
        } else {
            setSwitchButtonVisible(showSwitchButton);
        }
    }

    @Override
    public void changeUiToPauseClear() {
        // The top background is left as the base pause-clear state and earlier states set it.
        super.changeUiToPauseClear();
        setViewShowState(retryLayout, GONE);

        if (audioMode) {
            setViewShowState(mTopContainer, VISIBLE);
            setViewShowState(mBottomContainer, VISIBLE);
            setViewShowState(mStartButton, VISIBLE);
            setViewShowState(mThumbImageViewLayout, VISIBLE);
            setViewShowState(getFullscreenButton(), GONE);
        } else {
            setViewShowState(getFullscreenButton(), VISIBLE);
        }

        getTitleTextView().setVisibility(VISIBLE);
        if (this.isIfCurrentIsFullscreen()) {
            setSwitchButtonVisible(false);
        } else {
            setSwitchButtonVisible(showSwitchButton);
        }
    }

    @Override
    public void changeUiToCompleteShow() {
        super.changeUiToCompleteShow();
        setViewShowState(topBackground, View.VISIBLE);
        setViewShowState(retryLayout, GONE);

        if (audioMode) {
            setViewShowState(mTopContainer, VISIBLE);
            setViewShowState(mBottomContainer, VISIBLE);
            setViewShowState(mStartButton, VISIBLE);
            setViewShowState(mThumbImageViewLayout, VISIBLE);
            setViewShowState(getFullscreenButton(), GONE);
        } else {
            setViewShowState(getFullscreenButton(), VISIBLE);
        }

        getTitleTextView().setVisibility(VISIBLE);
        if (this.isIfCurrentIsFullscreen()) {
            setSwitchButtonVisible(false);
        } else {
            setSwitchButtonVisible(showSwitchButton);
        }
    }

    @Override
    public void changeUiToCompleteClear() {
        super.changeUiToCompleteClear();
        setViewShowState(topBackground, View.INVISIBLE);
        setViewShowState(retryLayout, GONE);

        if (audioMode) {
            setViewShowState(mTopContainer, VISIBLE);
            setViewShowState(mBottomContainer, VISIBLE);
            setViewShowState(mStartButton, VISIBLE);
            setViewShowState(mThumbImageViewLayout, VISIBLE);
            setViewShowState(getFullscreenButton(), GONE);
        } else {
            setViewShowState(getFullscreenButton(), VISIBLE);
        }

        getTitleTextView().setVisibility(VISIBLE);
        if (this.isIfCurrentIsFullscreen()) {
            setSwitchButtonVisible(false);
        } else {
            setSwitchButtonVisible(showSwitchButton);
        }
    }

    @Override
    public void changeUiToError() {
        // The base error layout is not called; the hiding is done here, and the retry layout
        // becomes the only action shown.
        setViewShowState(topBackground, View.INVISIBLE);
        setViewShowState(mLoadingProgressBar, INVISIBLE);
        setViewShowState(mLoadingProgressBar, INVISIBLE);
        setViewShowState(mThumbImageViewLayout, INVISIBLE);
        setViewShowState(mBottomProgressBar, INVISIBLE);
        setViewShowState(retryLayout, VISIBLE);
        // The lock icon appears only in fullscreen when locking is needed; otherwise it is removed
        // from the layout.
        setViewShowState(mLockScreen, (mIfCurrentIsFullscreen && mNeedLockFull) ? VISIBLE : GONE);
        if (mLoadingProgressBar instanceof ENDownloadView) {
            ((ENDownloadView) mLoadingProgressBar).reset();
        }
        // Refreshes the start icon to its error/play image before the mode-specific layout below.
        updateStartImage();

        if (audioMode) {
            setViewShowState(mTopContainer, VISIBLE);
            setViewShowState(mBottomContainer, VISIBLE);
            // In audio mode the bars stay visible but the start button is hidden, so retry is the
            // only way to resume.
            setViewShowState(mStartButton, View.INVISIBLE);
            setViewShowState(mThumbImageViewLayout, VISIBLE);
            setViewShowState(getFullscreenButton(), GONE);
        } else {
            setViewShowState(mTopContainer, View.INVISIBLE);
            setViewShowState(mBottomContainer, View.INVISIBLE);
            setViewShowState(mStartButton, View.INVISIBLE);
            setViewShowState(getFullscreenButton(), VISIBLE);
        }
        getTitleTextView().setVisibility(VISIBLE);
        if (this.isIfCurrentIsFullscreen()) {
            setSwitchButtonVisible(false);
        } else {
            setSwitchButtonVisible(showSwitchButton);
        }
    }

    @Override
    public void changeUiToNormal() {
        super.changeUiToNormal();
        setViewShowState(topBackground, View.VISIBLE);
        setViewShowState(retryLayout, GONE);

        // Cleared so the next playback starts with the video controls auto-hidden.
        userInteracting = false;
        if (audioMode) {
            setViewShowState(mTopContainer, VISIBLE);
            setViewShowState(mBottomContainer, VISIBLE);
            setViewShowState(mStartButton, VISIBLE);
            setViewShowState(mThumbImageViewLayout, VISIBLE);
            setViewShowState(getFullscreenButton(), GONE);
        } else {
            setViewShowState(getFullscreenButton(), VISIBLE);
        }

        getTitleTextView().setVisibility(VISIBLE);
        if (this.isIfCurrentIsFullscreen()) {
            setSwitchButtonVisible(false);
        } else {
            setSwitchButtonVisible(showSwitchButton);
        }
    }

    @Override
    public void changeUiToPlayingClear() {
        super.changeUiToPlayingClear();
        setViewShowState(retryLayout, GONE);
        if (audioMode) {
            setViewShowState(mTopContainer, VISIBLE);
            setViewShowState(mBottomContainer, VISIBLE);
            setViewShowState(mStartButton, VISIBLE);
            setViewShowState(mThumbImageViewLayout, VISIBLE);
            setViewShowState(getFullscreenButton(), GONE);
        } else {
            setViewShowState(getFullscreenButton(), VISIBLE);
        }
        getTitleTextView().setVisibility(VISIBLE);
        if (this.isIfCurrentIsFullscreen()) {
            setSwitchButtonVisible(false);
        } else {
            setSwitchButtonVisible(showSwitchButton);
        }
    }

    @Override
    public void changeUiToPlayingBufferingShow() {
        super.changeUiToPlayingBufferingShow();
        setViewShowState(topBackground, View.VISIBLE);
        setViewShowState(retryLayout, GONE);

        Debuger.printfLog("Sample changeUiToPlayingBufferingShow");
        // Audio buffering leaves the start button untouched, the same as the audio branch of
        // preparing.
        if (audioMode) {
            setViewShowState(mTopContainer, VISIBLE);
            setViewShowState(mBottomContainer, VISIBLE);
            setViewShowState(mThumbImageViewLayout, VISIBLE);
            setViewShowState(getFullscreenButton(), GONE);
        } else {
            setViewShowState(getFullscreenButton(), VISIBLE);

            if (!userInteracting) {
                setViewShowState(mBottomContainer, View.INVISIBLE);
                setViewShowState(mStartButton, View.INVISIBLE);
            }
        }
        getTitleTextView().setVisibility(VISIBLE);
        if (this.isIfCurrentIsFullscreen()) {
            setSwitchButtonVisible(false);
        } else {
            setSwitchButtonVisible(showSwitchButton);
        }
    }

    @Override
    public void changeUiToPlayingBufferingClear() {
        super.changeUiToPlayingBufferingClear();
        setViewShowState(topBackground, View.INVISIBLE);
        setViewShowState(retryLayout, GONE);

        if (audioMode) {
            setViewShowState(mTopContainer, VISIBLE);
            setViewShowState(mBottomContainer, VISIBLE);
            setViewShowState(mThumbImageViewLayout, VISIBLE);
            setViewShowState(getFullscreenButton(), GONE);
        } else {
            setViewShowState(getFullscreenButton(), VISIBLE);
        }
        getTitleTextView().setVisibility(VISIBLE);
        if (this.isIfCurrentIsFullscreen()) {
            setSwitchButtonVisible(false);
        } else {
            setSwitchButtonVisible(showSwitchButton);
        }
    }

    @Override
    public void clearFullscreenLayout() {
        // Ignores exit requests while the enter-fullscreen animation has not finished.
        if (!mFullAnimEnd) {
            return;
        }
        mIfCurrentIsFullscreen = false;
        int delay = 0;

        if (mOrientationUtils != null) {
            // `backToProtVideo` returns how long to wait for the rotation back to portrait; that
            // wait becomes the delay before restoring the normal view.
            delay = mOrientationUtils.backToProtVideo();
            mOrientationUtils.setEnable(false);
            if (mOrientationUtils != null) {
                mOrientationUtils.releaseListener();
                mOrientationUtils = null;
            }
        }

        // Without the fullscreen animation there is nothing to wait for, so the restore runs at
        // once.
        if (!mShowFullAnimation) {
            delay = 0;
        }

        // The fullscreen copy sits in the activity's content view under `getFullId()`. The cast
        // assumes that view is a `TrainVideoPlayer`; any other view type there throws
        // `ClassCastException`.
        ViewGroup vp = (CommonUtil.scanForActivity(getContext())).findViewById(android.R.id.content);
        final View oldF = vp.findViewById(getFullId());

        if (oldF != null) {
            TrainVideoPlayer gsyVideoPlayer = (TrainVideoPlayer) oldF;
            gsyVideoPlayer.mIfCurrentIsFullscreen = false;
        }

        // For example, a delay of 300 posts `backToNormal` 300 ms later on this view; a delay of 0
        // runs it synchronously.
        if (delay == 0) {
            backToNormal();
        } else {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    backToNormal();
                }
            }, delay);
        }
    }

    /**
     * Start button
     */
    @Override
    public void clickStartIcon() {
        // Only when not already playing: if the listener reports a non-zero position, the manager
        // seeks there before the base start or resume runs. A reported 0 means no seek, and
        // playback continues from wherever the manager is.
        if (mCurrentState != CURRENT_STATE_PLAYING) {
            //从原位置播放，而不是从暂停的地方
            if (currentDurationListener != null) {
                long currentDuration = currentDurationListener.getCurrentDuration();
                if (currentDuration != 0) {
                    getGSYVideoManager().seekTo(currentDuration);
                }
            }
        }
        super.clickStartIcon();
    }

    @Override
    public void cloneParams(GSYBaseVideoPlayer from, GSYBaseVideoPlayer to) {
        // Called when the player is copied (for example into fullscreen), so the copy gets this
        // player's mode, flags, listeners and start offset as well as the base parameters.
        super.cloneParams(from, to);

        TrainVideoPlayer fromTrainVideoPlayer = (TrainVideoPlayer) from;
        TrainVideoPlayer toTrainVideoPlayer = (TrainVideoPlayer) to;

        toTrainVideoPlayer.mShowFullAnimation = fromTrainVideoPlayer.mShowFullAnimation;
        // `audioMode` is copied before the cover reload below, because `setVideoSource` and
        // `setCoverResource` choose their image view from it.
        toTrainVideoPlayer.audioMode = fromTrainVideoPlayer.audioMode;
        toTrainVideoPlayer.operationEnabled = fromTrainVideoPlayer.operationEnabled;
        toTrainVideoPlayer.showSwitchButton = fromTrainVideoPlayer.showSwitchButton;
        toTrainVideoPlayer.coverUrl = fromTrainVideoPlayer.coverUrl;
        toTrainVideoPlayer.coverResId = fromTrainVideoPlayer.coverResId;
        toTrainVideoPlayer.url = fromTrainVideoPlayer.url;
        toTrainVideoPlayer.mSeekOnStart = fromTrainVideoPlayer.mSeekOnStart;
        toTrainVideoPlayer.allowDragBar = fromTrainVideoPlayer.allowDragBar;
        toTrainVideoPlayer.operationChangeListener = fromTrainVideoPlayer.operationChangeListener;
        toTrainVideoPlayer.currentDurationListener = fromTrainVideoPlayer.currentDurationListener;
        toTrainVideoPlayer.switchAudioVideoListener = fromTrainVideoPlayer.switchAudioVideoListener;
        toTrainVideoPlayer.mGsyStateUiListener = fromTrainVideoPlayer.mGsyStateUiListener;

        // The reload uses this instance's `url`, `coverUrl` and `coverResId`. A URL takes
        // priority; otherwise a non-zero resource id is used. With neither, the target keeps
        // whatever cover it already had.
        if (url != null) {
            toTrainVideoPlayer.setVideoSource(url, coverUrl);
        } else if (coverResId != 0) {
            toTrainVideoPlayer.setCoverResource(coverResId, coverUrl);
        }
    }

    @Override
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        return super.startWindowFullscreen(context, actionBar, statusBar);
    }

    @Override
    public void updateStartImage() {
        // An `ENPlayView` animates between its play and pause shapes over 500 ms; a plain
        // `ImageView` gets a static icon per mode.
        if (mStartButton instanceof ENPlayView) {
            ENPlayView enPlayView = (ENPlayView) mStartButton;
            enPlayView.setDuration(500);
            if (mCurrentState == CURRENT_STATE_PLAYING) {
                enPlayView.play();
            } else if (mCurrentState == CURRENT_STATE_ERROR) {
                enPlayView.pause();
            } else {
                enPlayView.pause();
            }
        } else if (mStartButton instanceof ImageView) {
            ImageView imageView = (ImageView) mStartButton;
            if (mCurrentState == CURRENT_STATE_PLAYING) {
                // The audio pause image must be an `AnimationDrawable`, since it is cast and
                // started right away; any other drawable there throws `ClassCastException`.
                if (audioMode) {
                    imageView.setImageResource(R.drawable.course_icon_audio_click_pause);
                    ((AnimationDrawable) imageView.getDrawable()).start();
                } else {
                    imageView.setImageResource(R.drawable.course_icon_video_click_pause);
                }
            } else if (mCurrentState == CURRENT_STATE_ERROR) {
                if (audioMode) {
                    imageView.setImageResource(R.drawable.course_icon_audio_click_play);
                } else {
                    imageView.setImageResource(R.drawable.course_icon_video_click_play);
                }
            } else {
                if (audioMode) {
                    imageView.setImageResource(R.drawable.course_icon_audio_click_play);
                } else {
                    imageView.setImageResource(R.drawable.course_icon_video_click_play);
                }
            }
        }
    }

    public void setIsOperation(boolean isOperation) {
        this.operationEnabled = isOperation;
    }

    public void setOnSwitchAudioVideoListener(View.OnClickListener onSwitchAudioVideoListener) {
        this.switchAudioVideoListener = onSwitchAudioVideoListener;
    }

    public void setOnVideoOperationChangeListener(VideoOperationChangeListener videoOperationChangeListener) {
        this.operationChangeListener = videoOperationChangeListener;
    }

    public void setOnVideoCurrentDurationListener(VideoCurrentDurationListener videoCurrentDurationListener) {
        this.currentDurationListener = videoCurrentDurationListener;
    }

    public void setOnVideoRetryListener(VideoRetryListener videoRetryListener) {
        this.retryListener = videoRetryListener;
    }

    public void setAllowDragBar(boolean allowDragBar) {
        this.allowDragBar = allowDragBar;
    }

    /**
     * Sets the mode and button state first, then loads the cover for that mode, then hands the URL
     * to the base setUp. Its return value is passed back unchanged.
     */
    public boolean setUpVideo(String url, String coverUrl, String title, boolean audioMode, boolean showSwitchButton) {
        this.showSwitchButton = showSwitchButton;
        setSwitchButtonVisible(showSwitchButton);
        this.audioMode = audioMode;
        setVideoSource(url, coverUrl);
        Map<String, String> headers = new HashMap<>();
        // The header map is passed to the base player with the allow-cross-protocol-redirects
        // option set to true.
        headers.put("allowCrossProtocolRedirects", "true");
        // The base setUp receives `false` and `null` for its cache arguments, together with the
        // headers and title.
        return super.setUp(url, false, null, headers, title);
    }

    /**
     * Stores the URL and cover URL for `cloneParams`, then loads the cover into the view that
     * matches `audioMode`. Glide is bound to the application context, so the load is not tied to
     * an activity lifecycle.
     */
    public void setVideoSource(String url, String coverUrl) {
        this.url = url;
        this.coverUrl = coverUrl;
        if (audioMode) {
            Glide.with(getContext()
                    .getApplicationContext())
                    .applyDefaultRequestOptions(new RequestOptions().centerCrop()
                            .error(R.drawable.course_icon_default_cover)
                            .placeholder(R.drawable.course_icon_default_cover))
                    .load(this.coverUrl)
                    .into(audioCover);
            // In audio mode the video thumbnail layer becomes a plain colour, and the square cover
            // is drawn in `audioCover` above it.
            thumbImage.setImageDrawable(new ColorDrawable(ContextCompat.getColor(mContext, R.color.c5C677D)));
            audioCover.setVisibility(VISIBLE);
        } else {
            // `frame(1000000L)` asks Glide for the frame at 1,000,000 microseconds, which is one
            // second into the source. This gives a preview when `coverUrl` points at a video;
            // while loading or on failure, a solid colour is shown.
            Glide.with(getContext()
                    .getApplicationContext())
                    .applyDefaultRequestOptions(new RequestOptions().frame(1000000L).centerCrop()
                            .error(new ColorDrawable(ContextCompat.getColor(mContext, R.color.c5C677D)))
                            .placeholder(new ColorDrawable(ContextCompat.getColor(mContext, R.color.c5C677D))))
                    .load(this.coverUrl)
                    .into(thumbImage);
            audioCover.setVisibility(GONE);
        }
    }

    /**
     * Audio mode loads `coverUrl` with no placeholder or error image. Video mode loads the
     * resource id into `thumbImage` and does not use `coverUrl`.
     */
    public void setCoverResource(int placeHolderResId, String coverUrl) {
        this.coverResId = placeHolderResId;
        this.coverUrl = coverUrl;
        if (audioMode) {
            Glide.with(getContext().getApplicationContext())
                    .load(coverUrl)
                    .into(audioCover);
            audioCover.setVisibility(VISIBLE);
        } else {
            Glide.with(getContext().getApplicationContext())
                    .load(placeHolderResId)
                    .into(thumbImage);

            audioCover.setVisibility(GONE);
        }
    }

    /**
     * Returns the buffered amount shown on the thin bottom progress bar, on that bar's own scale.
     */
    public int getSecondaryProgress() {
        return mBottomProgressBar.getSecondaryProgress();
    }

    @Override
    public GSYBaseVideoPlayer showSmallVideo(Point size, boolean actionBar, boolean statusBar) {
        // The small floating copy has no start button: it is hidden and its reference cleared. The
        // `instanceof` checks in `updateStartImage` are false for null, so that method then does
        // nothing.
        TrainVideoPlayer tv = (TrainVideoPlayer) super.showSmallVideo(size, actionBar, statusBar);
        tv.mStartButton.setVisibility(GONE);
        tv.mStartButton = null;
        return tv;
    }

    @Override
    public void onSurfaceUpdated(Surface surface) {
        super.onSurfaceUpdated(surface);
        // The first rendered frame replaces the cover in video mode. Audio mode keeps the cover
        // because no picture is drawn.
        if (mThumbImageViewLayout != null && mThumbImageViewLayout.getVisibility() == VISIBLE && !audioMode) {
            mThumbImageViewLayout.setVisibility(INVISIBLE);
        }
    }

    @Override
    public void onSurfaceAvailable(Surface surface) {
        super.onSurfaceAvailable(surface);
        // For render types other than texture, the cover is already hidden when the surface
        // becomes available, rather than waiting for the first update.
        if (GSYVideoType.getRenderType() != GSYVideoType.TEXTURE) {
            if (mThumbImageViewLayout != null && mThumbImageViewLayout.getVisibility() == VISIBLE && !audioMode) {
                mThumbImageViewLayout.setVisibility(INVISIBLE);
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (!operationEnabled) {
            // Returning true consumes the event, so no gestures from the base class run while
            // operation is disabled.
            return true;
        }
        return super.onTouch(v, event);
    }

    @Override
    public void onClick(View v) {
        if (!operationEnabled) {
            return;
        }
        super.onClick(v);
    }

    @Override
    public void hideAllWidget() {
        // The top background is hidden in both modes. In audio mode the method stops there, so the
        // bars and start button are never hidden.
        setViewShowState(topBackground, View.INVISIBLE);
        if (audioMode) {
            return;
        }
        super.hideAllWidget();
    }

    @Override
    public int getLayoutId() {
        return R.layout.course_video_player_layout;
    }

    @Override
    public void onCompletion() {
        super.onCompletion();
    }

    @Override
    public void onAutoCompletion() {
        // Reset to zero before the base completion handling.
        mSaveChangeViewTIme = 0;
        super.onAutoCompletion();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // The flag is set before the listener and base handling run, so any playing-state refresh
        // during the drag keeps the controls visible. The flag is not cleared when tracking stops.
        userInteracting = true;
        if (operationChangeListener != null) {
            operationChangeListener.onStartTrackingTouch(seekBar);
        }
        super.onStartTrackingTouch(seekBar);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The external listener is notified before the base class applies the seek.
        if (operationChangeListener != null) {
            operationChangeListener.onStopTrackingTouch(seekBar);
        }
        super.onStopTrackingTouch(seekBar);
    }

    /**
     * Left empty, so double taps on the surface have no effect.
     */
    @Override
    public void touchDoubleUp() {
    }

    @Override
    public void touchSurfaceMoveFullLogic(float absDeltaX, float absDeltaY) {
        super.touchSurfaceMoveFullLogic(absDeltaX, absDeltaY);
        //不给触摸快进，如果需要，屏蔽下方代码即可
        mChangePosition = false;
    }

    @Override
    public void resolveNormalVideoShow(View oldF, ViewGroup vp, GSYVideoPlayer gsyVideoPlayer) {
        super.resolveNormalVideoShow(oldF, vp, gsyVideoPlayer);
    }

    @Override
    public void onClickUiToggle() {
        // When the fullscreen view is locked, a tap only shows the lock icon and does not toggle
        // the controls or mark the user as interacting.
        if (mIfCurrentIsFullscreen && mLockCurScreen && mNeedLockFull) {
            setViewShowState(mLockScreen, VISIBLE);
        } else {
            userInteracting = true;
            super.onClickUiToggle();
        }
    }

    @Override
    public void onError(int what, int extra) {
        // A position above zero is kept as the start offset, so a later `startPlayLogic` (for
        // example from the retry button) resumes there. An error at 42000 stores 42000; an error
        // at 0 leaves the previous offset.
        long currentPositionWhenPlaying = getCurrentPositionWhenPlaying();
        if (currentPositionWhenPlaying > 0) {
            setSeekOnStart(currentPositionWhenPlaying);
        }
        super.onError(what, extra);
    }

    /**
     * `GONE` rather than `INVISIBLE`, so a hidden button takes no layout space. The method needs
     * `init` to have found the button first.
     */
    public final void setSwitchButtonVisible(boolean show) {
        if (show) {
            switchAudioVideoButton.setVisibility(VISIBLE);
        } else {
            switchAudioVideoButton.setVisibility(GONE);
        }
    }

    public View getSwitchAudioButton() {
        return switchAudioVideoButton;
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void init(Context context) {
        // The base init inflates `getLayoutId()`, so the lookups below only work after it returns.
        super.init(context);
        thumbImage = findViewById(R.id.thumbImage);
        audioCover = findViewById(R.id.audioCover);
        switchAudioVideoButton = findViewById(R.id.IbSwitchAudioVideo);
        retryLayout = findViewById(R.id.retry_layout);
        retryButton = findViewById(R.id.courseBtnRetry);
        topBackground = findViewById(R.id.layout_top_bg);

        getBackButton().setVisibility(GONE);

        // The cover is shown at creation when the player has not started, is normal, or is in
        // error (-1 being the pre-start state value checked here).
        if (mThumbImageViewLayout != null &&
                (mCurrentState == -1
                        || mCurrentState == CURRENT_STATE_NORMAL
                        || mCurrentState == CURRENT_STATE_ERROR)) {
            mThumbImageViewLayout.setVisibility(VISIBLE);
        }

        retryButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // When a retry listener is set, it handles retry completely. Otherwise the player
                // restarts itself from the last known position.
                if (!operationEnabled) {
                    return;
                }
                if (retryListener != null) {
                    retryListener.onRetry();
                    return;
                }
                long currentPositionWhenPlaying = getCurrentPositionWhenPlaying();
                // After an error the live position is usually 0, so the offset stored by `onError`
                // is used instead. For example, 0 here and a saved 42000 means playback restarts
                // at 42000.
                if (currentPositionWhenPlaying == 0) {
                    currentPositionWhenPlaying = getSeekOnStart();
                }
                // The old player is released before `startPlayLogic` builds a new one. The offset
                // is set again after the release so the restart picks it up.
                getGSYVideoManager().releaseMediaPlayer();
                if (currentPositionWhenPlaying > 0) {
                    setSeekOnStart(currentPositionWhenPlaying);
                }
                startPlayLogic();
            }
        });

        switchAudioVideoButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!operationEnabled) {
                    return;
                }
                if (switchAudioVideoListener != null) {
                    switchAudioVideoListener.onClick(v);
                }
            }
        });

        //未允许拖动时拦截进度条的触摸
        mProgressBar.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes the touch, so the seek bar cannot be dragged unless
                // dragging is allowed.
                return !isAllowDragBar(TrainVideoPlayer.this);
            }
        });
    }

    @Override
    public void onVideoPause() {
        // A pause that arrives during preparation is remembered, so playback does not begin once
        // preparation ends.
        if (mCurrentState == CURRENT_STATE_PREPAREING) {
            mPauseBeforePrepared = true;
        }
        // The UI switches to paused before the manager is touched, so it shows paused even if the
        // calls below fail.
        setStateAndUi(CURRENT_STATE_PAUSE);
        try {
            if (getGSYVideoManager() != null) {
                // The position is saved before pausing so that playback can resume from it.
                mCurrentPosition = getGSYVideoManager().getCurrentPosition();
            }
            if (getGSYVideoManager() != null) {
                if (getGSYVideoManager().isPlaying() && getGSYVideoManager() != null) {
                    getGSYVideoManager().pause();
                }
            }
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }

}
