/*
 * Builds a compound input row by inflating one layout and configuring its parts from XML
 * attributes once, during construction. An editable flag chooses between a live XEditText and a
 * read-only TextView, and getText and setContentText use the same flag later, so they follow the
 * mode chosen in init. The right side shows either an image, a text label or a password show/hide
 * checkbox, and the checkbox switches masking through setPasswordVisible. Clicks on the read-only
 * text, the right image and the right text all go to one ClickCallback field, which is read at
 * click time, so it can be set after construction.
 */
package com.dravivex.train.commonview.edittext;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dravivex.train.commonview.R;
import androidx.core.content.ContextCompat;

/**
 * 功能描述：组合式密码输入框
 * <p>
 * 可直接输入可展示密码状态 edit
 * 可展示不可输入 tv
 *
 */
public class EhrInputView extends FrameLayout {

    /**
     * The child view fields are public and are assigned only in init, after the layout is inflated
     * into this view.
     */
    public XEditText editText;
    public TextView contentText;
    public ImageView leftIcon;
    public ImageView rightImage;
    public TextView rightText;
    public View verticalBar;
    public CheckBox passwordCheckBox;
    /**
     * Set from the ehr_is_edit attribute, which defaults to true; it decides which text view is
     * shown and which one the text accessors use.
     */
    public boolean editable;
    /**
     * Holds one shared callback for every forwarded click; a null value means clicks are ignored.
     */
    public ClickCallback clickListener;

    public EhrInputView(@NonNull Context context) {
        this(context, null);
    }

    public EhrInputView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EhrInputView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Must run before any other method, because every child field is found here; findViewById
     * needs the inflate call to have attached the layout to this view first.
     */
    public final void init(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.view_ehr_input, this);
        editText = (XEditText) findViewById(R.id.view_edit_password);
        contentText = (TextView) findViewById(R.id.view_tv_content);
        passwordCheckBox = (CheckBox) findViewById(R.id.view_cb_password_show);
        View lineView = findViewById(R.id.view_line);
        leftIcon = (ImageView) findViewById(R.id.pub_iv_password_icon);
        rightImage = (ImageView) findViewById(R.id.view_iv_right);
        rightText = (TextView) findViewById(R.id.view_tv_right);
        verticalBar = findViewById(R.id.view_vertical_bar);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.EhrInputView);
        String hint = typedArray.getString(R.styleable.EhrInputView_ehr_hint);
        String content = typedArray.getString(R.styleable.EhrInputView_ehr_content);
        String rightContent = typedArray.getString(R.styleable.EhrInputView_ehr_right_text);
        int hintColor = typedArray.getColor(R.styleable.EhrInputView_ehr_hint_color, ContextCompat.getColor(context, R.color.cBBBEC4));
        int contentColor = typedArray.getColor(R.styleable.EhrInputView_ehr_content_color, ContextCompat.getColor(context, R.color.c495060));
        ColorStateList rightColor = typedArray.getColorStateList(R.styleable.EhrInputView_ehr_right_textColor);

        boolean showPwdDrawable = typedArray.getBoolean(R.styleable.EhrInputView_ehr_showPwdDrawableEnable, true);
        boolean showRightImage = typedArray.getBoolean(R.styleable.EhrInputView_ehr_show_right_image, false);
        boolean showRightText = typedArray.getBoolean(R.styleable.EhrInputView_ehr_show_right_textView, false);
        boolean showLine = typedArray.getBoolean(R.styleable.EhrInputView_ehr_show_line, true);
        boolean showVerticalBar = typedArray.getBoolean(R.styleable.EhrInputView_ehr_show_right_vertical_bar, false);

        int leftImageIconRes = typedArray.getResourceId(R.styleable.EhrInputView_ehr_left_icon, R.drawable.view_icon_password);
        int rightImageIconRes = typedArray.getResourceId(R.styleable.EhrInputView_ehr_right_icon, R.drawable.commonview_shape_white_round_10_bg);
        // The value -1 marks the attribute as absent, so the input type from the layout is kept
        // unless ehr_input_type is given.
        int inputType = typedArray.getInt(R.styleable.EhrInputView_ehr_input_type, -1);
        // getDimension returns pixels, and the cast truncates them, so 12.7 becomes 12; the 100.0F
        // fallback is used as 100 pixels with no density scaling.
        int rightWidth = (int) typedArray.getDimension(R.styleable.EhrInputView_ehr_right_width, 100.0F);
        editable = typedArray.getBoolean(R.styleable.EhrInputView_ehr_is_edit, true);

        editText.setHintTextColor(hintColor);
        editText.setTextColor(contentColor);
        // The initial content goes only to editText, even when the view is in read-only mode and
        // editText is hidden.
        if (!TextUtils.isEmpty(content)) {
            editText.setText(content);
        }
        leftIcon.setImageResource(leftImageIconRes);
        if (inputType != -1) {
            editText.setInputType(inputType);
        }
        // In editable mode the hint goes to editText and contentText is hidden; in read-only mode
        // the roles swap and only contentText gets a click handler.
        if (editable) {
            if (!TextUtils.isEmpty(hint)) {
                editText.setHint(hint);
            }
            contentText.setVisibility(GONE);
            editText.setVisibility(VISIBLE);
        } else {
            if (!TextUtils.isEmpty(hint)) {
                contentText.setHint(hint);
            }
            contentText.setVisibility(VISIBLE);
            editText.setVisibility(GONE);
            contentText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onClick(v);
                    }
                }
            });
        }
        // The right-side options are checked in priority order: image, then text, then the
        // password checkbox. For example, setting both show_right_image and show_right_textView
        // shows only the image.
        if (showRightImage) {
            rightImage.setVisibility(VISIBLE);
            rightImage.setImageResource(rightImageIconRes);
            ViewGroup.LayoutParams layoutParams = rightImage.getLayoutParams();
            layoutParams.width = rightWidth;
            rightImage.setLayoutParams(layoutParams);
            rightText.setVisibility(GONE);
            passwordCheckBox.setVisibility(GONE);

        } else if (showRightText) {
            // When no right text color is set, a single fixed color from the resources is wrapped
            // in a ColorStateList.
            rightText.setVisibility(VISIBLE);
            rightText.setTextColor(rightColor == null ?
                    ColorStateList.valueOf(ContextCompat.getColor(context, R.color.c0BB27A)) :
                    rightColor);
            rightText.setText(rightContent);
            rightText.setWidth(rightWidth);
            rightImage.setVisibility(GONE);
            passwordCheckBox.setVisibility(GONE);
        } else {
            // The checkbox appears only when neither right option is on and
            // ehr_showPwdDrawableEnable stays at its default of true.
            passwordCheckBox.setVisibility(showPwdDrawable ? VISIBLE : GONE);
            rightText.setVisibility(GONE);
            rightImage.setVisibility(GONE);
        }

        // These handlers are set whatever the visibility, so a right view made visible later still
        // forwards its clicks.
        rightImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
            }
        });

        rightText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
            }
        });

        verticalBar.setVisibility(showVerticalBar ? VISIBLE : GONE);
        lineView.setVisibility(showLine ? VISIBLE : GONE);
        // recycle comes after the last attribute read, because the TypedArray must not be used
        // after it is released.
        typedArray.recycle();


        // The listener is set after setup, so calling setChecked from outside also switches the
        // masking through setPasswordVisible.
        passwordCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setPasswordVisible(isChecked);
            }
        });
    }

    /**
     * When visible is true the text is shown plainly; when false it is masked with the password
     * transformation.
     */
    public void setPasswordVisible(boolean visible) {
        editText.setTransformationMethod(visible ? HideReturnsTransformationMethod.getInstance() :
                PasswordTransformationMethod.getInstance());
        // Moves the cursor to the end of the text after the transformation changes.
        editText.setSelection(editText.length());
    }

    /**
     * @return EditText
     */
    public EditText getEdittext() {
        return editText;
    }

    /**
     * @return 获取右侧 图标
     */
    public ImageView getRightImageView() {
        return rightImage;
    }

    /**
     * @return 获取右侧 文字
     */
    public TextView getRightTextView() {
        return rightText;
    }

    public @NonNull
    String getText() {
        // Editable mode returns editText's text trimmed, so "  ab " gives "ab", and null text
        // gives an empty string. Read-only mode returns contentText's text without trimming.
        if (editText != null && editable) {
            Editable editable = editText.getText();
            if (editable == null) {
                return "";
            }
            return editable.toString().trim();
        } else if (contentText != null) {
            return contentText.getText().toString();
        }
        return "";
    }

    public TextView getTvContentView() {
        return contentText;
    }

    /**
     * Writes to the same view that getText reads in the current mode, so a value set here can be
     * read back there.
     */
    public void setContentText(@NonNull String content) {
        if (editable && editText != null) {
            editText.setText(content);
        } else if (contentText != null) {
            contentText.setText(content);
        }
    }

    /**
     * Only editText's hint changes, so in read-only mode the hint shown on contentText stays as it
     * was.
     */
    public void setHint(@NonNull String hint) {
        if (editText != null) {
            editText.setHint(hint);
        }
    }

    /**
     * A static accessor that returns the current callback of the given view, which may be null.
     */
    public static ClickCallback getClickListener(EhrInputView view) {
        return view.clickListener;
    }


    /**
     * This overloads View's setOnClickListener with a ClickCallback parameter. It only stores the
     * callback, and the forwarding handlers set up in init pick it up on the next click.
     */
    public void setOnClickListener(ClickCallback onClickListener) {
        this.clickListener = onClickListener;
    }

    /**
     * Changes only the width in the existing layout params; the layout params must already be
     * present, as they are after inflation.
     */
    public void setRightImageWidth(int width) {
        if (rightImage != null) {
            ViewGroup.LayoutParams layoutParams = rightImage.getLayoutParams();
            layoutParams.width = width;
            rightImage.setLayoutParams(layoutParams);
        }
    }

    public void setRightText(@NonNull String text) {
        if (rightText != null) {
            rightText.setText(text);
        }
    }

    /**
     * The width is in pixels, like the ehr_right_width value applied in init.
     */
    public void setRightTextWidth(int width) {
        if (rightText != null) {
            rightText.setWidth(width);
        }
    }

    public interface ClickCallback {
        void onClick(View view);
    }
}
