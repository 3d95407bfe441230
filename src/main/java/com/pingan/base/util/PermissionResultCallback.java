/*
 * Receives the combined permission result from selectImg and either opens the upload dialog or
 * shows a denial toast.
 */
package com.pingan.base.util;

import io.reactivex.functions.Consumer;

import com.pingan.common.core.R;
import com.pingan.common.core.toast.ToastN;

public class PermissionResultCallback implements Consumer<Boolean> {
    public final AvatarUploader owner;

    public PermissionResultCallback(AvatarUploader avatarUploader) {
        this.owner = avatarUploader;
    }

    @Override
    public void accept(Boolean result) throws Exception {
        // A null owner context or a null result is ignored, so neither the dialog nor the toast
        // appears.
        if (this.owner.mContext != null && result != null) {
            if (result.booleanValue()) {
                this.owner.showSelDialog();
            } else {
                ToastN.show(this.owner.mContext, R.string.zn_sdk_camera_storage_permission_denied, 0);
            }
        }
    }
}
