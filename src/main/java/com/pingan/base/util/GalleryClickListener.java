/*
 * Handles the album choice in the avatar dialog by opening an image picker over external media
 * with request code 6.
 */
package com.pingan.base.util;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

import com.pingan.base.activity.BaseActivity;
import com.pingan.common.core.R;
import com.pingan.common.core.toast.ToastN;

public class GalleryClickListener implements View.OnClickListener {
    public final AvatarUploader owner;

    public GalleryClickListener(AvatarUploader avatarUploader) {
        this.owner = avatarUploader;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent("android.intent.action.PICK");
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        // If no activity can handle the pick, the exception becomes a toast; the dialog is
        // dismissed whether or not the launch succeeded.
        try {
            ((BaseActivity) this.owner.mContext).startFragmentForResult(intent, 6, this.owner);
        } catch (Exception e) {
            ToastN.show(this.owner.mContext, this.owner.mContext.getString(R.string.zn_sdk_no_photo_album), 0);
        }
        this.owner.popUplodImageSelect.dismiss();
    }
}
