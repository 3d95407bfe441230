/*
 * Shows a text tooltip in its own non-focusable, non-touchable sub-panel window next to an anchor
 * view. show replaces any visible tooltip and sets the text. It then lets computePosition fill the
 * shared layout parameters with a window token, gravity and x/y offsets, and adds the inflated
 * content view through the WindowManager; hide removes it. Whether the tooltip is showing is read
 * from the content view having a parent. The layout parameters, display frame and location arrays
 * are reused across calls rather than allocated per show.
 */
package com.dravivex.train;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;
import androidx.appcompat.R;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
public class TooltipPopup {
    public final Context context;
    public final View contentView;
    public final TextView messageView;
    /**
     * Shared window parameters: most fields are set once here, while token, gravity, x and y are
     * rewritten by computePosition on every show.
     */
    public final WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
    public final Rect displayFrame = new Rect();
    /**
     * anchorLocation and windowLocation are screen-position buffers that computePosition
     * overwrites before each read.
     */
    public final int[] anchorLocation = new int[2];
    public final int[] windowLocation = new int[2];
    public TooltipPopup(@NonNull Context context) {
        this.context = context;
        this.contentView = LayoutInflater.from(context).inflate(R.layout.abc_tooltip, null);
        this.messageView = (TextView) contentView.findViewById(R.id.message);
        layoutParams.setTitle(TooltipPopup.class.getSimpleName());
        layoutParams.packageName = context.getPackageName();
        layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_SUB_PANEL;
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.format = PixelFormat.TRANSLUCENT;
        layoutParams.windowAnimations = R.style.Animation_AppCompat_Tooltip;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
    }

    public void show(View anchorView, int anchorX, int anchorY, boolean fromTouch, CharSequence tooltipText) {
        // Removing first keeps the same content view from being added to the window manager twice.
        if (isShowing()) {
            hide();
        }
        messageView.setText(tooltipText);
        computePosition(anchorView, anchorX, anchorY, fromTouch, layoutParams);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.addView(contentView, layoutParams);
    }

    public void hide() {
        if (!isShowing()) {
            return;
        }
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.removeView(contentView);
    }

    public boolean isShowing() {
        return contentView.getParent() != null;
    }

    public final void computePosition(View anchorView, int anchorX, int anchorY, boolean fromTouch,
                                 WindowManager.LayoutParams layoutParams) {
        layoutParams.token = anchorView.getApplicationWindowToken();
        final int preciseAnchorThreshold = context.getResources()
                .getDimensionPixelOffset(R.dimen.tooltip_precise_anchor_threshold);
        // Narrow anchors are targeted at their horizontal centre
        if (anchorView.getWidth() < preciseAnchorThreshold) {
            // For example, with a 40 px wide anchor and a 96 px threshold, anchorX becomes 20
            // whatever the touch point was.
            anchorX = anchorView.getWidth() / 2;
        }
        // Short anchors use their full height as the vertical range
        int topAnchorRange, bottomAnchorRange;
        // Tall anchors get a band of the extra offset above and below anchorY; for example,
        // anchorY 300 and an offset of 24 give the range 276 to 324.
        if (anchorView.getHeight() >= preciseAnchorThreshold) {
            final int anchorZoneSize = context.getResources()
                    .getDimensionPixelOffset(R.dimen.tooltip_precise_anchor_extra_offset);
            topAnchorRange = anchorY - anchorZoneSize;
            bottomAnchorRange = anchorY + anchorZoneSize;
        } else {
            topAnchorRange = 0;
            bottomAnchorRange = anchorView.getHeight();
        }
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        final int yOffset = context.getResources()
                .getDimensionPixelOffset(fromTouch ? R.dimen.tooltip_y_offset_touch
                : R.dimen.tooltip_y_offset_non_touch);
        final View appView = findWindowDecorView(anchorView);
        if (appView == null) {
            // Returns with x and y left at their previous values when no decor view is found.
            return;
        }
        appView.getWindowVisibleDisplayFrame(displayFrame);
        // A frame with both edges negative is treated as unusable; the status bar height stays 0
        // when the platform resource is missing.
        if (displayFrame.left < 0 && displayFrame.top < 0) {
            // Fall back to the whole screen below the status bar.
            Resources res = context.getResources();
            int resourceId = res.getIdentifier("status_bar_height", "dimen", "android");
            int statusBarHeight = 0;
            if (resourceId != 0) {
                statusBarHeight = res.getDimensionPixelSize(resourceId);
            }
            DisplayMetrics dm = res.getDisplayMetrics();
            displayFrame.set(0, statusBarHeight, dm.widthPixels, dm.heightPixels);
        }
        appView.getLocationOnScreen(windowLocation);
        anchorView.getLocationOnScreen(anchorLocation);
        // Subtracting the window position makes the anchor coordinates relative to the decor view.
        anchorLocation[0] -= windowLocation[0];
        anchorLocation[1] -= windowLocation[1];
        // With CENTER_HORIZONTAL gravity, x is measured from the window centre: an anchor at 100,
        // anchorX 20 and a 1080 px window give 120 - 540 = -420.
        layoutParams.x = anchorLocation[0] + anchorX - appView.getWidth() / 2;
        final int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        // Measuring with UNSPECIFIED specs gives the tooltip's natural height, which is needed to
        // place it above the anchor.
        contentView.measure(spec, spec);
        final int tooltipHeight = contentView.getMeasuredHeight();
        // The above position puts the tooltip's bottom yOffset pixels over the top of the range;
        // the below position puts its top yOffset pixels under the bottom of the range.
        final int yOffsetAbove = anchorLocation[1] + topAnchorRange - yOffset - tooltipHeight;
        final int yOffsetBelow = anchorLocation[1] + bottomAnchorRange + yOffset;
        // Touch prefers above unless that would start above the window top. Otherwise below is
        // preferred unless its bottom edge passes the visible frame height; for example, below at
        // 1064 plus a height of 60 fits an 1800 px frame.
        if (fromTouch) {
            if (yOffsetAbove >= 0) {
                layoutParams.y = yOffsetAbove;
            } else {
                layoutParams.y = yOffsetBelow;
            }
        } else {
            if (yOffsetBelow + tooltipHeight <= displayFrame.height()) {
                layoutParams.y = yOffsetBelow;
            } else {
                layoutParams.y = yOffsetAbove;
            }
        }
    }

    /**
     * Returns the root view when it belongs to a TYPE_APPLICATION window. Otherwise it unwraps the
     * context chain until an Activity is found and returns that Activity's decor view, falling
     * back to the root view when none is found.
     */
    public static View findWindowDecorView(View view) {
        final View rootView = view.getRootView();
        final ViewGroup.LayoutParams lp = rootView.getLayoutParams();
        if (lp instanceof WindowManager.LayoutParams) {
            final WindowManager.LayoutParams wlp = (WindowManager.LayoutParams) lp;
            if (wlp.type == WindowManager.LayoutParams.TYPE_APPLICATION) {
                return rootView;
            }
        }
        // The current decoView is clipped to the main application windows if the given view
        // has been attached to a sub-window (e.g. popup window). We need to walk the hierarchy
        // through Context to find the owner window.
        Context context = view.getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return ((Activity) context).getWindow().getDecorView();
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        // Failed to find decor view for the owner window; fall back to the root view.
        return rootView;
    }
}
