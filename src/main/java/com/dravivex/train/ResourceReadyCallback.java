/*
 * Callback told when a resource of type R is ready, together with a target that exposes its view
 * and its placeholder.
 */
package com.dravivex.train;

import android.graphics.drawable.Drawable;
import android.view.View;

public interface ResourceReadyCallback<R> {

    interface Target2 {
        View getView();

        Drawable getPlaceholder();

        void onLoadCleared(Drawable placeholder);
    }

    boolean onResourceReady(R resource, Target2 viewTarget);
}
