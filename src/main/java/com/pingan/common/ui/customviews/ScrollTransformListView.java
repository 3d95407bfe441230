/*
 * A ListView that can stretch a white header above its items when over-scroll is enabled. The
 * header starts at zero height, grows with downward drags while the list is at its top, and
 * shrinks with upward drags. On release, a header under 190 px is animated back to zero over 300
 * ms. A taller header is animated to the list's full measured height over 400 ms, and the
 * OnOverScrollListener fires when that expansion ends. A Scroller polled in computeScroll runs
 * both animations: scrollPhase records which one ran, and isAnimating stops a second one from
 * starting.
 */
package com.pingan.common.ui.customviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Scroller;

import com.pingan.common.core.log.ZNLog;

public class ScrollTransformListView extends ListView implements AbsListView.OnScrollListener {
    private static final String TAG = "OverScrollListView";
    /**
     * Client scroll listener; the view registers itself with the ListView and forwards every
     * scroll event here.
     */
    private AbsListView.OnScrollListener scrollListener;
    /**
     * -1 means no previous raw Y has been recorded; onTouchEvent seeds it and sets it back to -1
     * after a release.
     */
    private float lastRawY = -1;
    private float touchDownY;
    private float touchDownX;
    /**
     * Paging touch slop in pixels, used only by onInterceptTouchEvent to decide whether a move is
     * a drag.
     */
    private float touchSlop;
    private float deltaY;
    private float deltaX;
    /**
     * Set when a drag at the top of the list changes the header height; only then does up or
     * cancel start an animation.
     */
    private boolean pulledDown;
    private View headerView;
    private Scroller scroller;
    /**
     * Only PHASE_EXPAND_HEADER matters when the scroller finishes: it triggers the over-scroll
     * callback, and computeScroll then sets the phase to PHASE_IDLE.
     */
    private static final int PHASE_EXPAND_HEADER = 2;
    private static final int PHASE_RESET_HEADER = 1;
    private static final int PHASE_IDLE = 3;
    private int scrollPhase;
    /**
     * True from the start of resetHeader or expandHeader until computeScroll finds the scroller
     * finished; while true, neither method starts a new animation.
     */
    private boolean isAnimating;
    private OnOverScrollListener overScrollListener;
    /**
     * Defaults to false, so the header behaviour is off until setOverScrollEnable(true) is called.
     */
    private boolean overScrollEnabled;

    public ScrollTransformListView(Context context) {
        this(context, null);
    }

    public ScrollTransformListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScrollTransformListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        scroller = new Scroller(context, new AccelerateInterpolator());
        // Must call the superclass, because the override below only stores the client listener;
        // without this call onScroll and onScrollStateChanged would never run.
        super.setOnScrollListener(this);
        touchSlop = ViewConfiguration.get(context).getScaledPagingTouchSlop();
        headerView = new View(context);
        headerView.setBackgroundColor(Color.WHITE);
        // Zero height keeps the header invisible until a drag or the scroller sizes it.
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 0);
        headerView.setLayoutParams(layoutParams);
        addHeaderView(headerView);
        setFadingEdgeLength(0);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
    }

    private int getOriginHeight() {
        return 0;
    }

    /**
     * Divisor applied to downward drag distance: height / 30 + 1, so resistance grows as the
     * header grows. For example, 0 px gives 1 (one to one), 90 px gives 4 and 199 px gives 7. From
     * 200 px up it returns 1000000000, so the integer step in onTouchEvent becomes 0 and the
     * header stops growing.
     */
    private int getOffsetRadio() {
        int height = getHeaderHeight();
        if (height >= 200) {
            return 1000000000;
        } else {
            return height / (int) (0.03 * 1000) + 1;
        }
    }

    private int getHeaderHeight() {
        // Reads the height from the layout params, which is the same value that onTouchEvent and
        // computeScroll write.
        return (headerView == null ? 0 : headerView.getLayoutParams().height);
    }

    private void setHeaderViewVisHeight(int height) {
        if (headerView != null) {
            ViewGroup.LayoutParams lp = headerView.getLayoutParams();
            lp.height = height;
            headerView.setLayoutParams(lp);
        }
    }

    @Override
    public void computeScroll() {
        // While the Scroller is running, its current Y is the header height; invalidate schedules
        // another frame, so computeScroll runs again.
        if (scroller.computeScrollOffset()) {
            setHeaderViewVisHeight(scroller.getCurrY());
            invalidate();
        } else {
            // Also reached when no animation was started, which clears an isAnimating flag set by
            // resetHeader for a header that was already at zero.
            isAnimating = false;
            if (scrollPhase == PHASE_EXPAND_HEADER && overScrollListener != null) {
                overScrollListener.onOverScroll();
            }
            scrollPhase = PHASE_IDLE;
        }
        super.computeScroll();
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        try {
            super.dispatchDraw(canvas);
        } catch (IndexOutOfBoundsException e) {
            // ignored
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!overScrollEnabled) {
            return super.onInterceptTouchEvent(event);
        }
        int actionId = event.getAction();
        switch (actionId) {
            case MotionEvent.ACTION_DOWN: {
                deltaY = deltaX = 0;
                touchDownX = event.getX();
                touchDownY = event.getY();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // _deltaY holds the current X and _deltaX the current Y, so deltaX below is the
                // horizontal distance and deltaY the vertical distance from the down point.
                float _deltaY = event.getX();
                float _deltaX = event.getY();
                deltaX = Math.abs(_deltaY - touchDownX);
                deltaY = Math.abs(_deltaX - touchDownY);
                // Inside the slop on both axes, the decision is left to ListView.
                if (touchSlop > deltaX && touchSlop > deltaY) {
                    break;
                }
                // Once past the slop, the reference point moves to the current position, so the
                // next move is measured from here.
                touchDownY = _deltaX;
                touchDownX = _deltaY;
                // A mostly horizontal move returns false and leaves the gesture with the children.
                // A vertical move past the slop is intercepted: with a slop of 16, moving 5 px
                // across and 20 px down returns true.
                if (deltaX > deltaY) {
                    return false;
                } else if (deltaY > touchSlop) {
                    return true;
                }
            }
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!overScrollEnabled) {
            // With over-scroll off, every touch animates any remaining header height back to zero.
            resetHeader();
            return super.onTouchEvent(event);
        }
        // Seeds lastRawY on the first event after a release, so the first delta is zero instead of
        // a jump from -1.
        if (lastRawY == -1) {
            lastRawY = event.getRawY();
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // DOWN falls through to MOVE with a zero delta, so it changes the header only by
                // collapsing it when the list is not at its top.
                lastRawY = event.getRawY();
            case MotionEvent.ACTION_MOVE:
                // Raw screen coordinates keep the delta independent of the list moving or the
                // header resizing under the finger.
                final float deltaY = event.getRawY() - lastRawY;
                lastRawY = event.getRawY();
                ViewGroup.LayoutParams lp = headerView.getLayoutParams();
                int currentHeight = lp.height;
                if (getFirstVisiblePosition() == 0) {
                    ZNLog.d(TAG, "onTouchEvent: deltaY=" + deltaY + ", currentHeight = " + currentHeight);
                    if (deltaY > 0f) {
                        // 下拉，增大头部高度
                        lp.height += (int) ((1.0 * deltaY) / getOffsetRadio());
                        headerView.setLayoutParams(lp);
                        pulledDown = true;
                    } else if (deltaY < 0) {
                        // 上推，减小头部高度
                        if (currentHeight > 0) {
                            currentHeight = (int) (currentHeight + deltaY);
                            lp.height = (currentHeight < 0 ? 0 : currentHeight);
                            headerView.setLayoutParams(lp);
                            pulledDown = true;
                        }
                    }
                } else {
                    // Once the first item is out of view, any header height is dropped at once
                    // without animation.
                    if (currentHeight != 0) {
                        lp.height = 0;
                        headerView.setLayoutParams(lp);
                    }
                    ZNLog.d(TAG, "onTouchEvent: currentHeight = " + currentHeight);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (getFirstVisiblePosition() == 0 && pulledDown) {
                    ZNLog.d(TAG, "onTouchEvent: ACTION_UP  h = " + getHeaderHeight() + ", isScrolling = " + isAnimating);
                    // A release while an animation is running also goes to resetHeader, which
                    // returns at once because isAnimating is set.
                    if (isAnimating || getHeaderHeight() < 190) {
                        resetHeader();
                    } else {
                        expandHeader();
                    }
                    lastRawY = -1;
                    pulledDown = false;
                }
            default:
                break;
        }
        // Every event still reaches ListView, so normal scrolling continues alongside the header
        // resizing.
        return super.onTouchEvent(event);
    }

    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener l) {
        this.scrollListener = l;
    }

    private void resetHeader() {
        if (isAnimating) {
            ZNLog.d(TAG, "resetHeaderHeight: 1");
            return;
        }
        isAnimating = true;
        int height = getHeaderHeight();
        if (height > getOriginHeight()) {
            // dy is negative: a 150 px header gives a scroll from Y 150 by -150 to 0.
            int dy = getOriginHeight() - height;
            scrollPhase = PHASE_RESET_HEADER;
            scroller.startScroll(0, height, 0, dy, 300);
            ZNLog.d(TAG, "resetHeaderHeight: dy = " + dy + ", height = " + height);
            invalidate();
        }
    }

    private void expandHeader() {
        if (isAnimating) {
            ZNLog.d(TAG, "setHeaderHeightMax----1");
            return;
        }
        isAnimating = true;
        int height = getHeaderHeight();
        if (height < 190) {
            return;
        }
        // Expands to the list's measured height: for a 1200 px list and a 250 px header, dy is 950
        // over 400 ms.
        int maxHeight = getMeasuredHeight();
        int dy = maxHeight - height;
        scrollPhase = PHASE_EXPAND_HEADER;
        scroller.startScroll(0, height, 0, dy, 400);
        invalidate();
        ZNLog.d(TAG, "setHeaderHeightMax: dy = " + dy + ", height = " + height);
    }

    public void setOverScrollEnable(boolean enable) {
        overScrollEnabled = enable;
    }

    public void setOnOverScrollListener(OnOverScrollListener l) {
        overScrollListener = l;
    }

    /**
     * Called once each time the expand animation finishes.
     */
    public interface OnOverScrollListener {
        public void onOverScroll();

    }
}
