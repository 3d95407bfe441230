/*
 * An AppCompatEditText with only the inflation constructor, so it can be built from layout XML
 * with its attributes.
 */
package com.dravivex.train.commonview.edittext;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * The input field of {@link EhrInputView}.
 */
public class XEditText extends AppCompatEditText {

    public XEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
