/*
 * Adapts AvatarUploader for ID-card photos by sending the chosen image to the system crop activity
 * and reporting where the result was saved. cropPhoto picks a new output path and keeps it in
 * mOutPutPath. It rejects image types other than JPEG, PNG, JPG or BMP with a toast, and otherwise
 * starts the crop with that path as output. When imageUpload1 is called, the stored path is handed
 * to the ImageCropListener. The default-head hooks are turned off or left empty.
 */
package com.pingan.course.module.ai.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.Toast;

import com.dravivex.train.ImageFileUtils;
import com.pingan.base.util.AvatarUploader;
import com.pingan.base.util.AvatarUploader.ResultCallback;
import com.pingan.common.core.R;
import com.pingan.common.core.toast.ToastN;
import com.pingan.jar.utils.StorageUtils;

import java.io.File;

public class IDCardSelectHelper extends AvatarUploader {

    private ImageCropListener mImageCropListener;
    private Context mContext;
    private String mOutPutPath;





    /**
     * constructor
     * @param activity activity
     * @param imageCropListener imageCropListener
     * @param callback callback
     */
    public IDCardSelectHelper(Activity activity, ImageCropListener imageCropListener, ResultCallback callback) {
        super(activity, callback);
        this.mImageCropListener = imageCropListener;
        this.mContext = activity;
    }


    @Override
    public void cropPhoto(Uri data) {
        // The path is kept in the field because imageUpload1 reports this value, not anything from
        // its Intent. Each call replaces it, so only the latest path is ever reported.
        mOutPutPath = getOutPutPath();
        Uri output = Uri.fromFile(new File(mOutPutPath));


        String imageType = ImageFileUtils.getImageType(mOutPutPath);
        // An empty type stops here with the same toast as an unsupported one, and no crop is
        // started.
        if(TextUtils.isEmpty(imageType)){
            ToastN.show(mContext, R.string.zn_sdk_ai_image_type_error, Toast.LENGTH_SHORT);
            return;
        }

        String IMAGE_TYPE_JPEG = "JPEG";
        String IMAGE_TYPE_PNG = "PNG";
        String IMAGE_TYPE_JPG = "JPG";
        // bmp注意就是bmp， 不是bitmap
        String IMAGE_TYPE_BMP = "BMP";


        // The match ignores case, so "jpeg" or "Png" pass; any other type stops before the crop
        // intent is built.
        if(!(IMAGE_TYPE_JPEG.equalsIgnoreCase(imageType) || IMAGE_TYPE_PNG.equalsIgnoreCase(imageType)
                || IMAGE_TYPE_JPG.equalsIgnoreCase(imageType) || IMAGE_TYPE_BMP.equalsIgnoreCase(imageType))){
            ToastN.show(mContext, R.string.zn_sdk_ai_image_type_error, Toast.LENGTH_SHORT);
            return;
        }


        final Intent intent = new Intent("com.android.camera.action.CROP");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(data, "image/*");
        intent.putExtra("crop", "circle");
        intent.putExtra("scale", true);
        // With return-data false and the output extra set, the cropped image is written to the
        // file URI instead of coming back inside the result Intent.
        intent.putExtra("return-data", false);
        intent.putExtra("output", output);
        intent.putExtra("noFaceDetection", true);
        ((Activity) mContext).startActivityForResult(intent, 8);
    }

    @Override
    public boolean hasDefaultHeadItem() {
        return false;
    }

    @Override
    public void initHandler() {

    }

    @Override
    public void setDefaultHeadImg(Button headImageDefault) {

    }

    /**
     * 返回裁剪后的照片存储路径
     */
    public String getOutPutPath() {
        // The millisecond timestamp makes the name differ per call, and the name always ends in
        // ".jpg" whatever the source type.
        return StorageUtils.getImageDir(mContext) + System.currentTimeMillis() + ".jpg";
    }

    @Override
    public void imageUpload1(Intent data) {
        // Without a listener, the crop result is dropped silently.
        if(mImageCropListener != null){
            mImageCropListener.onCropFinish(mOutPutPath);
        }
    }

    /**
     * The interface Image crop listener.
     */
    public interface ImageCropListener {

        /**
         * On crop finish.
         *
         * @param photoPath the photo path
         */
        void onCropFinish(String photoPath);
    }
}
