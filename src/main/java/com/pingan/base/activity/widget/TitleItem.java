package com.pingan.base.activity.widget;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pingan.base.util.SizeUtils;

/**
 * One item of a title bar: an icon and a text side by side, each made when first set.
 */
public class TitleItem extends LinearLayout {
    private int mDefaultTextColor = 0xff333333;
    private int mDefaultTextSizeDp = 14;
    private int mDefaultTextPaddingDp = 0;
    private ImageView mImageView;
    private TextView mTextView;

    public TitleItem(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    public void setDefaulgTextColor(int color) {
        mDefaultTextColor = color;
    }

    public void setDefaultTextSizeDb(int sizeDp) {
        mDefaultTextSizeDp = sizeDp;
    }

    /** The space left and right of the text, in dp. */
    public void setmDefaultTextPadding(int paddingDp) {
        mDefaultTextPaddingDp = paddingDp;
    }

    /** Shows the icon resId in a box size pixels wide. */
    public void setImageResource(int resId, int size) {
        if (mImageView == null) {
            mImageView = new ImageView(getContext());
            mImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            addView(mImageView, 0, new LayoutParams(size, LayoutParams.MATCH_PARENT));
        }
        mImageView.getLayoutParams().width = size;
        mImageView.setImageResource(resId);
        mImageView.setVisibility(VISIBLE);
    }

    /** Shows text in the default colour and size; returns its view. */
    public TextView setText(String text) {
        if (mTextView == null) {
            mTextView = new TextView(getContext());
            mTextView.setGravity(Gravity.CENTER);
            mTextView.setTextColor(mDefaultTextColor);
            mTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mDefaultTextSizeDp);
            int padding = SizeUtils.dp2pix(getContext(), mDefaultTextPaddingDp);
            mTextView.setPadding(padding, 0, padding, 0);
            addView(mTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        mTextView.setText(text);
        mTextView.setVisibility(VISIBLE);
        return mTextView;
    }

    public TextView getTextView() {
        return mTextView;
    }

    public void setImageVisibility(int visibility) {
        if (mImageView != null) {
            mImageView.setVisibility(visibility);
        }
    }

    public void setTextVisibility(int visibility) {
        if (mTextView != null) {
            mTextView.setVisibility(visibility);
        }
    }
}
