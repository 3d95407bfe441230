/*
 * Builds a centered, non-cancelable message dialog with a title, an optional image, message text
 * and cancel/confirm buttons, on top of BaseDialog.Builder's window setup. The constructor
 * inflates the layout and binds the views, so every setter writes straight into those views.
 * create refuses an empty message, and because BaseDialog.Builder.show calls create on first use,
 * that check also guards show. After showing, a posted adjustHeight call measures the laid-out
 * content and caps the window, message and image heights so that a long message fits on screen.
 */
package com.dravivex.train.commonview.dialog;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.StringRes;

import com.dravivex.train.ClickableSpanFactory;
import com.dravivex.train.DialogAnimStyle;
import com.dravivex.train.DialogButtonListener;
import com.dravivex.train.ScreenSizeKt;
import com.dravivex.train.commonview.R;
import com.dravivex.train.commonview.dialog.base.BaseDialog;

/**
 * 消息选择对话框
 */
public final class MessageDialog {
public static final class Builder extends BaseDialog.Builder<Builder> implements View.OnClickListener {

    public final TextView titleView;
    public final ImageView imageView;
    public final TextView messageView;
    public final TextView cancelView;
    public final View lineView;
    public final TextView confirmView;
    public DialogButtonListener listener;
    /**
     * When true, either button dismisses the dialog before the listener is called.
     */
    public boolean autoDismiss = true;

    public Builder(Context context) {
        super(context);
        // The layout must be inflated before any findViewById below, because lookups go through
        // the builder's content view. The width set next is three quarters of the smaller of
        // getScreenHeight and getScreenWidth, e.g. 1080 and 2340 give 810 px.
        setContentView(R.layout.view_dialog_message);
        // 对话框宽度
        setWidth((int) (Math.min(ScreenSizeKt.getScreenHeight(getActivity()), ScreenSizeKt.getScreenWidth(getActivity())) * 0.75));
        // 设置动画样式
        setAnimStyle(DialogAnimStyle.ANIM_CENTER);
        // 设置对话框重心位置
        setGravity(Gravity.CENTER);
        // Touching outside does not close it, and with setCancelable(false) below neither does the
        // back key, so only the buttons or code dismiss it.
        setCanceledOnTouchOutside(false);
        // 默认不能被取消
        setCancelable(false);

        titleView = (TextView) findViewById(R.id.dialogTvMessageTitle);
        messageView = (TextView) findViewById(R.id.dialogTvMessageMessage);
        imageView = (ImageView) findViewById(R.id.dialogIvPic);
        // The message is centered by default; setMessageGravity replaces this.
        messageView.setGravity(Gravity.CENTER);
        cancelView = (TextView) findViewById(R.id.dialogTvMessageCancel);
        lineView = findViewById(R.id.dialogVMessageLine);
        confirmView = (TextView) findViewById(R.id.dialogTvMessageConfirm);

        // Both buttons share this builder's onClick, which tells them apart by view identity.
        cancelView.setOnClickListener(this);
        confirmView.setOnClickListener(this);
    }

    /**
     * 设置取消按钮文本
     */
    public Builder setCancelText(@StringRes int id) {
        setCancelText(getString(id));
        return this;
    }

    /**
     * 设置取消的按钮文本
     */
    public Builder setCancelText(CharSequence text) {
        cancelView.setText(text);
        // Only the divider is toggled: a null or empty text hides it, while the cancel view keeps
        // its own visibility and simply shows the empty text.
        lineView.setVisibility(text != null && !"".equals(text.toString()) ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * 设置确定按钮文本
     */
    public Builder setConfirmText(@StringRes int id) {
        setConfirmText(getString(id));
        return this;
    }

    /**
     * 设置确定按钮文本
     */
    public Builder setConfirmText(CharSequence text) {
        confirmView.setText(text);
        return this;
    }

    /**
     * 设置确认按钮文本颜色
     */
    public Builder setConfirmTextColor(@ColorInt int color) {
        confirmView.setTextColor(color);
        return this;
    }

    /**
     * 设置取消按钮文本颜色
     */
    public Builder setCancelTextColor(@ColorInt int color) {
        cancelView.setTextColor(color);
        return this;
    }

    /**
     * 设置链接样式
     *
     * @param textColor 文本颜色
     * @param factory   ClickableSpanFactory
     */
    public Builder setLinkStyle(@ColorInt int textColor, ClickableSpanFactory factory) {
        // LinkMovementMethod makes spans in the message respond to taps, and the transparent
        // highlight keeps a colored box from appearing over a tapped link.
        messageView.setMovementMethod(LinkMovementMethod.getInstance());
        messageView.setHighlightColor(getContext().getResources().getColor(android.R.color.transparent));
        // Works on whatever message is already set, so call it after setMessage or
        // setSpannedMessage. Text that is not Spannable, or a null factory, leaves the message
        // unchanged apart from the movement method.
        CharSequence text = messageView.getText();
        if (text instanceof Spannable && factory != null) {
            int end = text.length();
            Spannable sp = (Spannable) text;
            URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
            SpannableStringBuilder style = new SpannableStringBuilder(text);
            // 要先清除全部超链接，再设置
            style.clearSpans();
            for (URLSpan url : urls) {
                // The factory's clickable span and the color span cover exactly the original URL
                // range; EXCLUSIVE_EXCLUSIVE keeps them from growing when text is inserted at
                // either edge.
                style.setSpan(factory.createClickableSpan(url), sp.getSpanStart(url), sp.getSpanEnd(url), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                style.setSpan(new ForegroundColorSpan(textColor), sp.getSpanStart(url), sp.getSpanEnd(url), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            messageView.setText(style);
        }
        return this;
    }

    /**
     * 设置点击监听
     */
    public Builder setListener(DialogButtonListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * 设置消息内容
     */
    public Builder setMessage(@StringRes int id) {
        setMessage(getString(id));
        return this;
    }

    /**
     * 设置消息内容
     */
    public Builder setSpannedMessage(Spanned text) {
        messageView.setText(text);
        return this;
    }

    /**
     * 设置消息内容
     */
    public Builder setMessage(CharSequence text) {
        messageView.setText(text);
        return this;
    }

    /**
     * 设置消息内容对齐方向。
     */
    public Builder setMessageGravity(int gravity) {
        messageView.setGravity(gravity);
        return this;
    }

    /**
     * 设置标题
     */
    public Builder setTitle(@StringRes int id) {
        setTitle(getString(id));
        return this;
    }

    /**
     * 设置标题
     */
    public Builder setTitle(CharSequence text) {
        titleView.setText(text);
        return this;
    }

    /**
     * 设置标题颜色
     */
    public Builder setTitleColor(@ColorInt int color) {
        titleView.setTextColor(color);
        return this;
    }

    @Override
    public BaseDialog create() {
        // Fails fast with IllegalArgumentException when the message text is empty. Because show
        // creates through this override, an unset message also makes the first show throw.
        if ("".equals(messageView.getText().toString())) {
            throw new IllegalArgumentException("Dialog message not null");
        }
        return super.create();
    }

    @Override
    public void onClick(View v) {
        // Dismissing first means the listener receives a dialog that is already closing; getDialog
        // still returns it, since dismiss does not clear the stored dialog.
        if (autoDismiss) {
            dismiss();
        }

        if (listener != null) {
            if (v == confirmView) {
                listener.onConfirm(getDialog());
            } else if (v == cancelView) {
                listener.onCancel(getDialog());
            }
        }
    }

    @Override
    public BaseDialog show() {
        BaseDialog dialog = super.show();
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams lps = window.getAttributes();
            // WRAP_CONTENT lets the window size itself to its content first; the cap is applied
            // once real measurements exist.
            lps.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lps);
            // Posting to a view's queue runs adjustHeight after the pending layout pass, so
            // getMeasuredHeight returns laid-out sizes rather than zero.
            cancelView.post(() -> adjustHeight(lps, window));
        }

        return dialog;
    }

    private void adjustHeight(WindowManager.LayoutParams lps, Window window) {
        // Example with a screen height of 2000 px: content taller than 1500 px gets a 1500 px
        // window, a message taller than 900 px is cut to 900 px, and so is a visible image.
        // Shorter content is left alone.
        if (getContentView().getMeasuredHeight() > ScreenSizeKt.getScreenHeight(getActivity()) * 0.75) {
            lps.height = (int) (ScreenSizeKt.getScreenHeight(getActivity()) * 0.75);
            if (messageView.getMeasuredHeight() > ScreenSizeKt.getScreenHeight(getActivity()) * 0.45) {
                messageView.getLayoutParams().height = (int) (ScreenSizeKt.getScreenHeight(getActivity()) * 0.45);
            }
            // The cast requires the image's parent in view_dialog_message to be a LinearLayout.
            if (imageView.getVisibility() == View.VISIBLE && imageView.getMeasuredHeight() > (int) (ScreenSizeKt.getScreenHeight(getActivity()) * 0.45)) {
                ((android.widget.LinearLayout.LayoutParams) imageView.getLayoutParams()).height = (int) (ScreenSizeKt.getScreenHeight(getActivity()) * 0.45);
            }
            // The window change is applied here; the message and image heights were changed in
            // place on their existing layout params.
            window.setAttributes(lps);
        }
    }
}
}
