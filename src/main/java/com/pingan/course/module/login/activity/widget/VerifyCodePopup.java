/*
 * Shows a popup where the user types a four-character image captcha, then submits it with the
 * account and token to an email or phone captcha API. Construction sets the region codes, inflates
 * the layout, dims the host activity, wires listeners on the four single-character inputs and
 * loads the first captcha image through Glide. Helper watcher, listener and subscriber classes
 * reach the popup's private state through its public static accessors. submitVerifyCode, reached
 * through triggerSubmit, picks the API by whether the account looks like an email address. Results
 * come back through onSendCaptchaResult or onEmailCaptchaResult into handleSendCodeResult, which
 * schedules the keyboard to show again.
 */
package com.pingan.course.module.login.activity.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.dravivex.train.WaitingDialog;
import com.pingan.base.module.http.login.EmailCaptchaApi;
import com.pingan.base.module.http.login.SendCaptchaApi;
import com.pingan.common.core.R;
import com.pingan.common.core.http.core.HttpDataSource;
import com.pingan.common.core.http.core.ZNApiSubscriber;
import com.pingan.common.core.http.util.ZNApiExecutor;
import com.pingan.common.core.toast.ToastN;
import com.pingan.jar.utils.AccountUtils;
import com.pingan.jar.utils.common.CommonUtil;
import com.pingan.jar.utils.config.ConfigManager;
import com.pingan.jar.utils.loading.LoadingHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VerifyCodePopup extends PopupWindow {
    private View popupView = null;
    /**
     * Created empty in initPopup; each subscriber returned by ZNApiExecutor in submitVerifyCode is
     * appended here.
     */
    private List<ZNApiSubscriber<?>> httpHelper;
    public Context context;
    private RotateAnimation scaleAnimation;
    private ImageView iv_close;
    public TextView errorView;
    public ImageView ivVerCode;
    public ImageView refreshButton;
    /**
     * Last submitted code in upper case, as built by getVerifyCode; empty until the first submit.
     */
    public String verifyCode = "";

    public String token = "";
    /**
     * Digits without the leading "00", shown after "+" in the masked tip, while regionCode keeps
     * the full form such as "0086".
     */
    public String dialingCode;
    public String regionCode;
    public TextView verPopTips;
    public FrameLayout refreshLayout;
    private DetectDeleteEditText code1;
    private DetectDeleteEditText code2;
    private DetectDeleteEditText code3;
    private DetectDeleteEditText code4;
    private View line1;
    private View line2;
    private View line3;
    private View line4;

    public boolean requesting = false;
    public String phoneNumber;
    private WaitingDialog kvHelper = null;
    private LoadingHelper loadingHelper = null;

    /**
     * An empty or null region falls back to dialing code "86" and region "0086"; otherwise the
     * region is passed through unchanged as regionCode.
     */
    public VerifyCodePopup(Context context, String region, String phone, String token) {
        if (TextUtils.isEmpty(region)) {
            initPopup(context, "86", "0086", phone, token);
        } else {
            // For example "0044" gives dialing code "44"; a region without that prefix leaves
            // dialingCode null when initPopup receives it.
            if (region.startsWith("00") && region.length() >= 3) {
                dialingCode = region.substring(2);
            }
            initPopup(context, dialingCode, region, phone, token);
        }
    }

    private void initPopup(Context context, String dialingCode, String region, String phone, String token) {
        this.phoneNumber = phone;
        this.dialingCode = dialingCode;
        this.regionCode = region;
        this.context = context;
        this.token = token;
        // context is cast to Activity here and in setWindowAlpha, so the popup needs an Activity
        // context.
        kvHelper = new WaitingDialog((Activity) context);
        httpHelper = new ArrayList<>();
        popupView = ((LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.zn_sdk_layout_verify_pop, null);
        setContentView(popupView);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // Halves the activity window's alpha while the popup is open; dismiss sets it back to 1.
        if (context != null) {
            setWindowAlpha((Activity) context, 0.5f);
        }
        // initViews, run right after, sets this back to false, so false is the value that holds.
        setOutsideTouchable(true);
        // Views must be found before listeners are attached and before refreshCaptcha clears the
        // inputs and loads the image into ivVerCode.
        initViews();
        initLoadingAnimation();
        addListener();
        refreshCaptcha();
    }


    private void addListener() {
        // code1 gets a text watcher only, while code2 to code4 also get a delete-key listener; the
        // watcher classes pair with the fields exactly as written here.
        iv_close.setOnClickListener(new DismissClickListener(this));

        refreshLayout.setOnClickListener(new RefreshClickListener(this));

        code1.addTextChangedListener(new ThirdCodeWatcher(this));

        code2.addTextChangedListener(new FirstCodeWatcher(this));
        code2.setDelKeyEventListener(new FirstInputDeleteListener(this));
        code3.addTextChangedListener(new SecondCodeWatcher(this));
        code3.setDelKeyEventListener(new SecondInputDeleteListener(this));
        code4.addTextChangedListener(new FourthCodeWatcher(this));
        code4.setDelKeyEventListener(new ThirdInputDeleteListener(this));
        // Tapping the captcha image itself is handled by ResendClickListener.
        ivVerCode.setOnClickListener(new ResendClickListener(this));
    }

    public boolean isRequesting() {
        return requesting;
    }

    /**
     * Static accessors let the popup's watchers, listeners and subscribers reach its private state.
     */
    public static boolean checkCodeComplete(VerifyCodePopup popup) {
        return popup.isCodeComplete();
    }

    public static void triggerSubmit(VerifyCodePopup popup) {
        popup.submitVerifyCode();
    }

    public static DetectDeleteEditText getCodeInput1(VerifyCodePopup popup) {
        return popup.code1;
    }

    public static DetectDeleteEditText getCodeInput2(VerifyCodePopup popup) {
        return popup.code2;
    }

    public static DetectDeleteEditText getCodeInput3(VerifyCodePopup popup) {
        return popup.code3;
    }

    public static DetectDeleteEditText getCodeInput4(VerifyCodePopup popup) {
        return popup.code4;
    }

    public static RotateAnimation getLoadingAnimation(VerifyCodePopup popup) {
        return popup.scaleAnimation;
    }

    public static WaitingDialog getKeyboardHelper(VerifyCodePopup popup) {
        return popup.kvHelper;
    }

    public static LoadingHelper getLoadingHelper(VerifyCodePopup popup) {
        return popup.loadingHelper;
    }

    /**
     * The two public result hooks reach different handleSendCodeResult overloads, chosen by the
     * static type of result.
     */
    public static void onSendCaptchaResult(VerifyCodePopup popup, SendCaptchaApi.SendCaptchaResponse result) {
        popup.handleSendCodeResult(result);
    }

    public static void onEmailCaptchaResult(VerifyCodePopup popup, EmailCaptchaApi.EmailCaptchaResponse result) {
        popup.handleSendCodeResult(result);
    }

    /**
     * code是否输入完成
     */
    private boolean isCodeComplete() {
        // Each of the four boxes must hold exactly one character; any empty box makes this false.
        return code1.getText().length() == 1 && code2.getText().length() == 1 && code3.getText().length() == 1 && code4.getText().length() == 1;
    }

    private void submitVerifyCode() {
        // The code is read at submit time, the waiting dialog is shown before the request and any
        // earlier error text is hidden.
        verifyCode = getVerifyCode();
        kvHelper.show();
        errorView.setVisibility(View.GONE);
        // Email accounts send the raw address to EmailCaptchaApi; others send the region-prefixed
        // number from getFullPhone to SendCaptchaApi, with token passed in two argument positions.
        if (AccountUtils.isEmail(phoneNumber)) {
            httpHelper.add(ZNApiExecutor.globalExecute(new EmailCaptchaApi(phoneNumber, token, verifyCode).build(), new VerifyCodeSubscriber(this)));
        } else {
            httpHelper.add(ZNApiExecutor.globalExecute(new SendCaptchaApi(getFullPhone(), token, token, verifyCode).build(), new CodeInputSubscriber(this)));
        }
    }

    public String getFullPhone() {
        // Region "0086" with "13812345678" returns the bare number; region "0044" with
        // "7700900123" returns "00447700900123".
        if ("0086".equals(regionCode)) {
            return phoneNumber;
        }
        return regionCode + phoneNumber;
    }

    @Override
    public void dismiss() {
        // The window closes first; the keyboard is hidden only for an Activity context, and alpha
        // 1 also clears the dim flag.
        super.dismiss();
        if (context != null) {
            if (context instanceof Activity) CommonUtil.shrinkKeyboard((Activity) context);
            setWindowAlpha((Activity) context, 1f);
        }
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        // DialogKeyboardShowRunnable runs on the main thread 200 ms after the popup is placed.
        new Handler(Looper.getMainLooper()).postDelayed(new DialogKeyboardShowRunnable(this), 200);
    }

    /**
     * Alpha 1 counts as a restore and clears FLAG_DIM_BEHIND; any other value adds that flag
     * unless Build.BRAND is "oneplus" in any letter case. The new alpha is written back through
     * setAttributes in both cases.
     */
    public static void setWindowAlpha(Activity activity, float alpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        if (alpha == 1f) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            String brand = Build.BRAND;
            if (brand == null || !brand.toLowerCase().equals("oneplus")) {
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
        }
        activity.getWindow().setAttributes(lp);
    }

    private void initViews() {
        setOutsideTouchable(false);
        // A PopupWindow must be focusable for its EditText fields to receive soft keyboard input.
        setFocusable(true);
        iv_close = popupView.findViewById(R.id.zn_sdk_ivclose);
        verPopTips = popupView.findViewById(R.id.zn_sdk_vertips);
        // The tip string is formatted with the masked number, or with the full address for email
        // accounts.
        verPopTips.setText(String.format(context.getString(R.string.zn_sdk_ver_pop_tips), getMaskedPhoneNumber()));
        ivVerCode = popupView.findViewById(R.id.zn_sdk_ivvercode);
        refreshButton = popupView.findViewById(R.id.zn_sdk_ivrefresh);
        code1 = popupView.findViewById(R.id.zn_sdk_code1);
        code2 = popupView.findViewById(R.id.zn_sdk_code2);
        code3 = popupView.findViewById(R.id.zn_sdk_code3);
        code4 = popupView.findViewById(R.id.zn_sdk_code4);
        line1 = popupView.findViewById(R.id.zn_sdk_view1);
        line2 = popupView.findViewById(R.id.zn_sdk_view2);
        line3 = popupView.findViewById(R.id.zn_sdk_view3);
        line4 = popupView.findViewById(R.id.zn_sdk_view4);
        errorView = popupView.findViewById(R.id.zn_sdk_tverror);
        refreshLayout = popupView.findViewById(R.id.flrefresh);
        code1.requestFocus();
    }

    /**
     * Example: dialing code "86" and "13812345678" give "+86 138*****678", keeping the first three
     * and last three characters.
     */
    private String getMaskedPhoneNumber() {
        if (TextUtils.isEmpty(phoneNumber)) return "";

        if (AccountUtils.isEmail(phoneNumber)) {
            return phoneNumber;
        }

        StringBuilder sb = new StringBuilder();
        sb.append("+").append(dialingCode).append(" ");
        // Numbers of eight characters or fewer get no digits at all, only the prefix such as "+86
        // ".
        if (phoneNumber.length() > 8) {
            sb.append(phoneNumber.substring(0, 3)).append("*****").append(phoneNumber.substring(8, phoneNumber.length()));
        }
        return sb.toString();
    }

    public void refreshCaptcha() {
        // Each refresh hides the error, empties all four boxes and puts the cursor back in the
        // first one before the new image loads.
        this.errorView.setVisibility(View.GONE);
        code1.setText("");
        code2.setText("");
        code3.setText("");
        code4.setText("");
        code1.requestFocus();
        Map<String, String> headers = new HashMap<>();
        // The same user name goes into both the query string and the header map, as the raw
        // address for email and as getFullPhone otherwise.
        String userName = AccountUtils.isEmail(phoneNumber) ? phoneNumber : getFullPhone();
        headers.put("userName", userName);
        RequestManager rManager = Glide.with(context);
        String url = getLoginHost() + "/learn-login/getSafeImgCaptcha.do?userName=" + userName;
        LazyHeaders.Builder builder = new LazyHeaders.Builder();
        // Glide sends the value built by HttpDataSource from the user-name map under the single
        // header name "headerMap".
        builder.addHeader("headerMap", HttpDataSource.getInstance().getHeaderMap(headers));
        LazyHeaders glideUrl = builder.build();
        RequestBuilder<Drawable> request = rManager.load(new GlideUrl(url, glideUrl));
        // Both caches are skipped, so each refresh downloads a new image instead of showing the
        // previous captcha.
        request.skipMemoryCache(true);
        request.diskCacheStrategy(DiskCacheStrategy.NONE);
        request.listener(new CaptchaLoadListener(this));
        request.into(ivVerCode);
    }

    private String getVerifyCode() {
        StringBuilder sb = new StringBuilder();
        // Boxes holding "a", "b", "3", "c" give "AB3C", so the submitted code does not depend on
        // the letter case typed.
        sb.append(code1.getText().toString()).append(code2.getText().toString()).append(code3.getText().toString()).append(code4.getText().toString());
        return sb.toString().toUpperCase();
    }

    private String getLoginHost() {
        return ConfigManager.getValue("SERVER_HOST_LOGIN");
    }

    private void initLoadingAnimation() {
        // Spins a full turn around the view's centre at constant speed, one second per turn.
        scaleAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setInterpolator(new LinearInterpolator());
        scaleAnimation.setFillAfter(false);
        // -1 is Animation.INFINITE, so the spin continues until the animation is cancelled.
        scaleAnimation.setRepeatCount(-1);
        scaleAnimation.setDuration(1000L);
    }

    private void handleSendCodeResult(EmailCaptchaApi.EmailCaptchaResponse result) {
        boolean isEmail = AccountUtils.isEmail(phoneNumber);
        // Recognised result codes show a localized message. Anything else shows the result code
        // as the toast text.
        if (result.isCodeMinus10()) {
            ToastN.show(context, context.getString(isEmail ? R.string.zn_sdk_email_has_registered : R.string.zn_sdk_number_has_registered), Toast.LENGTH_SHORT);
        } else if (result.isCodeMinus2()) {
            // For code -2 the to-B check wins, so to-B accounts get the same message whether they
            // use email or phone.
            ToastN.show(context, context.getString(AccountUtils.isToB() ? R.string.zn_sdk_not_register_tob : isEmail ? R.string.zn_sdk_email_not_register : R.string.zn_sdk_phoneNum_not_register), Toast.LENGTH_SHORT);
        } else if (result.isCodeMinus3()) {
            ToastN.show(context, context.getString(R.string.zn_sdk_too_frequent), Toast.LENGTH_SHORT);
        } else {
            ToastN.show(context, result.code3, Toast.LENGTH_SHORT);
        }
        // Every branch ends by posting SmsKeyboardShowRunnable to the main thread after 200 ms.
        new Handler(Looper.getMainLooper()).postDelayed(new SmsKeyboardShowRunnable(this), 200);
    }

    private void handleSendCodeResult(SendCaptchaApi.SendCaptchaResponse result) {
        // This overload ignores the response and only posts CodeKeyboardShowRunnable after 200 ms.
        new Handler(Looper.getMainLooper()).postDelayed(new CodeKeyboardShowRunnable(this), 200);
    }
}
