/*
 * Wraps AppCompatDialog with a fluent builder that collects a content layout, window size,
 * gravity, animation, cancel rules and listeners, then applies them all when create runs. Subclass
 * builders inflate their layout in their constructor and look up views through findViewById, so
 * setContentView has to come first. show creates the dialog lazily once and reuses it, and the
 * builder's show, dismiss and isShowing all go through that one stored dialog. Show, dismiss and
 * cancel events fan out to every listener registered for them, and each listener receives the
 * BaseDialog.
 */
package com.dravivex.train.commonview.dialog.base;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.LayoutRes;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatDialog;
import androidx.core.content.ContextCompat;

import com.dravivex.train.commonview.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 对话框基类：由 {@link Builder} 设置内容、大小、位置、动画和监听后创建
 */
public class BaseDialog extends AppCompatDialog {

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * 对话框显示监听
     */
    public interface OnShowListener {
        void onShow(BaseDialog dialog);
    }

    /**
     * 对话框关闭监听
     */
    public interface OnDismissListener {
        void onDismiss(BaseDialog dialog);
    }

    /**
     * 对话框取消监听
     */
    public interface OnCancelListener {
        void onCancel(BaseDialog dialog);
    }

    /**
     * B is the concrete subclass builder, so the unchecked cast in each setter lets calls chain
     * without losing subclass methods, e.g. new
     * MessageDialog.Builder(c).setWidth(100).setTitle(t).
     */
    @SuppressWarnings("unchecked")
    public static class Builder<B extends Builder<?>> {

        private final Context context;
        /**
         * Null until create runs; each create replaces it with a new dialog.
         */
        private BaseDialog dialog;
        private View contentView;

        /**
         * Window defaults are wrap content, no gravity, animation 0, cancelable, cancel on outside
         * tap, modal touches and a dimmed background.
         */
        private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int gravity = Gravity.NO_GRAVITY;
        private int animStyle = 0;
        private boolean cancelable = true;
        private boolean canceledOnTouchOutside = true;
        private boolean touchModal = true;
        private boolean backgroundDimEnabled = true;

        private final List<OnShowListener> showListeners = new ArrayList<>();
        private final List<OnDismissListener> dismissListeners = new ArrayList<>();
        private final List<OnCancelListener> cancelListeners = new ArrayList<>();

        public Builder(Context context) {
            this.context = context;
        }

        public Context getContext() {
            return context;
        }

        /**
         * 取得创建对话框的 Activity，上下文不是 Activity 时返回 null
         */
        public Activity getActivity() {
            Context c = context;
            // Walks the ContextWrapper chain, so a wrapped Activity context still resolves to its
            // Activity. An application context ends the loop and gives null.
            while (c instanceof ContextWrapper) {
                if (c instanceof Activity) {
                    return (Activity) c;
                }
                c = ((ContextWrapper) c).getBaseContext();
            }
            return null;
        }

        public String getString(@StringRes int id) {
            return context.getString(id);
        }

        public B setContentView(@LayoutRes int layoutId) {
            // Inflating against a throwaway FrameLayout without attaching lets the root's layout_
            // attributes be read. Until this runs contentView is null, so findViewById and
            // postDelayed would throw NullPointerException.
            contentView = LayoutInflater.from(context).inflate(layoutId, new FrameLayout(context), false);
            return (B) this;
        }

        public View getContentView() {
            return contentView;
        }

        public <V extends View> V findViewById(int id) {
            return contentView.findViewById(id);
        }

        public B setWidth(int width) {
            this.width = width;
            return (B) this;
        }

        public B setHeight(int height) {
            this.height = height;
            return (B) this;
        }

        /**
         * 为 false 时对话框后面的窗口不变暗
         */
        public B setBackgroundDimEnabled(boolean enabled) {
            this.backgroundDimEnabled = enabled;
            return (B) this;
        }

        public <S> S getSystemService(Class<S> serviceClass) {
            return ContextCompat.getSystemService(context, serviceClass);
        }

        /**
         * 延迟执行 action（在内容视图的消息队列上）
         */
        public boolean postDelayed(Runnable action, long delayMillis) {
            return contentView.postDelayed(action, delayMillis);
        }

        public B setGravity(int gravity) {
            this.gravity = gravity;
            return (B) this;
        }

        public B setAnimStyle(int animStyle) {
            this.animStyle = animStyle;
            return (B) this;
        }

        public B setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return (B) this;
        }

        public B setCanceledOnTouchOutside(boolean cancel) {
            this.canceledOnTouchOutside = cancel;
            return (B) this;
        }

        /**
         * 为 false 时对话框外的触摸交给下面的窗口处理
         */
        public B setTouchModal(boolean touchModal) {
            this.touchModal = touchModal;
            return (B) this;
        }

        public B setOnShowListener(OnShowListener listener) {
            // Despite its name, this appends: earlier show listeners stay registered and all of
            // them run in order.
            showListeners.add(listener);
            return (B) this;
        }

        public B setOnDismissListener(OnDismissListener listener) {
            dismissListeners.add(listener);
            return (B) this;
        }

        public B addOnCancelListener(OnCancelListener listener) {
            cancelListeners.add(listener);
            return (B) this;
        }

        public BaseDialog create() {
            // Every call builds a fresh dialog from the current settings, so setters used after
            // create only affect a later create, not the dialog already built.
            dialog = new BaseDialog(context, R.style.BaseDialogTheme);
            dialog.setContentView(contentView);
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            dialog.setOnShowListener(d -> {
                for (OnShowListener listener : showListeners) {
                    // Listeners get the BaseDialog itself, not the plain DialogInterface the
                    // framework passes as d.
                    listener.onShow(dialog);
                }
            });
            dialog.setOnDismissListener(d -> {
                for (OnDismissListener listener : dismissListeners) {
                    listener.onDismiss(dialog);
                }
            });
            dialog.setOnCancelListener(d -> {
                for (OnCancelListener listener : cancelListeners) {
                    listener.onCancel(dialog);
                }
            });
            Window window = dialog.getWindow();
            if (window != null) {
                WindowManager.LayoutParams params = window.getAttributes();
                // Example: MessageDialog passes a pixel width such as 810 and keeps height at
                // WRAP_CONTENT here, then adjusts the height after show.
                params.width = width;
                params.height = height;
                params.gravity = gravity;
                params.windowAnimations = animStyle;
                window.setAttributes(params);
                if (!backgroundDimEnabled) {
                    // Dimming is removed only when it has been disabled; otherwise the window
                    // keeps whatever dimming its theme sets.
                    window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                }
                if (!touchModal) {
                    window.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
                }
            }
            return dialog;
        }

        public BaseDialog show() {
            // create runs only the first time, so later shows redisplay the same dialog.
            // Subclasses that override create, such as MessageDialog, have their checks run here
            // too.
            if (dialog == null) {
                create();
            }
            dialog.show();
            return dialog;
        }

        public void dismiss() {
            // Does nothing before the first create.
            if (dialog != null) {
                dialog.dismiss();
            }
        }

        /**
         * 对话框是否正在显示
         */
        public boolean isShowing() {
            return dialog != null && dialog.isShowing();
        }

        public BaseDialog getDialog() {
            return dialog;
        }
    }
}
