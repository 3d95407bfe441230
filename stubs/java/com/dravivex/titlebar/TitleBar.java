// Stand-in for the TitleBar library (hjq TitleBar, renamed into com.dravivex.titlebar, not served):
// a bar with a left icon, a centred title and a right icon, whose clicks go to the
// OnTitleBarListener. XML attributes: app:title, app:leftIcon, app:rightIcon.
package com.dravivex.titlebar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravivex.train.R;

public class TitleBar extends FrameLayout implements View.OnClickListener {

    private static ITitleBarStyle style;

    /**
     * The left and right items are icon-only ImageViews here, with no text, while the library's
     * items are TextViews.
     */
    private final ImageView leftView;
    private final TextView titleView;
    private final ImageView rightView;
    private OnTitleBarListener listener;

    public static void initStyle(ITitleBarStyle style) {
        TitleBar.style = style;
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Padding (12dp) and title size (17sp) are fixed here; the library takes them from its
        // style.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        leftView = addItem(new ImageView(context), Gravity.START | Gravity.CENTER_VERTICAL, padding);
        titleView = addItem(new TextView(context), Gravity.CENTER, padding);
        rightView = addItem(new ImageView(context), Gravity.END | Gravity.CENTER_VERTICAL, padding);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setSingleLine();
        if (style != null) {
            setBackground(style.getBackground());
            leftView.setImageDrawable(style.getLeftIcon());
            titleView.setTextColor(style.getTitleColor());
        }
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.TitleBar);
        if (array.hasValue(R.styleable.TitleBar_title)) {
            setTitle(array.getText(R.styleable.TitleBar_title));
        }
        if (array.hasValue(R.styleable.TitleBar_leftIcon)) {
            setLeftIcon(array.getDrawable(R.styleable.TitleBar_leftIcon));
        }
        if (array.hasValue(R.styleable.TitleBar_rightIcon)) {
            rightView.setImageDrawable(array.getDrawable(R.styleable.TitleBar_rightIcon));
        }
        array.recycle();
    }

    private <V extends View> V addItem(V view, int gravity, int padding) {
        view.setPadding(padding, padding, padding, padding);
        view.setOnClickListener(this);
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, gravity));
        return view;
    }

    public void setOnTitleBarListener(OnTitleBarListener listener) {
        this.listener = listener;
    }

    public CharSequence getTitle() {
        return titleView.getText();
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setTitle(int id) {
        setTitle(getResources().getText(id));
    }

    public Drawable getLeftIcon() {
        return leftView.getDrawable();
    }

    public void setLeftIcon(Drawable drawable) {
        leftView.setImageDrawable(drawable);
    }

    public void setRightIcon(int id) {
        rightView.setImageResource(id);
    }

    public View getLeftView() {
        return leftView;
    }

    @Override
    public void onClick(View v) {
        if (listener == null) {
            return;
        }
        if (v == leftView) {
            listener.onLeftClick(v);
        } else if (v == titleView) {
            listener.onTitleClick(v);
        } else {
            listener.onRightClick(v);
        }
    }
}
