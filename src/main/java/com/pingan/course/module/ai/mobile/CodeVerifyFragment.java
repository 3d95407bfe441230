/*
 * Screen for entering a six-digit SMS code sent to the account's bound mobile number. On start it
 * shows the masked number and the tip text, then opens a VerifyCodePopup that requests the code.
 * When that popup closes, a 60-second resend countdown starts if a request went out, and the code
 * keyboard is raised again. The complete button is enabled only at six characters; it checks the
 * code with CheckOptApi. On success it reports to the host activity and, for verify types 2 or 3,
 * to LifeFaceInterceptor.
 */
package com.pingan.course.module.ai.mobile;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.Observable;
import com.pajungly.gridpasswordview.GridPasswordView;
import com.trello.rxlifecycle3.android.FragmentEvent;
import com.pingan.base.activity.BaseTitleFragment;
import com.pingan.base.module.http.login.CheckOptApi;
import com.pingan.common.core.R;
import com.pingan.common.core.http.core.ZNApiSubscriber;
import com.pingan.common.core.http.util.ZNApiExecutor;
import com.pingan.common.core.log.ZNLog;
import com.pingan.common.core.toast.ToastN;
import com.pingan.component.data.account.LoginBusiness;
import com.pingan.course.module.ai.face.interceptor.LifeFaceInterceptor;
import com.pingan.course.module.login.activity.widget.VerifyCodePopup;
import com.pingan.jar.utils.common.CommonUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.TimeUnit;

public class CodeVerifyFragment extends BaseTitleFragment {

    public final static  int     VERIFY_TYPE_NORMAL = -1;
    private static final String  VERIFY_TYPE        = "verify_type";
    private              TextView mResendSMSButton;
    private              Button  mCompleteButton;
    private View mRootView;
    private GridPasswordView       mGridPasswordView;
    private String               mVerifyCode;
    private MobileVerifyContract.IActivity mIActivity;

    private int mVerifyType;
    private String mTypeTips;

    private VerifyCodePopup mGetVerCodePopWnd;
    private String mVerifyCodeType;


    private void dismissGetCodePopWindow() {
        if (mGetVerCodePopWnd != null) {
            mGetVerCodePopWnd.dismiss();
        }
    }


    /**
     * Builds the displayed number. With no stored area code, "13812345678" becomes "+86
     * 138****5678"; the regex needs eleven digits in a row, so shorter numbers are shown unmasked.
     * With an area code, "0065" becomes "+65"; "91234567" (8 digits, prefix 2) becomes "+65
     * 912**567", keeping the length; numbers of six digits or fewer are shown in full.
     */
    private String getTel() {
        String tel = LoginBusiness.getInstance().getTelWithoutAreaCode();

        // An empty stored number yields an empty string and skips the area-code lookup.
        if (TextUtils.isEmpty(tel)) {
            return "";
        }

        String areaCode = LoginBusiness.getInstance().getLoginItem().getMobilePhoneInternationalCode();

        int prefix;

        StringBuilder sb;
        String bindTel;

        if (TextUtils.isEmpty(areaCode)) {
            areaCode = "+86 ";
            bindTel = tel.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
            bindTel = areaCode + bindTel;
        } else {

            if (areaCode.startsWith("00")) {
                // replace swaps every occurrence of "00", not just the leading one.
                areaCode = areaCode.replace("00", "+");
            }
            // 号码长度不超过6位时不做*号替换
            if ((prefix = tel.length() - 6) <= 0) {
                prefix = 0;
            }
            if (prefix <= 0) {
                bindTel = areaCode + " " + tel;
            } else {
                sb = new StringBuilder();

                sb.append(tel.substring(0, 3));
                for (int i = 0, n = prefix; i < n; i++) {
                    sb.append("*");
                }
                sb.append(tel.substring(tel.length() - 3));//后三位.

                bindTel = areaCode + " " + sb.toString();
            }
        }
        return bindTel;
    }


    /**
     * With no arguments bundle the fields keep their defaults, so mVerifyType stays 0 rather than
     * VERIFY_TYPE_NORMAL.
     */
    private void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mTypeTips = bundle.getString(AIMobileVerifyActivity.KEY_TIPS);
            mVerifyCodeType = bundle.getString(AIMobileVerifyActivity.KEY_VERIFY_CODE_TYPE);
            mVerifyType = bundle.getInt(VERIFY_TYPE, VERIFY_TYPE_NORMAL);
        }
    }

    private void initView() {
        TextView typeText = mRootView.findViewById(R.id.zn_sdk_mobile_tips);
        TextView mobileText = mRootView.findViewById(R.id.zn_sdk_mobile_text);
        // 密码输入框
        mGridPasswordView = mRootView.findViewById(R.id.zn_sdk_password_view);
        mGridPasswordView.forceInputViewGetFocus();
        mGridPasswordView.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
            @Override
            public void onTextChanged(String text) {
                // The button is enabled only at exactly six characters, so it is off again as soon
                // as one is deleted.
                boolean enable = false;
                //完成键状态设置
                if (!TextUtils.isEmpty(text) && text.length() == 6) {
                    enable = true;
                }
                mCompleteButton.setEnabled(enable);
            }

            @Override
            public void onInputFinish(String text) {
                // mVerifyCode, the code later handed to the activity on success, changes only when
                // the input view reports it is full.
                mVerifyCode = text;
            }
        });

        mResendSMSButton = mRootView.findViewById(R.id.zn_sdk_resend_sms);
        mResendSMSButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the soft keyboard so it does not sit over the popup.
                CommonUtil.shrinkKeyboard(getActivity());
                showGetCodePopWindow();
            }
        });
        mCompleteButton = mRootView.findViewById(R.id.zn_sdk_complete_button);
        mCompleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verifyMobile(mGridPasswordView.getPassWord());
            }
        });

        // 弹框界面
        mGetVerCodePopWnd = new VerifyCodePopup(getActivity(), LoginBusiness.getInstance().getLoginItem().getMobilePhoneInternationalCode(),
                LoginBusiness.getInstance().getTelWithoutAreaCode(), mVerifyCodeType);

        mGetVerCodePopWnd.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Brings the window back to full opacity after the 0.6 dimming applied in
                // showGetCodePopWindow.
                WindowManager.LayoutParams attributes = getActivity().getWindow().getAttributes();
                attributes.alpha = 1.0f;
                getActivity().getWindow().setAttributes(attributes);
                // The resend countdown starts only if the popup actually sent a code request.
                if (mGetVerCodePopWnd.isRequesting()) {
                    startTimer();
                }

                cancelWaiting();

                showPasswordKeyboard();
            }
        });


        if (!TextUtils.isEmpty(LoginBusiness.getInstance().getLoginItem().getBoundMobile())) {
            mobileText.setText(getTel());
        }
        typeText.setText(getString(R.string.zn_sdk_ai_verify_mobile_tips, mTypeTips));
        // Posting delays the first popup until the root view's message queue runs it, after
        // attachment, so the decor view can host the popup.
        mRootView.post(new Runnable() {
            @Override
            public void run() {
                showGetCodePopWindow();
            }
        });
    }

    public static BaseTitleFragment newInstance(String tips, String verifyCodeType) {
        // Defaults to VERIFY_TYPE_NORMAL, which verifyMobile treats as neither of its follow-up
        // types 2 and 3.
        return  newInstance(tips, verifyCodeType, VERIFY_TYPE_NORMAL);
    }

    public static BaseTitleFragment newInstance(String tips, String verifyCodeType, int verifyType) {
        Bundle bundle = new Bundle();
        bundle.putString(AIMobileVerifyActivity.KEY_TIPS, tips);
        bundle.putString(AIMobileVerifyActivity.KEY_VERIFY_CODE_TYPE, verifyCodeType);
        bundle.putInt(VERIFY_TYPE, verifyType);
        CodeVerifyFragment fragment = new CodeVerifyFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * getDeclaredMethod finds only methods declared on the object's own class, not inherited ones;
     * setAccessible allows calling a non-public one.
     */
    private void setObjectFunction(Object obj) throws SecurityException,
            NoSuchMethodException, IllegalArgumentException,
            InvocationTargetException, IllegalAccessException {
        Class clazz = obj.getClass();
        Method method = clazz.getDeclaredMethod("forceInputViewGetFocus");
        method.setAccessible(true);
        method.invoke(obj);
    }

    private void showGetCodePopWindow() {
        // Refreshes the captcha before each showing, then dims the window behind the popup to 0.6.
        if (mGetVerCodePopWnd != null) {
            mGetVerCodePopWnd.refreshCaptcha();
            mGetVerCodePopWnd.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        }
        WindowManager.LayoutParams attributes = getActivity().getWindow().getAttributes();
        attributes.alpha = 0.6f;
        getActivity().getWindow().setAttributes(attributes);
    }

    private void showPasswordKeyboard() {
        // The 200 ms delay gives the popup's dismissal time to settle before focus is forced back
        // onto the code input.
        mGridPasswordView.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    setObjectFunction(mGridPasswordView);
                } catch (Exception e) {
                    ZNLog.e(TAG, e.toString());
                }
            }
        }, 200);
    }

    private void startTimer() {
        mResendSMSButton.setTextColor(Color.GRAY);
        mResendSMSButton.setEnabled(false);

        // intervalRange(1, 60, 0, 1s) emits 1 to 60, the first at once and then one per second, so
        // the label counts 59 down to 0. onComplete re-enables the button. Binding to DESTROY
        // stops the countdown when the fragment is destroyed.
        Observable.intervalRange(1, 60, 0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new DisposableObserver<Long>() {
                    @Override
                    public void onNext(Long l) {
                        mResendSMSButton.setText(getString(R.string.zn_sdk_resmsf, String.valueOf(60L - l)));
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                        mResendSMSButton.setTextColor(Color.parseColor("#F96945"));
                        mResendSMSButton.setText(getString(R.string.zn_sdk_resms));
                        mResendSMSButton.setEnabled(true);
                    }
                });

    }



    private void verifyMobile(String code) {
        // Shows the waiting state; each of the two callbacks cancels it.
        addWaiting();
        // Sends the bound mobile number with the code currently typed, not mVerifyCode.
        CheckOptApi api = new CheckOptApi(LoginBusiness.getInstance().getBoundMobile(), code);
        ZNApiExecutor.execute(api.build(), new ZNApiSubscriber<CheckOptApi.CheckOptResponse>() {
            @Override
            public void onError(Throwable e) {
                cancelWaiting();
                ToastN.show(getActivity(), e.getMessage(), Toast.LENGTH_SHORT);
            }

            @Override
            public void onNext(CheckOptApi.CheckOptResponse checkOptResponse) {
                cancelWaiting();
                if (checkOptResponse.isSuccess()) {
                    if (mIActivity != null) {
                        // Password is null because this screen verifies by code only; the host may
                        // be absent, in which case nothing is forwarded.
                        mIActivity.onVerifySuccess(mVerifyCode, null);
                    }
                    // 验证成功后续操作
                    if (mVerifyType == 2
                            || mVerifyType == 3) {
                        // 处理活体监控任务
                        LifeFaceInterceptor.verifySuccess(getActivity(), mVerifyType);
                    }
                } else {
                    // A failed check shows the server's message and leaves the input as it is for
                    // another attempt.
                    ToastN.show(getActivity(), checkOptResponse.getMessage(), Toast.LENGTH_SHORT);
                }
            }
        }, this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
        initView();
        // Any host that implements the contract receives success callbacks; other hosts still show
        // the screen.
        if (getActivity() instanceof MobileVerifyContract.IActivity) {
            mIActivity = (MobileVerifyContract.IActivity) getActivity();
        }
        setBaseTile($(R.string.zn_sdk_face_verify_mobile_title));
    }

    @Override
    public View onCreateView(LayoutInflater inflater) {
        // Inflated without a parent; BaseTitleFragment is handed this view as the content.
        mRootView = inflater.inflate(R.layout.zn_sdk_ai_fragment_code_verify_layout, null);
        return mRootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses the popup so it is not left showing after the fragment is gone, then clears
        // waiting state and calls LifeFaceInterceptor.clean on every destroy.
        dismissGetCodePopWindow();
        cancelWaiting();
        LifeFaceInterceptor.clean();
    }

    @Override
    public void onTitleClick(View v) {
        // The header back button goes through the activity's onBackPressed, so the hosted
        // fragments are asked first.
        if (v.getId() == R.id.zn_sdk_header_back) {
            getActivity().onBackPressed();
        }
    }
}
