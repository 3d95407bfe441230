/*
 * Hosts the mobile verification step. It reads flags from the launching Intent and puts either a
 * password fragment or an SMS code fragment into one container. When a fragment reports success
 * through MobileVerifyContract.IActivity, it starts the target activity named in the Intent,
 * passing on the results. The result code that comes back is handed to this activity's own caller
 * before it finishes. Back presses are offered to the hosted fragments first.
 */
package com.pingan.course.module.ai.mobile;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentTransaction;
import com.pingan.base.activity.BaseActivity;
import com.pingan.base.activity.BaseTitleFragment;
import com.pingan.base.util.CollectionUtil;
import com.pingan.common.core.R;
import com.pingan.common.core.log.ZNLog;
import com.pingan.component.data.account.LoginBusiness;

import java.util.List;

public class AIMobileVerifyActivity extends BaseActivity implements MobileVerifyContract.IActivity {

    private static final String  TAG                  = AIMobileVerifyActivity.class.getSimpleName();
    /**
     * Holds one of these two values in mVerifyType, chosen in initData.
     */
    public static        int     VERIFY_TYPE_CODE     = 2;
    public static        int     VERIFY_TYPE_PASSWORD = 1;
    public static final  String  KEY_PHONE_NUMBER     = "phoneNumber";
    public static final  String  KEY_PASSWORD         = "password";
    public static final  String  KEY_VERIFY_CODE      = "verifyCode";
    public static        String  KEY_VERIFY_FROM      = "verify_from";
    public static        String  KEY_NAVI_CLASS       = "class";
    public static        String  KEY_TIPS             = "tips";
    public static        String  KEY_VERIFY_CODE_TYPE = "verify_code_type";
    public static        String  KEY_NEED_SHOW_EXIT_DIALOG = "need_show_exit_dialog";
    public static        String  KEY_TYPE_DATA = "type_data";

    public static        String  KEY_NEED_VERIFY_PASSWORD = "need_verify_password";
    public static        String  KEY_EXIT_DIALOG_CONTENT = "exit_dialog_content";

    private              int     mVerifyType;
    private              String  mTypeTips;
    private              String  mVerifyCodeType;

    private void initData() {
        // The need_verify_password extra set to true selects the password screen; if it is false
        // or absent, the SMS code screen is used.
        mVerifyType = getIntent().getBooleanExtra(KEY_NEED_VERIFY_PASSWORD, false) ? VERIFY_TYPE_PASSWORD : VERIFY_TYPE_CODE;
        mTypeTips = getIntent().getStringExtra(KEY_TIPS);
        mVerifyCodeType = getIntent().getStringExtra(KEY_VERIFY_CODE_TYPE);
    }

    private void initialize() {
        initData();
        setVerifyType();
    }


    /**
     * Uses replace with no back stack, so back from this first screen leaves the activity instead
     * of showing an empty container.
     */
    private void setVerifyType() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (mVerifyType == VERIFY_TYPE_PASSWORD) {
            transaction.replace(R.id.zn_sdk_verify_container, PasswordVerifyFragment.newInstance());
        } else {
            transaction.replace(R.id.zn_sdk_verify_container, CodeVerifyFragment.newInstance(mTypeTips, mVerifyCodeType));
        }
        transaction.commit();
    }

    @Override
    public void changeVerifyMethod() {
        ZNLog.e(TAG, "changeVerifyMethod");
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.zn_sdk_verify_container, CodeVerifyFragment.newInstance(mTypeTips, mVerifyCodeType));
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result, whatever its request code, is passed up with only its result code; the
        // returned data Intent is not forwarded, and this activity closes.
        setResult(resultCode);
        finish();
    }


    @Override
    public void onBackPressed() {
        // Every BaseTitleFragment is asked, even after one returns true; the activity's own back
        // handling runs only if none of them consumed the press.
        boolean processByFragment = false;
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (!CollectionUtil.isEmpty(fragments)) {
            for (Fragment fragment : fragments) {
                if (fragment instanceof BaseTitleFragment) {
                    if (((BaseTitleFragment) fragment).onBackPressed()) {
                        processByFragment = true;
                    }
                }
            }
        }
        if (processByFragment) {
            return;
        }

        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zn_sdk_activity_face_verify);
        initialize();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears any waiting indicator still showing when the activity is torn down.
        cancelWaiting();
    }

    @Override
    public void onVerifySuccess(String verifyCode, String password) {
        // 校验通过
        try {
            // The target activity is found by the class name given in the class extra.
            Intent intent = new Intent(this, Class.forName(getIntent().getStringExtra(KEY_NAVI_CLASS)));
            //跳转目标页面
            intent.putExtra(KEY_VERIFY_CODE, verifyCode);
            intent.putExtra(KEY_PASSWORD, password);
            intent.putExtra(KEY_PHONE_NUMBER, LoginBusiness.getInstance().getBoundMobile());
            intent.putExtra(KEY_VERIFY_FROM, getIntent().getIntExtra(KEY_VERIFY_FROM, 0));
            intent.putExtra(KEY_TYPE_DATA, getIntent().getBundleExtra(KEY_TYPE_DATA));
            // The verify_from extra (0 if absent) is sent both as an extra and as the request
            // code.
            startActivityForResult(intent, getIntent().getIntExtra(KEY_VERIFY_FROM, 0));
        } catch (ClassNotFoundException e) {
            // If the named class cannot be loaded, the stack trace is printed and the user stays
            // on this screen.
            e.printStackTrace();
        }
    }

}
