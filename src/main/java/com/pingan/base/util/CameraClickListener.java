/*
 * Handles the camera choice in the avatar dialog. After checking camera permission and free
 * storage, it picks an output Uri, stores it in the owner's mUri, launches image capture with
 * request code 7, and closes the dialog.
 */
package com.pingan.base.util;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;

import androidx.core.content.PermissionChecker;

import com.dravivex.train.ImageFileUtils;
import com.pingan.base.activity.BaseActivity;
import com.pingan.common.core.R;
import com.pingan.common.core.ZnFileProvider;
import com.pingan.common.core.toast.ToastN;
import com.pingan.component.data.account.LoginBusiness;
import com.pingan.jar.utils.StorageUtils;

import java.io.File;

public class CameraClickListener implements View.OnClickListener {
    public final AvatarUploader owner;

    public CameraClickListener(AvatarUploader avatarUploader) {
        this.owner = avatarUploader;
    }

    @Override
    public void onClick(View v) {
        // 0 is PERMISSION_GRANTED; any other value stops here with a toast and leaves the dialog
        // open.
        if (PermissionChecker.checkSelfPermission(this.owner.mContext, "android.permission.CAMERA") != 0) {
            ToastN.show(this.owner.mContext, "请检查是否打开了相机权限", 0);
        } else if (StorageUtils.isStorageEmpty()) {
            ToastN.show(this.owner.mContext, this.owner.mContext.getString(R.string.zn_sdk_MyInfoFragment_SDCardFull), 1);
        } else {
            String tempHeadPath = ImageFileUtils.getCameraImageFile(this.owner.mContext).getAbsolutePath();
            LoginBusiness.getInstance().getLoginUmid();
            // API 23 and below use a plain file Uri, one listed device model gets a newly created
            // image file, and every other case uses a provider Uri for the same camera image path.
            if (Build.VERSION.SDK_INT <= 23) {
                this.owner.mUri = Uri.fromFile(ImageFileUtils.getCameraImageFile(this.owner.mContext));
            } else if ("Meizu".equalsIgnoreCase(Build.MANUFACTURER) && "PRO 7-S".equals(Build.MODEL)) {
                this.owner.mUri = Uri.fromFile(ImageFileUtils.createImageFile(this.owner.mContext, ""));
            } else {
                this.owner.mUri = ZnFileProvider.getFileUri(this.owner.mContext, new File(tempHeadPath));
            }
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            // "output" is MediaStore.EXTRA_OUTPUT, so the camera writes to mUri, which
            // photographUplod reads later.
            intent.putExtra("output", this.owner.mUri);
            ((BaseActivity) this.owner.mContext).startFragmentForResult(intent, 7, this.owner);
            this.owner.popUplodImageSelect.dismiss();
        }
    }
}
