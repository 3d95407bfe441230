/*
 * Turns a DragHelper gesture into swipe-layout movement. It decides which children may be grabbed,
 * clamps each proposed position to the drag edge and drag distance, and keeps the surface and the
 * current bottom view moving together. On release it lets the layout settle and then notifies
 * release listeners. All layout state is read through SwipeLayout accessors and static helpers.
 * tryCaptureView must run before onViewReleased in a drag, because it sets closedOnCapture, which
 * the release step passes on.
 */
package com.pingan.common.ui.swipelayout;

import android.graphics.Rect;
import android.view.View;

import com.dravivex.train.DragHelper;

public class SwipeDragCallback extends DragHelper.Callback {
    public final SwipeLayout swipeLayout;
    /**
     * Whether the layout was fully closed when the current drag began; starts true and is
     * overwritten on each successful capture.
     */
    public boolean closedOnCapture = true;

    public SwipeDragCallback(SwipeLayout swipeLayout) {
        this.swipeLayout = swipeLayout;
    }

    /**
     * 处理capturedView水平方向的移动
     */
    @Override
    public int clampViewPositionHorizontal(View child, int left, int dx) {
        // For the surface, the allowed left spans drag distance d from the padding toward the drag
        // edge: with paddingLeft 16 and d 120, a Left edge keeps left in [16, 136] and a Right
        // edge in [-104, 16]; vertical edges pin it at paddingLeft.
        if (child == swipeLayout.getSurfaceView()) {
            switch (SwipeLayout.dragEdgeOf(swipeLayout)) {
                case Left:
                    if (left < swipeLayout.getPaddingLeft())
                        return swipeLayout.getPaddingLeft();
                    if (left > swipeLayout.getPaddingLeft() + SwipeLayout.dragDistanceOf(swipeLayout))
                        return swipeLayout.getPaddingLeft() + SwipeLayout.dragDistanceOf(swipeLayout);
                    break;
                case Right:
                    if (left > swipeLayout.getPaddingLeft())
                        return swipeLayout.getPaddingLeft();
                    if (left < swipeLayout.getPaddingLeft() - SwipeLayout.dragDistanceOf(swipeLayout))
                        return swipeLayout.getPaddingLeft() - SwipeLayout.dragDistanceOf(swipeLayout);
                    break;
                case Top:
                case Bottom:
                    return swipeLayout.getPaddingLeft();
            }

        } else {
            // A bottom view is clamped horizontally only in PullOut mode, where it may not pass
            // the side it slides out from; in other modes, and for any other child, the proposed
            // left passes through.
            if (swipeLayout.getCurrentBottomView() == child) {
                switch (SwipeLayout.dragEdgeOf(swipeLayout)) {
                    case Left:
                        if (SwipeLayout.showModeOf(swipeLayout) == SwipeLayout.ShowMode.PullOut && left > swipeLayout.getPaddingLeft())
                            return swipeLayout.getPaddingLeft();
                        break;
                    case Right:
                        if (SwipeLayout.showModeOf(swipeLayout) == SwipeLayout.ShowMode.PullOut && left < swipeLayout.getMeasuredWidth() - SwipeLayout.dragDistanceOf(swipeLayout))
                            return swipeLayout.getMeasuredWidth() - SwipeLayout.dragDistanceOf(swipeLayout);
                        break;
                    case Top:
                    case Bottom:
                        return swipeLayout.getPaddingLeft();
                }
            }
        }
        return left;
    }

    @Override
    public int clampViewPositionVertical(View child, int top, int dy) {
        // Mirrors the horizontal clamp: a Top edge keeps the surface top in [paddingTop,
        // paddingTop + d], a Bottom edge in [paddingTop - d, paddingTop], and horizontal edges pin
        // it at paddingTop.
        if (child == swipeLayout.getSurfaceView()) {
            switch (SwipeLayout.dragEdgeOf(swipeLayout)) {
                case Top:
                    if (top < swipeLayout.getPaddingTop())
                        return swipeLayout.getPaddingTop();
                    if (top > swipeLayout.getPaddingTop() + SwipeLayout.dragDistanceOf(swipeLayout))
                        return swipeLayout.getPaddingTop() + SwipeLayout.dragDistanceOf(swipeLayout);
                    break;
                case Bottom:
                    if (top < swipeLayout.getPaddingTop() - SwipeLayout.dragDistanceOf(swipeLayout))
                        return swipeLayout.getPaddingTop() - SwipeLayout.dragDistanceOf(swipeLayout);
                    if (top > swipeLayout.getPaddingTop())
                        return swipeLayout.getPaddingTop();
                    break;
                case Left:
                case Right:
                    return swipeLayout.getPaddingTop();
            }
        } else {
            View surfaceView = swipeLayout.getSurfaceView();
            // With no surface view its top counts as 0, so the non-PullOut bounds below come from
            // dy alone.
            int surfaceViewTop = surfaceView == null ? 0 : surfaceView.getTop();
            switch (SwipeLayout.dragEdgeOf(swipeLayout)) {
                case Left:
                case Right:
                    return swipeLayout.getPaddingTop();
                case Top:
                    if (SwipeLayout.showModeOf(swipeLayout) == SwipeLayout.ShowMode.PullOut) {
                        if (top > swipeLayout.getPaddingTop())
                            return swipeLayout.getPaddingTop();
                    } else {
                        // Outside PullOut the bounds are tested on where the surface would land,
                        // not on the dragged view: with paddingTop 0, d 200, surface top 150 and
                        // dy 80, newTop is 230, so 200 is returned; within range the proposed top
                        // passes through.
                        int newTop = dy + surfaceViewTop;
                        if (newTop < swipeLayout.getPaddingTop())
                            return swipeLayout.getPaddingTop();
                        if (newTop > swipeLayout.getPaddingTop() + SwipeLayout.dragDistanceOf(swipeLayout))
                            return swipeLayout.getPaddingTop() + SwipeLayout.dragDistanceOf(swipeLayout);
                    }
                    break;
                case Bottom:
                    if (SwipeLayout.showModeOf(swipeLayout) == SwipeLayout.ShowMode.PullOut) {
                        if (top < swipeLayout.getMeasuredHeight() - SwipeLayout.dragDistanceOf(swipeLayout))
                            return swipeLayout.getMeasuredHeight() - SwipeLayout.dragDistanceOf(swipeLayout);
                    } else {
                        // Same test for a Bottom edge, with inclusive comparisons, so reaching
                        // either bound snaps to it.
                        int newBottom = dy + surfaceViewTop;
                        if (newBottom >= swipeLayout.getPaddingTop())
                            return swipeLayout.getPaddingTop();
                        if (newBottom <= swipeLayout.getPaddingTop() - SwipeLayout.dragDistanceOf(swipeLayout))
                            return swipeLayout.getPaddingTop() - SwipeLayout.dragDistanceOf(swipeLayout);
                    }
                    break;
            }
        }
        return top;
    }

    /**
     * Both axes report the drag distance whichever child is asked about.
     */
    @Override
    public int getViewHorizontalDragRange(View child) {
        return SwipeLayout.dragDistanceOf(swipeLayout);
    }

    @Override
    public int getViewVerticalDragRange(View child) {
        return SwipeLayout.dragDistanceOf(swipeLayout);
    }

    @Override
    public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
        View surfaceView = swipeLayout.getSurfaceView();
        if (surfaceView == null)
            return;
        View currentBottomView = swipeLayout.getCurrentBottomView();
        // Read before this method moves the surface, so when a bottom view is dragged the reveal
        // and swipe events carry the surface bounds from before this step's adjustment.
        int evLeft = surfaceView.getLeft(),
                evRight = surfaceView.getRight(),
                evTop = surfaceView.getTop(),
                evBottom = surfaceView.getBottom();
        if (changedView == surfaceView) {
            //PullOut模式下BottomView跟随内容view移动
            if (SwipeLayout.showModeOf(swipeLayout) == SwipeLayout.ShowMode.PullOut && currentBottomView != null) {
                // The bottom view is shifted by the same delta on the drag axis only, keeping it
                // adjacent to the moving surface.
                if (SwipeLayout.dragEdgeOf(swipeLayout) == SwipeLayout.DragEdge.Left || SwipeLayout.dragEdgeOf(swipeLayout) == SwipeLayout.DragEdge.Right)
                    currentBottomView.offsetLeftAndRight(dx);
                else currentBottomView.offsetTopAndBottom(dy);
            }
        } else if (swipeLayout.getBottomViews().contains(changedView)) {
            //拖动BottomView时同步移动内容View
            if (SwipeLayout.showModeOf(swipeLayout) == SwipeLayout.ShowMode.PullOut) {
                // Dragging a bottom view in PullOut moves the surface by the same dx and dy, so
                // the pair moves as one.
                surfaceView.offsetLeftAndRight(dx);
                surfaceView.offsetTopAndBottom(dy);
            } else {
                // Outside PullOut the bottom view is put back at its fixed rectangle and the drag
                // is passed to the surface, which may not go past its closed position: with a Left
                // edge, paddingLeft 0, surface left 10 and dx -30, newLeft becomes 0.
                Rect rect = SwipeLayout.bottomLayoutRect(swipeLayout, SwipeLayout.dragEdgeOf(swipeLayout));
                if (currentBottomView != null)
                    currentBottomView.layout(rect.left, rect.top, rect.right, rect.bottom);
                int newLeft = surfaceView.getLeft() + dx, newTop = surfaceView.getTop() + dy;
                if (SwipeLayout.dragEdgeOf(swipeLayout) == SwipeLayout.DragEdge.Left && newLeft < swipeLayout.getPaddingLeft()) {
                    newLeft = swipeLayout.getPaddingLeft();
                } else if (SwipeLayout.dragEdgeOf(swipeLayout) == SwipeLayout.DragEdge.Right && newLeft > swipeLayout.getPaddingLeft()) {
                    newLeft = swipeLayout.getPaddingLeft();
                } else if (SwipeLayout.dragEdgeOf(swipeLayout) == SwipeLayout.DragEdge.Top && newTop < swipeLayout.getPaddingTop()) {
                    newTop = swipeLayout.getPaddingTop();
                } else if (SwipeLayout.dragEdgeOf(swipeLayout) == SwipeLayout.DragEdge.Bottom && newTop > swipeLayout.getPaddingTop()) {
                    newTop = swipeLayout.getPaddingTop();
                }
                surfaceView.layout(newLeft, newTop, newLeft + swipeLayout.getMeasuredWidth(), newTop + swipeLayout.getMeasuredHeight());
            }
        }

        swipeLayout.dispatchRevealEvent(evLeft, evTop, evRight, evBottom);
        swipeLayout.dispatchSwipeEvent(evLeft, evTop, dx, dy);
        swipeLayout.invalidate();

        SwipeLayout.afterViewPositionChanged(swipeLayout);
    }

    @Override
    public void onViewReleased(View releasedChild, float xvel, float yvel) {
        super.onViewReleased(releasedChild, xvel, yvel);
        // The layout settles first, using the closed state recorded at capture; listeners are told
        // afterwards, then a redraw is requested.
        swipeLayout.handleRelease(xvel, yvel, closedOnCapture);
        for (SwipeLayout.ReleaseListener drag : SwipeLayout.releaseListenersOf(swipeLayout)) {
            drag.onRelease(swipeLayout, xvel, yvel);
        }
        swipeLayout.invalidate();
    }

    @Override
    public boolean tryCaptureView(View child, int pointerId) {
        View surfaceView = swipeLayout.getSurfaceView();
        // Only the surface and the layout's bottom views can be grabbed; on rejection
        // closedOnCapture keeps its previous value.
        boolean result = child == surfaceView || swipeLayout.getBottomViews().contains(child);
        if (result) {
            closedOnCapture = swipeLayout.getOpenStatus() == SwipeLayout.Status.Close;
        }
        return result;
    }
}
