package com.pingan.common.ui.imgload.impl.glide.transformation;

import android.content.Context;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * Rounds a loaded picture's corners by radius pixels, inset by the border width
 * (glide-transformations' rounded corners).
 */
public class GlideRoundTransform extends RoundedCornersTransformation {

    public GlideRoundTransform(Context context, int radius, int borderWidth) {
        super(radius, borderWidth);
    }
}
