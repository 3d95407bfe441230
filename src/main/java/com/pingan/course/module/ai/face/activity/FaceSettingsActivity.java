/*
 * Settings screen with a single switch that turns face recognition on or off, plus two explanation
 * texts that include the app name. The switch reads its first state from FaceConstant and writes
 * every change back at once, so the stored setting and the view always match. The title's left
 * button closes the screen, and the right button opens a help web page.
 */
package com.pingan.course.module.ai.face.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.StringUtils;
import com.pingan.base.activity.BaseActivity;
import com.pingan.base.router.RouterManager;
import com.pingan.common.core.R;
import com.pingan.common.core.viewclicklock.ViewClickClockListener;
import com.pingan.component.Components;
import com.pingan.component.ZNComponent;
import com.pingan.course.module.ai.face.utils.FaceConstant;
import com.pingan.jar.utils.url.UrlConfig;

/**
 * 人脸识别设置页面
 */
public class FaceSettingsActivity extends BaseActivity {
    private static final String TAG = "FaceSettingsActivity";
    private ImageView mCheckIv;
    private TextView mUseFaceTipsTv;
    private TextView mUseFaceSafeTipsTv;

    /**
     * Opens the page titled with the help string at the URL that UrlConfig gives for the
     * "FACE_HELP" key; the remaining arguments are passed to openWeb positionally as they stand.
     */
    private void gotoHelp() {
        RouterManager.getInstance().getWebRouter()
                .openWeb(
                        this,
                        getString(R.string.zn_sdk_help),
                        UrlConfig.getUrl("FACE_HELP"),
                        "", "", "", "", "", Boolean.FALSE, 0, false, true, 0, null);
    }

    private void initTitle() {
        findViewById(R.id.zn_sdk_title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.zn_sdk_title_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoHelp();
            }
        });
    }

    private void initViews() {
        mCheckIv = (ImageView) findViewById(R.id.zn_sdk_check_iv);
        mUseFaceTipsTv = (TextView) findViewById(R.id.zn_sdk_use_face_tips_tv);
        // The app name from the ZNComponent instance fills the placeholder in each tips string.
        mUseFaceTipsTv.setText(StringUtils.getString(R.string.zn_sdk_setting_face_settings_tips, Components.find(ZNComponent.class).getAppName()));

        mUseFaceSafeTipsTv = (TextView) findViewById(R.id.zn_sdk_use_face_safe_tips_tv);
        mUseFaceSafeTipsTv.setText(StringUtils.getString(R.string.zn_sdk_setting_face_settings_bottom_tips, Components.find(ZNComponent.class).getAppName()));

        // Selected means enabled. Each click flips the selection and saves the new value, so two
        // quick taps end back at the first state.
        mCheckIv.setSelected(FaceConstant.isFaceEnabled(this));
        mCheckIv.setOnClickListener(new ViewClickClockListener() {
            @Override
            public void onClockClick(View v) {
                mCheckIv.setSelected(!mCheckIv.isSelected());
                FaceConstant.setFaceEnabled(FaceSettingsActivity.this, mCheckIv.isSelected());
            }
        });
    }

    private void initialize() {
        initViews();
        initTitle();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_TRANSLUCENT_STATUS exists from KitKat on, hence the check, and clearing it before
        // setContentView keeps the layout from drawing under a translucent status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.zn_sdk_activity_face_settings);
        initialize();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
