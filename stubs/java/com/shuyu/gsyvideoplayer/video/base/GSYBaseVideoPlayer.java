// Stand-in for GSYVideoPlayer's GSYBaseVideoPlayer (com.shuyu.gsyvideoplayer, not served): the
// player's controls (start button, bars, seek bar, title, cover) looked up from the layout by their
// ids, the UI state for each playback state, and the full screen copy of the player.
package com.shuyu.gsyvideoplayer.video.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;

/**
 * Takes its controls from views found by name in the layout, maps each playback state to a UI
 * method, and shows full screen or small copies in the activity's content view; unlike the
 * library, the copies appear at once, with no rotation, no hidden bars and no animation.
 */
public abstract class GSYBaseVideoPlayer extends GSYVideoView implements View.OnClickListener, View.OnTouchListener, SeekBar.OnSeekBarChangeListener {
    public static final int FULLSCREEN_ID = View.generateViewId();

    protected View mStartButton;
    protected View mLoadingProgressBar;
    protected ViewGroup mTopContainer;
    protected ViewGroup mBottomContainer;
    protected ViewGroup mThumbImageViewLayout;
    protected SeekBar mProgressBar;
    protected ProgressBar mBottomProgressBar;
    protected ImageView mFullscreenButton;
    protected ImageView mBackButton;
    protected ImageView mLockScreen;
    protected TextView mTitleTextView;
    protected OrientationUtils mOrientationUtils;
    protected boolean mIfCurrentIsFullscreen;
    protected boolean mFullAnimEnd = true;
    protected boolean mShowFullAnimation = true;
    protected boolean mNeedLockFull;
    protected boolean mLockCurScreen;
    protected boolean mChangePosition;
    protected boolean mIsTouchWiget = true;
    protected boolean mRotateViewAuto = true;
    protected boolean mLockLand;
    protected boolean mAutoFullWithSize;
    protected boolean mShowPauseCover;
    protected long mSaveChangeViewTIme;
    /** The player a full screen or small copy was made from. */
    protected GSYBaseVideoPlayer mOriginPlayer;

    public GSYBaseVideoPlayer(Context context) {
        super(context);
    }

    public GSYBaseVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        mStartButton = findViewById(id("start"));
        mLoadingProgressBar = findViewById(id("loading"));
        mTopContainer = findViewById(id("layout_top"));
        mBottomContainer = findViewById(id("layout_bottom"));
        mThumbImageViewLayout = findViewById(id("thumb"));
        mProgressBar = findViewById(id("progress"));
        mBottomProgressBar = findViewById(id("bottom_progressbar"));
        mFullscreenButton = findViewById(id("fullscreen"));
        mBackButton = findViewById(id("back"));
        mLockScreen = findViewById(id("lock_screen"));
        mTitleTextView = findViewById(id("title"));
        if (mStartButton != null) mStartButton.setOnClickListener(this);
        if (mFullscreenButton != null) mFullscreenButton.setOnClickListener(this);
        if (mProgressBar != null) mProgressBar.setOnSeekBarChangeListener(this);
        View surface = findViewById(id("surface_container"));
        if (surface != null) surface.setOnTouchListener(this);
    }

    @Override
    protected void setStateAndUi(int state) {
        mCurrentState = state;
        switch (state) {
            case CURRENT_STATE_NORMAL: changeUiToNormal(); break;
            case CURRENT_STATE_PREPAREING: changeUiToPreparingShow(); break;
            case CURRENT_STATE_PLAYING: changeUiToPlayingShow(); break;
            case CURRENT_STATE_PLAYING_BUFFERING_START: changeUiToPlayingBufferingShow(); break;
            case CURRENT_STATE_PAUSE: changeUiToPauseShow(); break;
            case CURRENT_STATE_AUTO_COMPLETE: changeUiToCompleteShow(); break;
            case CURRENT_STATE_ERROR: changeUiToError(); break;
            default: break;
        }
        updateStartImage();
        super.setStateAndUi(state);
    }

    protected abstract void changeUiToNormal();

    protected abstract void changeUiToPreparingShow();

    protected abstract void changeUiToPlayingShow();

    protected abstract void changeUiToPlayingBufferingShow();

    protected abstract void changeUiToPauseShow();

    protected abstract void changeUiToCompleteShow();

    protected abstract void changeUiToError();

    protected abstract void updateStartImage();

    protected abstract void hideAllWidget();

    protected abstract void onClickUiToggle();

    protected void setViewShowState(View view, int visibility) {
        if (view != null) view.setVisibility(visibility);
    }

    /** Start: plays from the start, pauses, or resumes, by the current state. */
    protected void clickStartIcon() {
        // Unlike the library, which can first ask before playing over a mobile network, this stub
        // starts playing straight away.
        if (mCurrentState == CURRENT_STATE_NORMAL || mCurrentState == CURRENT_STATE_ERROR || mCurrentState == CURRENT_STATE_AUTO_COMPLETE || mCurrentState == -1) {
            startPlayLogic();
        } else if (mCurrentState == CURRENT_STATE_PLAYING) {
            onVideoPause();
        } else if (mCurrentState == CURRENT_STATE_PAUSE) {
            onVideoResume();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mStartButton) {
            clickStartIcon();
        } else if (v == mFullscreenButton) {
            if (mIfCurrentIsFullscreen) clearFullscreenLayout();
            else startWindowFullscreen(getContext(), true, true);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The library also reads drags here to change the position, volume or brightness; this
        // stub reacts only to a finger lifting.
        if (mIsTouchWiget && event.getAction() == MotionEvent.ACTION_UP) onClickUiToggle();
        return false;
    }

    /** A double tap on the surface: play or pause. */
    protected void touchDoubleUp() {
        clickStartIcon();
    }

    /** A drag on the full screen surface: sideways moves the position. */
    protected void touchSurfaceMoveFullLogic(float absDeltaX, float absDeltaY) {
        mChangePosition = absDeltaX > absDeltaY;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        seekTo((long) seekBar.getProgress() * getDuration() / 100);
    }

    public ImageView getFullscreenButton() {
        return mFullscreenButton;
    }

    public ImageView getBackButton() {
        return mBackButton;
    }

    public TextView getTitleTextView() {
        return mTitleTextView;
    }

    public View getStartButton() {
        return mStartButton;
    }

    public boolean isIfCurrentIsFullscreen() {
        return mIfCurrentIsFullscreen;
    }

    public int getFullId() {
        return FULLSCREEN_ID;
    }

    /** The full screen copy while one is shown, else this player. */
    public GSYVideoPlayer getCurrentPlayer() {
        Activity activity = CommonUtil.scanForActivity(getContext());
        View full = activity == null ? null : activity.findViewById(FULLSCREEN_ID);
        return full instanceof GSYVideoPlayer ? (GSYVideoPlayer) full : (GSYVideoPlayer) this;
    }

    /** Copies what the copy of a player needs from the original. */
    protected void cloneParams(GSYBaseVideoPlayer from, GSYBaseVideoPlayer to) {
        to.mUrl = from.mUrl;
        to.mTitle = from.mTitle;
        to.mMapHeadData = from.mMapHeadData;
        to.mSeekOnStart = from.mSeekOnStart;
        to.mSpeed = from.mSpeed;
        to.mVideoAllCallBack = from.mVideoAllCallBack;
        to.mGsyStateUiListener = from.mGsyStateUiListener;
        to.mNeedLockFull = from.mNeedLockFull;
        to.mIsTouchWiget = from.mIsTouchWiget;
        if (from.mTitleTextView != null && to.mTitleTextView != null) to.mTitleTextView.setText(from.mTitleTextView.getText());
    }

    private GSYBaseVideoPlayer makeCopy(Context context, ViewGroup.LayoutParams params) {
        try {
            GSYBaseVideoPlayer copy = getClass().getConstructor(Context.class).newInstance(context);
            copy.mOriginPlayer = this;
            cloneParams(this, copy);
            ViewGroup content = CommonUtil.scanForActivity(context).findViewById(android.R.id.content);
            content.addView(copy, params);
            if (getGSYVideoManager().listener() == this) getGSYVideoManager().handOver(copy);
            copy.setStateAndUi(mCurrentState);
            return copy;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot copy " + getClass(), e);
        }
    }

    /**
     * In this stub actionBar and statusBar are ignored and the screen is not turned, whereas the
     * library hides the action bar and status bar as those flags ask.
     */
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        GSYBaseVideoPlayer full = makeCopy(context, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        full.setId(FULLSCREEN_ID);
        full.mIfCurrentIsFullscreen = true;
        if (mVideoAllCallBack != null) mVideoAllCallBack.onFullscreenEntered(mUrl, mTitle, full);
        return full;
    }

    /**
     * In this stub the copy takes only its size and sits where the content view places it, and
     * both flags are ignored, unlike the library, which positions the small window itself.
     */
    public GSYBaseVideoPlayer showSmallVideo(Point size, boolean actionBar, boolean statusBar) {
        return makeCopy(getContext(), new ViewGroup.LayoutParams(size.x, size.y));
    }

    /** Leaves full screen. */
    public void clearFullscreenLayout() {
        // This stub restores the original player at once, where the library first turns the screen
        // back to portrait and may animate before it does.
        mIfCurrentIsFullscreen = false;
        backToNormal();
    }

    /** Removes this copy and hands the playback back to the player it was made from. */
    protected void backToNormal() {
        if (mOriginPlayer == null || !(getParent() instanceof ViewGroup)) return;
        resolveNormalVideoShow(this, (ViewGroup) getParent(), (GSYVideoPlayer) mOriginPlayer);
    }

    protected void resolveNormalVideoShow(View oldF, ViewGroup vp, GSYVideoPlayer gsyVideoPlayer) {
        if (oldF != null) vp.removeView(oldF);
        if (getGSYVideoManager().listener() == this) getGSYVideoManager().handOver(gsyVideoPlayer);
        gsyVideoPlayer.mSeekOnStart = mSeekOnStart;
        gsyVideoPlayer.setStateAndUi(mCurrentState);
    }

    public void setIsTouchWiget(boolean isTouchWiget) {
        mIsTouchWiget = isTouchWiget;
    }

    public void setRotateViewAuto(boolean rotateViewAuto) {
        mRotateViewAuto = rotateViewAuto;
    }

    public void setLockLand(boolean lockLand) {
        mLockLand = lockLand;
    }

    public void setShowFullAnimation(boolean showFullAnimation) {
        mShowFullAnimation = showFullAnimation;
    }

    public void setNeedLockFull(boolean needLockFull) {
        mNeedLockFull = needLockFull;
    }

    public void setAutoFullWithSize(boolean autoFullWithSize) {
        mAutoFullWithSize = autoFullWithSize;
    }

    public void setShowPauseCover(boolean showPauseCover) {
        mShowPauseCover = showPauseCover;
    }
}
