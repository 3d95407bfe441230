/*
 * Closes the avatar selection dialog when Cancel is tapped, and does nothing if it is no longer
 * showing.
 */
package com.pingan.base.util;

import android.view.View;

public class CancelClickListener implements View.OnClickListener {
    public final AvatarUploader owner;

    public CancelClickListener(AvatarUploader avatarUploader) {
        this.owner = avatarUploader;
    }

    @Override
    public void onClick(View v) {
        if (this.owner.popUplodImageSelect.isShowing()) {
            this.owner.popUplodImageSelect.dismiss();
        }
    }
}
