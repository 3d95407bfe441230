/*
 * Lets a user pick a new avatar from the gallery or the camera, then hands the image to a
 * subclass-defined crop and upload step. selectImg asks for permissions, PermissionResultCallback
 * calls showSelDialog, and the dialog's listeners start activities through
 * BaseActivity.startFragmentForResult with this object as the listener. onFragmentResult then
 * routes each result: a gallery pick goes to imageUpload, a camera shot goes to photographUplod,
 * and both end in cropPhoto, whose crop result comes back to imageUpload1. The listeners share
 * mUri and popUplodImageSelect with this class.
 */
package com.pingan.base.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import androidx.core.net.UriKt;

import com.dravivex.train.ImageFileUtils;
import com.pingan.base.activity.BaseActivity;
import com.pingan.common.core.R;
import com.pingan.common.core.toast.ToastN;

import com.tbruyelle.rxpermissions2.RxPermissions;

import org.greenrobot.eventbus.EventBus;

import java.io.File;

public abstract class AvatarUploader implements BaseActivity.FragmentResultListener {
    /**
     * Request codes 6 and 7 also appear as literals in the gallery and camera listeners, so
     * changing these constants alone would break the routing in onFragmentResult.
     */
    public static final int ALBUM_HEAD = 6;
    public static final int CAMERA_HEAD = 7;
    public static final int IMAGE_CROP = 8;
    /**
     * Matches Activity.RESULT_OK; onFragmentResult compares against the literal -1.
     */
    public static final int RESULT_OK = -1;

    private static final String TAG = "j";
    public static final int TO_DEFAULT_HEAD_REQUEST = 5;
    public static final int UPLOAD_IMAGE_CODE = 1;
    public static final int UPLOAD_IMAGE_FAILED = -200;
    public static final int UPLOAD_IMAGE_INITIAL = -1;
    public static final int UPLOAD_IMAGE_SUSSCESS = 0;
    public Handler handler;
    /**
     * Camera output location; CameraClickListener writes it before the capture starts, and
     * photographUplod reads it afterwards.
     */
    public Uri mUri;
    /**
     * The listeners cast this to BaseActivity, so it must be one for the album and camera options
     * to launch.
     */
    public Activity mContext;
    public ResultCallback mCb;
    public UrlCallback mCbUrl;
    /**
     * Stays null until showSelDialog builds it; the click listeners that dismiss it are only
     * created after it is built.
     */
    public Dialog popUplodImageSelect = null;
    public String fromWhere = "";

    public interface ResultCallback {
        void onResult(int i, int i2);
    }

    public interface UrlCallback {
        void onUrlResult(int i, String str);
    }

    public abstract void cropPhoto(Uri uri);

    public abstract boolean hasDefaultHeadItem();

    public abstract void imageUpload1(Intent intent);

    public abstract void initHandler();

    public abstract void setDefaultHeadImg(Button button);

    public void selectImg() {
        // RxPermissions emits a single Boolean that is true only when all three permissions are
        // granted.
        new RxPermissions(this.mContext)
                .request("android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE").subscribe(new PermissionResultCallback(this));
    }

    final void showSelDialog() {
        View view = LayoutInflater.from(this.mContext).inflate(R.layout.zn_sdk_pop_upload_select_new, null);
        this.popUplodImageSelect = new Dialog(this.mContext, R.style.zn_sdk_FullHeightDialog);
        Window window = this.popUplodImageSelect.getWindow();
        // 80 is Gravity.BOTTOM, and width -1 with height -2 are MATCH_PARENT and WRAP_CONTENT, so
        // the sheet spans the full width at the bottom of the screen.
        window.setGravity(80);
        this.popUplodImageSelect.setCanceledOnTouchOutside(true);
        this.popUplodImageSelect.setContentView(view);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = -1;
        params.height = -2;
        window.setAttributes(params);
        ((Button) view.findViewById(R.id.zn_sdk_open_album)).setOnClickListener(new GalleryClickListener(this));
        ((Button) view.findViewById(R.id.zn_sdk_open_camera)).setOnClickListener(new CameraClickListener(this));
        // Subclasses decide whether a third option exists; without it, the button and its divider
        // line are hidden.
        if (hasDefaultHeadItem()) {
            setDefaultHeadImg((Button) view.findViewById(R.id.zn_sdk_open_default));
        } else {
            view.findViewById(R.id.zn_sdk_open_default).setVisibility(View.GONE);
            view.findViewById(R.id.zn_sdk_bottom_line).setVisibility(View.GONE);
        }
        ((Button) view.findViewById(R.id.zn_sdk_cancel_album)).setOnClickListener(new CancelClickListener(this));
        if (this.mContext != null && !this.mContext.isFinishing()) {
            boolean available = true;
            // isDestroyed only exists from API 17, so older devices rely on the isFinishing check
            // alone.
            if (Build.VERSION.SDK_INT < 17) {
                available = true;
            } else if (this.mContext.isDestroyed()) {
                available = false;
            }
            if (available) {
                this.popUplodImageSelect.show();
            }
        }
    }

    /**
     * On API 23 and below, the picked item is resolved to a file path and cropped as a file Uri,
     * and a null or empty path ends silently. Newer versions crop the returned Uri directly. A
     * null Intent does nothing, and a null Uri shows an error toast.
     */
    public void imageUpload(Intent data) {
        if (data != null) {
            Uri uri = data.getData();
            if (uri != null) {
                if (Build.VERSION.SDK_INT <= 23) {
                    String picturePath = ImageFileUtils.getImagePath(data, this.mContext);
                    if (picturePath != null && !picturePath.equals("")) {
                        cropPhoto(Uri.fromFile(new File(picturePath)));
                        return;
                    }
                    return;
                }
                cropPhoto(uri);
                return;
            }
            ToastN.show(this.mContext, this.mContext.getString(R.string.zn_sdk_pic_error), 0);
        }
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Intent data) {
        // Nothing happens unless the result is OK; the request codes are distinct, so at most one
        // branch below runs.
        if (resultCode == -1) {
            if (requestCode == ALBUM_HEAD) {
                imageUpload(data);
            }
            if (requestCode == CAMERA_HEAD) {
                // For two listed models from one manufacturer, photographUplod runs 200 ms later
                // through a new Handler instead of immediately.
                if ("samsung".equalsIgnoreCase(Build.MANUFACTURER)) {
                    String model = Build.MODEL;
                    if ("SCH-I939".equals(model) || "SCH-I939D".equals(model)) {
                        new Handler().postDelayed(new PhotographTask(this), 200);
                    } else {
                        photographUplod();
                    }
                } else {
                    photographUplod();
                }
            }
            if (requestCode == IMAGE_CROP) {
                imageUpload1(data);
            }
            // A default-head result calls the result callback with (2, 0), then sends two
            // broadcasts and an EventBus post to announce the change. The URL callback gets the
            // imgUrl extra only when both the Intent and the extra are present.
            if (requestCode == TO_DEFAULT_HEAD_REQUEST) {
                if (this.mCb != null) {
                    this.mCb.onResult(2, 0);
                    Intent intentOne = new Intent();
                    intentOne.setAction("com.pingan.mlplayer.updateView");
                    this.mContext.sendBroadcast(intentOne);
                    EventBus.getDefault().post(Class.class);
                    Intent intent = new Intent();
                    intent.setAction(this.mContext.getString(R.string.zn_sdk_info_broad_action));
                    this.mContext.sendBroadcast(intent);
                }
                if (this.mCbUrl != null && data != null) {
                    String imgUrl = data.getStringExtra("imgUrl");
                    if (imgUrl != null) {
                        this.mCbUrl.onUrlResult(2, imgUrl);
                    }
                }
            }
        }
    }

    /**
     * initHandler runs inside the constructor, before any subclass field initializers, so
     * implementations must not depend on those fields. Each constructor sets only one of mCb and
     * mCbUrl.
     */
    public AvatarUploader(Activity activity, ResultCallback cb) {
        this.mContext = activity;
        this.mCb = cb;
        initHandler();
    }

    public AvatarUploader(Activity activity, UrlCallback Cb) {
        this.mContext = activity;
        this.mCbUrl = Cb;
        initHandler();
    }

    public void photographUplod() {
        // Except for one manufacturer on API 23 and above, the Uri saved when the capture started
        // is cropped; in that case a file Uri is rebuilt from the camera image file path instead.
        if (!"vivo".equalsIgnoreCase(Build.MANUFACTURER) || Build.VERSION.SDK_INT < 23) {
            cropPhoto(this.mUri);
            return;
        }
        cropPhoto(UriKt.toUri(new File(ImageFileUtils.getCameraImageFile(this.mContext).getAbsolutePath())));
    }
}
