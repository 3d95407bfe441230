/*
 * Applies image and tint attributes to an ImageView and keeps its drawable tinted.
 * loadFromAttributes reads the source and tint attributes from XML. The tint setters store values
 * in imageTint and re-run applyImageTint, which setImageResourceCompat also calls. applyImageTint
 * clears the drawable's color filter, then tints it from the view's own tint list and mode when
 * shouldUseFrameworkTint allows and the view has either; otherwise it uses imageTint, then
 * fallbackTint.
 */
package com.dravivex.train;

import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;
import androidx.core.view.ViewCompat;

/**
 * A helper class for more easily managing view attributes on an ImageView. When {@link
 * android.widget.ImageView} is extended, the corresponding calls should be delegated to this
 * class.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
public class AppCompatImageHelper {
  @NonNull
  public final ImageView imageView;
  /**
   * Reused holder that applyInternalTint fills from the view's tint list and mode; its contents
   * are reset on each call.
   */
  public TintInfo internalTint;
  public TintInfo imageTint;
  /**
   * Used by applyImageTint only when imageTint is null; on APIs above 21 it also switches on the
   * view-level tint path.
   */
  public TintInfo fallbackTint;

  public AppCompatImageHelper(@NonNull ImageView view) {
    imageView = view;
  }

  public void loadFromAttributes(AttributeSet attrs, int defStyleAttr) {
    StyledAttributes attributes = StyledAttributes.obtainStyledAttributes(
        imageView.getContext(), attrs, androidx.appcompat.R.styleable.AppCompatImageView, defStyleAttr, 0);
    TypedArray typedArray = attributes.getTypedArray();
    ViewCompat.saveAttributeDataForStyleable(imageView, imageView.getContext(),
        androidx.appcompat.R.styleable.AppCompatImageView, attrs, typedArray, defStyleAttr, 0);
    try {
      Drawable drawable = imageView.getDrawable();
      // The srcCompat attribute is applied only when the view has no drawable yet; -1 marks the
      // attribute as absent.
      if (drawable == null) {
        int resourceId =
            attributes.getResourceId(androidx.appcompat.R.styleable.AppCompatImageView_srcCompat, -1);
        if (resourceId != -1) {
          drawable = ResourceDrawables.getDrawable(imageView.getContext(), resourceId);
          if (drawable != null) {
            imageView.setImageDrawable(drawable);
          }
        }
      }
      if (drawable != null) {
        DrawableTintUtils.clearColorFilter(drawable);
      }
      if (attributes.hasValue(androidx.appcompat.R.styleable.AppCompatImageView_tint)) {
        ColorStateList ColorStateList =
            attributes.getColorStateList(androidx.appcompat.R.styleable.AppCompatImageView_tint);
        // The tint and tint mode attributes are handed to the view itself, where applyInternalTint
        // later reads them back.
        ImageViewTintHelper.setTintList(imageView, ColorStateList);
      }
      if (attributes.hasValue(androidx.appcompat.R.styleable.AppCompatImageView_tintMode)) {
        PorterDuff.Mode tintMode = DrawableTintUtils
            .parseTintMode(attributes.getInt(androidx.appcompat.R.styleable.AppCompatImageView_tintMode, -1),
                null);
        ImageViewTintHelper.setTintMode(imageView, tintMode);
      }
    } finally {
      // Recycling in finally releases the styled attributes even when a drawable load or tint call
      // throws.
      attributes.recycle();
    }
  }

  public void setImageResourceCompat(int i) {
    // A resource id of 0 clears the image; in either case the tint is re-applied to the new
    // drawable.
    if (i != 0) {
      Drawable drawable = ResourceDrawables.getDrawable(imageView.getContext(), i);
      if (drawable != null) {
        DrawableTintUtils.clearColorFilter(drawable);
      }
      imageView.setImageDrawable(drawable);
    } else {
      imageView.setImageDrawable(null);
    }
    applyImageTint();
  }

  public void applyImageTint() {
    Drawable drawable = imageView.getDrawable();
    if (drawable != null) {
      DrawableTintUtils.clearColorFilter(drawable);
    }
    if (drawable == null) {
      return;
    }
    // When the view-level tint is used and present, imageTint and fallbackTint are skipped.
    if (shouldUseFrameworkTint() && applyInternalTint(drawable)) {
      return;
    }
    if (imageTint != null) {
      DrawableTintHelper.applyTint(drawable, imageTint, imageView.getDrawableState());
    } else if (fallbackTint != null) {
      DrawableTintHelper.applyTint(drawable, fallbackTint, imageView.getDrawableState());
    }
  }

  public final boolean shouldUseFrameworkTint() {
    int i = Build.VERSION.SDK_INT;
    // API 21 always tries the view-level tint, later versions try it only when fallbackTint is
    // set, and earlier versions never do.
    if (i > 21) {
      return fallbackTint != null;
    } else if (i == 21) {
      return true;
    }
    return false;
  }

  public final boolean applyInternalTint(@NonNull Drawable drawable) {
    if (internalTint == null) {
      internalTint = new TintInfo();
    }
    TintInfo internalTint = this.internalTint;
    // Resetting clears values left from an earlier call, so a tint removed from the view is not
    // re-applied.
    internalTint.reset();
    ColorStateList imageTintList = ImageViewTintHelper.getTintList(imageView);
    if (imageTintList != null) {
      internalTint.hasTintList = true;
      internalTint.tintList = imageTintList;
    }
    PorterDuff.Mode tintMode = ImageViewTintHelper.getTintMode(imageView);
    if (tintMode != null) {
      internalTint.hasTintMode = true;
      internalTint.tintMode = tintMode;
    }
    // Returns false when the view has neither a tint list nor a mode, letting applyImageTint fall
    // through to imageTint or fallbackTint.
    if (internalTint.hasTintList || internalTint.hasTintMode) {
      DrawableTintHelper.applyTint(drawable, internalTint, imageView.getDrawableState());
      return true;
    }
    return false;
  }

  // Returns false only when the background is a RippleDrawable on API 21 and above.
  public boolean hasRippleBackground() {
    Drawable background = imageView.getBackground();
    return Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP || !(background instanceof RippleDrawable);
  }

  /**
   * Creates imageTint on first use and re-tints the current drawable at once; the mode setter
   * below works the same way.
   */
  public void setSupportImageTintList(ColorStateList colorStateList) {
    if (imageTint == null) {
      imageTint = new TintInfo();
    }
    imageTint.tintList = colorStateList;
    imageTint.hasTintList = true;
    applyImageTint();
  }

  public ColorStateList getSupportImageTintList() {
    return imageTint != null ? imageTint.tintList : null;
  }

  public void setSupportImageTintMode(PorterDuff.Mode porterDuff) {
    if (imageTint == null) {
      imageTint = new TintInfo();
    }
    imageTint.tintMode = porterDuff;
    imageTint.hasTintMode = true;
    applyImageTint();
  }

  public PorterDuff.Mode getSupportImageTintMode() {
    return imageTint != null ? imageTint.tintMode : null;
  }
}
