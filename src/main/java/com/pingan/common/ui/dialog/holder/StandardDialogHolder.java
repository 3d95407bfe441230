/*
 * Drives a standard alert dialog layout from the values held by its ZDialog: initView looks up the
 * title, content, two buttons, spacer and button row, attachListener wires the buttons, and
 * updateView copies the dialog's texts into them and then resizes the buttons through
 * adjustButton. Every view field is null-checked before use, so the layout may omit any of them.
 * Each button click runs the matching callback, if one is set, and then dismisses the dialog.
 */
package com.pingan.common.ui.dialog.holder;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.SizeUtils;
import com.pingan.common.core.R;
import com.pingan.common.ui.dialog.ZDialog;

public class StandardDialogHolder extends DialogHolder {
    private TextView mTitleTextView;
    private TextView mContentTextView;
    private TextView mPositiveButton;
    private TextView mNegativeButton;
    private View mSpaceView;
    private ViewGroup mBtnLayout;

    public StandardDialogHolder(ZDialog dialog) {
        super(dialog);
    }

    @Override
    public int getDialogLayout() {
        return R.layout.zn_sdk_common_dialog_standard;
    }

    @Override
    public void initView() {
        super.initView();
        // findViewById returns null for an id absent from the layout, and the later methods
        // tolerate that. These lookups read mRootView from the base class, so they follow
        // super.initView().
        mTitleTextView = (TextView) mRootView.findViewById(R.id.zn_sdk_tv_title);
        mContentTextView = (TextView) mRootView.findViewById(R.id.zn_sdk_tv_content);
        mPositiveButton = (TextView) mRootView.findViewById(R.id.zn_sdk_tv_positive);
        mNegativeButton = (TextView) mRootView.findViewById(R.id.zn_sdk_tv_negative);
        mSpaceView = mRootView.findViewById(R.id.zn_sdk_space);
        mBtnLayout = (ViewGroup) mRootView.findViewById(R.id.zn_sdk_layout_btn);
    }

    @Override
    public void attachListener() {

        if (mPositiveButton != null) {
            mPositiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (dialog.mPositiveCallback != null) {
                        dialog.mPositiveCallback.onClick();
                    }
                    // Dismissal happens whether or not a callback exists, so a button with no
                    // callback still closes the dialog.
                    dialog.dismiss();
                }
            });
        }

        if (mNegativeButton != null) {
            mNegativeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (dialog.mNegativeCallback != null) {
                        dialog.mNegativeCallback.onClick();
                    }
                    dialog.dismiss();
                }
            });
        }
    }

    @Override
    public void updateView() {

        if (mTitleTextView != null) {
            if (!TextUtils.isEmpty(dialog.mTitle)) {
                mTitleTextView.setText(dialog.mTitle);
                mTitleTextView.setVisibility(View.VISIBLE);
            } else {
                mTitleTextView.setVisibility(View.GONE);
            }
        }

        if (mContentTextView != null) {
            // Content falls back in order: mContent, then mCsContent, and the view is hidden only
            // when both are empty.
            if (!TextUtils.isEmpty(dialog.mContent)) {
                mContentTextView.setText(dialog.mContent);
                mContentTextView.setVisibility(View.VISIBLE);
            } else {
                if(!TextUtils.isEmpty(dialog.mCsContent)){
                    mContentTextView.setText(dialog.mCsContent);
                    mContentTextView.setVisibility(View.VISIBLE);
                }else {
                    mContentTextView.setVisibility(View.GONE);
                }
            }
        }

        if (mPositiveButton != null) {
            if (!TextUtils.isEmpty(dialog.mPositiveText)) {
                mPositiveButton.setVisibility(View.VISIBLE);
            } else {
                mPositiveButton.setVisibility(View.GONE);
            }
            // The text is set even when it is empty, so a hidden button keeps no label from an
            // earlier update.
            mPositiveButton.setText(dialog.mPositiveText);
        }

        if (mSpaceView != null) {
            boolean isPositiveEmpty = !TextUtils.isEmpty(dialog.mPositiveText);
            mSpaceView.setVisibility(isPositiveEmpty ? View.VISIBLE : View.GONE);
        }

        if (mNegativeButton != null) {
            if (!TextUtils.isEmpty(dialog.mNegativeText)) {
                mNegativeButton.setVisibility(View.VISIBLE);
            } else {
                mNegativeButton.setVisibility(View.GONE);
            }
            mNegativeButton.setText(dialog.mNegativeText);
        }

        // This second check overrides the one above, so the spacer ends up visible only when both
        // button texts are non-empty; for example, positive "OK" with an empty negative text
        // leaves it gone.
        if (mSpaceView != null) {
            boolean isNegativeEmpty = !TextUtils.isEmpty(dialog.mNegativeText) && !TextUtils.isEmpty(dialog.mPositiveText);
            mSpaceView.setVisibility(isNegativeEmpty ? View.VISIBLE : View.GONE);
        }
        adjustButton();
    }

    /**
     * With fewer than two button texts, sets both buttons to 200dp wide, including one that is
     * hidden. It then sizes the button row to the taller button.
     */
    private void adjustButton() {
        boolean isLessButton = true;
        if (!TextUtils.isEmpty(dialog.mPositiveText) && !TextUtils.isEmpty(dialog.mNegativeText)) {
            isLessButton = false;
        }
        if (isLessButton) {
            if (mPositiveButton != null) {
                // The cast requires the button's parent to be a LinearLayout, otherwise a
                // ClassCastException is thrown.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mPositiveButton.getLayoutParams();
                layoutParams.width = SizeUtils.dp2px(200.0F);
                mPositiveButton.setLayoutParams(layoutParams);
            }
            if (mNegativeButton != null) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mNegativeButton.getLayoutParams();
                layoutParams.width = SizeUtils.dp2px(200.0F);
                mNegativeButton.setLayoutParams(layoutParams);
            }
        }

        if (mPositiveButton != null && mNegativeButton  != null&&mBtnLayout!=null) {
            // UNSPECIFIED lets each button report its natural size, and the row takes the taller
            // one; for example, 40px and 52px give 52px. A maximum of 0 leaves the row's height
            // unchanged.
            int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            mPositiveButton.measure(widthSpec, heightSpec);
            mNegativeButton.measure(widthSpec, heightSpec);
            int positiveHeight = mPositiveButton.getMeasuredHeight();
            int negativeHeight = mNegativeButton.getMeasuredHeight();
            int max = Math.max(positiveHeight, negativeHeight);
            if (max != 0) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mBtnLayout.getLayoutParams();
                layoutParams.height = max;
                mBtnLayout.setLayoutParams(layoutParams);
            }
        }
    }
}
