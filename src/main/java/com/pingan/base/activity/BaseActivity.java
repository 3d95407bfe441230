/*
 * Serves as the shared base for screens: it opens fragments in separate host activities and
 * manages a title bar with left and right buttons, a waiting dialog, lifecycle bookkeeping and an
 * app-chosen locale. Each push method stores the fragment in the single ViewHelper slot, puts its
 * hashCode under "hash" with optional flags, and starts a Detail, Land, HW, AutoOrient or
 * Transparent activity. Result-style launches keep one FragmentResultListener in mFragListener,
 * which both onActivityResult and onBackStackChanged call, so the most recent registration wins.
 * onCreate must run before addWaiting or cancelWaiting, because it builds the dialog, while
 * onResume and onPause pair the foreground flag with ContextRegistry registration.
 */
package com.pingan.base.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dravivex.train.ActivityTracker;
import org.greenrobot.eventbus.EventBus;
import androidx.fragment.app.FragmentManager;
import com.dravivex.train.WaitingDialog;
import com.trello.rxlifecycle3.components.support.RxFragmentActivity;
import com.pingan.base.support.BaseSupport;
import com.pingan.base.util.ContextRegistry;
import com.pingan.base.util.FeatureSwitch;
import com.pingan.base.util.ViewHelper;
import com.pingan.common.core.R;
import com.pingan.common.core.base.BasePage;
import com.pingan.common.core.locale.LocaleHelper;
import com.pingan.common.core.log.ZNLog;
import com.pingan.common.core.padata.PageDataReporter;
import com.pingan.common.core.util.StatusBarUtil;
import com.pingan.jar.base.PinganBaseApplication;
import com.pingan.jar.utils.PrefUtils;

import java.util.Locale;

@SuppressLint({"Registered", "NewApi"})
public class BaseActivity extends RxFragmentActivity implements FragmentManager.OnBackStackChangedListener,
        BasePage {

    private static final String TAG = "BaseActivity";

    // The title view and the navigation buttons are looked up lazily on first use, so they stay
    // null until a setter runs.
    private TextView mTitleView = null;
    private Button mLeftNav = null;
    public Button mRightNav = null;

    // Created in onCreate; addWaiting and cancelWaiting use it without a null check, so neither
    // may be called before onCreate.
    private WaitingDialog mWaitingDialog = null;

    // Cleared only by onStop when FeatureSwitch is off, and set again by onRestart.
    private boolean isActive = true;
    private String from = null;

    // The single receiver for fragment results. Every ForResult launch replaces it, and this class
    // never clears it, so it keeps receiving later results.
    public FragmentResultListener mFragListener = null;
    private boolean isForeground = false;
    // This class only reads these three values, in onBackStackChanged; they hold 0, 0 and null
    // until assigned.
    public int mFragResult = 0;
    public int mRequestCode = 0;
    public Intent mData = null;

    public interface FragmentResultListener {
        void onFragmentResult(int requestCode, int resultCode, Intent intent);
    }

    // Reads the count once and calls popBackStack that many times, because popBackStack is
    // asynchronous and the entry count does not drop inside the loop. With 3 entries it schedules
    // 3 pops; with 0 it schedules none.
    public void PopFragments() {
        FragmentManager fragmentMgr = this.getSupportFragmentManager();
        int count = fragmentMgr.getBackStackEntryCount();
        while (count-- > 0) {
            fragmentMgr.popBackStack();
        }
    }

    // Schedules a single pop only when the stack is non-empty, so it does nothing on an empty
    // stack.
    public void PopOneFragment() {
        FragmentManager fragmentMgr = this.getSupportFragmentManager();
        if (fragmentMgr.getBackStackEntryCount() > 0) {
            fragmentMgr.popBackStack();
        }
    }

    /**
     * 在 DetailActivity 中显示 fragment，tag 与 animationDirection 不使用。
     */
    public synchronized void PushFragmentTo(PublicBaseFragment fragment,
                                            String tag, int animationDirection) {

        // The fragment object itself goes through the shared ViewHelper slot, overwriting whatever
        // was there; the intent carries only its hashCode.
        Intent intent = new Intent();
        intent.setClass(this, DetailActivity.class);
        intent.putExtra("hash", fragment.hashCode());
        ViewHelper.getInstance().fragment = fragment;
        startActivity(intent);
    }

    // Same hand-off as above, with isLandscape choosing DetailLandActivity over DetailActivity.
    @SuppressLint("NewApi")
    public synchronized void PushFragmentTo(PublicBaseFragment fragment,
                                            String tag, int animationDirection, boolean isLandscape) {

        Intent intent = new Intent();
        if (isLandscape)
            intent.setClass(this, DetailLandActivity.class);
        else
            intent.setClass(this, DetailActivity.class);
        intent.putExtra("hash", fragment.hashCode());
        ViewHelper.getInstance().fragment = fragment;
        startActivity(intent);
    }

    // Same hand-off, but isLandscape chooses between DetailHWLandActivity and DetailHWActivity.
    @SuppressLint("NewApi")
    public synchronized void PushFragmentToHW(PublicBaseFragment fragment,
                                              String tag, int animationDirection, boolean isLandscape) {
        Intent intent = new Intent();
        if (isLandscape) {
            intent.setClass(this, DetailHWLandActivity.class);

        } else {
            intent.setClass(this, DetailHWActivity.class);
        }

        intent.putExtra("hash", fragment.hashCode());
        ViewHelper.getInstance().fragment = fragment;
        startActivity(intent);
    }

    // Always targets DetailAutoOrientActivity and passes no orientation flag.
    public synchronized void PushFragmentToAutoOrient(PublicBaseFragment fragment) {

        Intent intent = new Intent();
        intent.setClass(this, DetailAutoOrientActivity.class);
        intent.putExtra("hash", fragment.hashCode());
        ViewHelper.getInstance().fragment = fragment;
        startActivity(intent);
    }

    // insert fragment into DetailActivity; the most common usage
    public void PushFragmentToDetails(PublicBaseFragment fragment) {
        // The chain ends in PushFragmentTo(fragment, tag, 0), so the tag is passed along but has
        // no effect on the launch.
        PushFragmentToDetails(fragment, null);

    }

    public void PushFragmentToDetails(PublicBaseFragment fragment, String tag) {

        PushFragmentTo(fragment, tag, 0);
    }

    //期待fragment返回数据的使用方法
    public void PushFragmentToDetailsForResult(PublicBaseFragment fragment, int requestCode, FragmentResultListener frListener) {

        // Replaces any earlier listener before launching. The result returns through
        // onActivityResult, which hands it to this listener whatever requestCode arrives.
        mFragListener = frListener;
        Intent intent = new Intent();
        intent.setClass(this, DetailActivity.class);
        intent.putExtra("hash", fragment.hashCode());
        ViewHelper.getInstance().fragment = fragment;
        startActivityForResult(intent, requestCode);
    }

    public void PushFragmentToDetailsWithPopAll(PublicBaseFragment fragment) {
        // The pops touch only this activity's back stack and are scheduled before the
        // DetailActivity launch.
        PopFragments();
        PushFragmentToDetails(fragment);
    }

    /**
     * 在 TransparentActivity 中显示 fragment
     */

    public void PushFragmentToTransparent(PublicBaseFragment fragment) {
        // Same hand-off, targeting TransparentActivity with no extra flags.
        Intent intent = new Intent();
        intent.setClass(this, TransparentActivity.class);
        intent.putExtra("hash", fragment.hashCode());
        ViewHelper.getInstance().fragment = fragment;
        startActivity(intent);
    }


    public synchronized void PushFullScreenFragmentTo(PublicBaseFragment fragment) {

        Intent intent = new Intent();
        intent.setClass(this, DetailActivity.class);
        intent.putExtra("hash", fragment.hashCode());
        // The full_screen extra is the only difference from a plain PushFragmentToDetails launch.
        intent.putExtra("full_screen", true);
        ViewHelper.getInstance().fragment = fragment;
        startActivity(intent);
    }


    // isLandscape picks the target, and the notch choice travels as the coverNotchScreen extra.
    public void PushFragmentTo(PublicBaseFragment fragment, boolean isCoverNotchScreen, final boolean isLandscape) {

        Intent intent = new Intent();
        if (isLandscape)
            intent.setClass(this, DetailLandActivity.class);
        else
            intent.setClass(this,  DetailActivity.class);
        intent.putExtra("hash", fragment.hashCode());
        intent.putExtra("coverNotchScreen", isCoverNotchScreen);
        ViewHelper.getInstance().fragment = fragment;
        startActivity(intent);
    }

    public synchronized void PushImmersiveFragmentTo(PublicBaseFragment fragment) {
        Intent intent = new Intent();
        intent.setClass(this, DetailActivity.class);
        intent.putExtra("hash", fragment.hashCode());
        // The immersive_bar extra is the only difference from a plain DetailActivity push.
        intent.putExtra("immersive_bar", true);
        ViewHelper.getInstance().fragment = fragment;
        startActivity(intent);
    }

    // Launches DetailActivity with the same hand-off as PushFragmentToDetails; nothing here
    // creates a dialog.
    public void ShowDialogFragment(PublicBaseFragment fragment) {
        Intent intent = new Intent();
        intent.setClass(this, DetailActivity.class);
        intent.putExtra("hash", fragment.hashCode());
        ZNLog.i("qqqqq", "");
        ViewHelper.getInstance().fragment = fragment;
        startActivity(intent);
    }

    public void setFragmentResult(int resultCode, Intent data) {
        // Sets this activity's own result, which reaches the activity that started it with
        // startActivityForResult once this one finishes.
        setResult(resultCode, data);
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getFrom() {
        // Returns "" for both null and empty values, so callers never receive null.
        if (TextUtils.isEmpty(from)) {
            return "";
        } else {
            return from;
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        // The lookup is retried on each call while the view is missing, and a layout without
        // zn_sdk_titletext turns this into a silent no-op.
        if (mTitleView == null)
            mTitleView = findViewById(R.id.zn_sdk_titletext);
        if (mTitleView != null)
            mTitleView.setText(title);
    }

    public void setLeftBack() {
        // Shows the black back arrow and attaches an ActivityFinishClickListener bound to this
        // activity.
        setLeftNaviImg(R.drawable.zn_sdk_left_back_black);
        setLeftOnClick(new ActivityFinishClickListener(this));
    }

    public void setLeftNaviImg(int res) {
        // Unlike setTitle, there is no null check after the lookup, so the layout must contain
        // zn_sdk_leftbutton before any left-button setter runs.
        if (mLeftNav == null)
            mLeftNav = findViewById(R.id.zn_sdk_leftbutton);
        mLeftNav.setBackgroundResource(res);
        mLeftNav.setVisibility(View.VISIBLE);
    }

    public void setLeftNavNone() {
        if (mLeftNav == null)
            mLeftNav = findViewById(R.id.zn_sdk_leftbutton);
        // INVISIBLE rather than GONE keeps the button's space in the layout.
        mLeftNav.setVisibility(View.INVISIBLE);
    }

    public void setLeftOnClick(OnClickListener ls) {
        if (mLeftNav == null)
            mLeftNav = findViewById(R.id.zn_sdk_leftbutton);
        mLeftNav.setOnClickListener(ls);
    }


    public void setRightNaviImg(int res) {
        // The same precondition applies to zn_sdk_rightbutton for every right-button setter.
        if (mRightNav == null)
            mRightNav = findViewById(R.id.zn_sdk_rightbutton);
        // Text is cleared so only the drawable background shows.
        mRightNav.setText(null);
        mRightNav.setBackgroundDrawable(getResources().getDrawable(res));
        mRightNav.setVisibility(View.VISIBLE);
    }

    public void setRightNaviNone() {
        if (mRightNav == null)
            mRightNav = findViewById(R.id.zn_sdk_rightbutton);
        mRightNav.setVisibility(View.INVISIBLE);
    }

    public void setRightOnClick(OnClickListener ls) {
        if (mRightNav == null)
            mRightNav = findViewById(R.id.zn_sdk_rightbutton);
        mRightNav.setOnClickListener(ls);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            // Requested before super.onCreate and before any content is set; a failure is logged
            // and creation continues.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        } catch (Throwable t) {
            ZNLog.printStacktrace(t);
        }

        super.onCreate(savedInstanceState);

        // Runs right after super.onCreate; subclasses return false from needWhiteStatusBar to keep
        // the default status bar.
        if (needWhiteStatusBar()) {
            StatusBarUtil.setWhiteBgBlackFlag(this);
        }

        // Added to the shared activities list here and removed again in onDestroy.
        PinganBaseApplication.activities.add(this);
        // One dialog per activity, with its message hidden by default.
        mWaitingDialog = new WaitingDialog(this);
        mWaitingDialog.hideMessage();

        ZNLog.i("---name.activity=", "" + this.getClass().getSimpleName());

    }

    @Override
    public void onDestroy() {
        ViewHelper.clearButtonBackground(mLeftNav);
        ViewHelper.clearButtonBackground(mRightNav);
        PinganBaseApplication.activities.remove(this);
        ZNLog.i(TAG, "activity onDestroy " + this);
        super.onDestroy();
        ActivityTracker.report();
    }

    @Override
    public void onPause() {
        super.onPause();
        // isForeground is true only between onResume and onPause.
        isForeground = false;

        // A reporting failure is logged so that the unregister below still runs.
        try {
            PageDataReporter.onPause(this);
        } catch (Exception e) {
            ZNLog.printStacktrace(e);
        }

        ContextRegistry.unregister(BaseActivity.this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Unlike onPause, this report is not wrapped, so an exception here propagates out of
        // onResume.
        PageDataReporter.onResume(this);
        ContextRegistry.register(BaseActivity.this);

        isForeground = true;
        //-------检测log--------
        ZNLog.checkFlushLog();
        //-------检测log--------

    }

    @SuppressWarnings("deprecation")
    @Override
    public Resources getResources() {
        // Pins fontScale to 1 so the system font-size setting does not scale text. Example: with
        // fontScale 1.3, the value is set to 1; on API 17 and above a configuration context
        // supplies new Resources and scaledDensity becomes density × 1, e.g. 3.0 for density 3.0;
        // older versions update the existing Resources in place. When fontScale is already 1, the
        // Resources are returned unchanged.
        Resources res = super.getResources();
        Configuration config = res.getConfiguration();
        DisplayMetrics dm = res.getDisplayMetrics();
        if (res != null && config.fontScale != 1f) {
            config.fontScale = 1;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                Context newContext = createConfigurationContext(config);
                res = newContext.getResources();
                dm.scaledDensity = dm.density * config.fontScale;
            } else {
                res.updateConfiguration(config, dm);
            }
        }

        return res;
    }


    public int getResColor(int colorId) {
        // Goes through the overridden getResources, so the pinned font scale applies.
        return getResources().getColor(colorId);
    }

    public void cancelWaiting() {
        mWaitingDialog.dismiss();
    }

    public void addWaiting() {
        mWaitingDialog.show();
    }

    public boolean isForeground() {
        return isForeground;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onStop() {
        super.onStop();
        // Background handling runs only when FeatureSwitch is off: the activity is marked
        // inactive, tips_times is reset to false, and a BaseSupport event is posted on the default
        // EventBus.
        if (!FeatureSwitch.isEnabled()) {
            ZNLog.i(TAG, "activity onStop 进入后台 了");
            isActive = false;
            PrefUtils.putBoolean("tips_times", false);
            EventBus.getDefault().post(new BaseSupport());
        }
    }


    @Override
    public void onRestart() {
        ZNLog.i(TAG, "activity onRestart 启动了");
        // Restores the flag cleared by onStop before the superclass restart runs.
        if (!isActive) {
            isActive = true;
        }

        super.onRestart();
    }

    public boolean isActive() {
        return this.isActive;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The app-chosen locale is reapplied before the listener runs, so anything the listener
        // triggers reads resources in that locale. The listener receives every result regardless
        // of requestCode.
        changeLanguage();
        if (mFragListener != null)
            mFragListener.onFragmentResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // Every launch through this method, including the ForResult push helpers, is reported to
        // ActivityTracker after it starts.
        super.startActivityForResult(intent, requestCode);
        ActivityTracker.report();

        ActivityTracker.report();
    }


    @SuppressLint("NewApi")
    public void startDialogFragmentForResult(PublicBaseFragment fragment, int requestCode,
                                             FragmentResultListener frListener, boolean isLand) {

        // Works like PushFragmentToDetailsForResult, with isLand choosing the landscape host; the
        // listener is replaced before the launch.
        mFragListener = frListener;
        Intent intent = new Intent();
        if (isLand) {
            intent.setClass(this, DetailLandActivity.class);

        } else {
            ZNLog.i("BaseActivity", "startDialogFragmentForResult ...");
            intent.setClass(this, DetailActivity.class);
        }

        intent.putExtra("hash", fragment.hashCode());
        ViewHelper.getInstance().fragment = fragment;
        startActivityForResult(intent, requestCode);
    }

    @SuppressLint("NewApi")
    public void startHWDialogFragmentForResult(PublicBaseFragment fragment, int requestCode,
                                               FragmentResultListener frListener, boolean isLand) {

        // HW variant of startDialogFragmentForResult, targeting DetailHWLandActivity or
        // DetailHWActivity.
        mFragListener = frListener;
        Intent intent = new Intent();

        if (isLand) {
            intent.setClass(this, DetailHWLandActivity.class);

        } else {
            ZNLog.e("BaseActivity", "startDialogFragmentForResult ...");
            intent.setClass(this, DetailHWActivity.class);
        }

        intent.putExtra("hash", fragment.hashCode());
        ViewHelper.getInstance().fragment = fragment;
        startActivityForResult(intent, requestCode);
    }


    public void startForResultWithAni(PublicBaseFragment fragment, int requestCode,
                                      FragmentResultListener frListener, boolean isLand, int fragtype) {

        mFragListener = frListener;
        Intent intent = new Intent();

            if (isLand) {
                intent.setClass(this, DetailLandActivity.class);

            } else {
                ZNLog.i("BaseActivity", "startDialogFragmentForResult ...");
                intent.setClass(this, DetailActivity.class);
            }

            intent.putExtra("hash", fragment.hashCode());
            ViewHelper.getInstance().fragment = fragment;

        // The transition is overridden right after the start call so that it applies to this
        // launch; failures are only logged.
        startActivityForResult(intent, requestCode);
        try {
            overridePendingTransition(R.anim.zn_sdk_push_up_in, R.anim.zn_sdk_hold_ani);
        } catch (Exception e) {
            ZNLog.printStacktrace(e);
        }
    }

    public void changeLanguage() {
        // Reads KEY_APP_LANGUAGE and, when it differs from the current locale string, maps it to
        // one of six known locales. Example: a stored "zh_TW" with a current "en_US" selects
        // Locale.TAIWAN. An unrecognised value is logged and nothing changes, and a null
        // preference or locale skips everything.
        try {
            Resources resources = getResources();
            Configuration configuration = resources.getConfiguration();
            String languageLocale = PrefUtils.getString2("KEY_APP_LANGUAGE", null);
            if (configuration != null && configuration.locale != null && languageLocale != null) {
                if (configuration.locale.toString() != null && !configuration.locale.toString().equals(languageLocale)) {
                    if (languageLocale.equals(Locale.US.toString())) {
                        configuration.locale = Locale.US;
                    } else if (languageLocale.equals(Locale.TAIWAN.toString())) {
                        configuration.locale = Locale.TAIWAN;
                    } else if (languageLocale.equals(Locale.CHINA.toString())) {
                        configuration.locale = Locale.CHINA;
                    } else if (languageLocale.equals(Locale.JAPANESE.toString())) {
                        configuration.locale = Locale.JAPANESE;
                    } else if (languageLocale.equals(Locale.KOREAN.toString())) {
                        configuration.locale = Locale.KOREAN;
                    } else if (languageLocale.equals(LocaleHelper.INDONESIAN.toString())) {
                        configuration.locale = LocaleHelper.INDONESIAN;
                    } else {
                        ZNLog.e(TAG, "unknown language");
                        return;
                    }
                    DisplayMetrics dm = resources.getDisplayMetrics();
                    resources.updateConfiguration(configuration, dm);
                    // The application's resources are updated as well, so contexts other than this
                    // activity get the same locale.
                    getApplicationContext().getResources().updateConfiguration(configuration, dm);
                }
            }
        } catch (Exception e) {
            ZNLog.printStacktrace(e);
        }
    }


    public void startFragmentForResult(Intent intent, int requestCode, FragmentResultListener frListener) {
        // The caller supplies its own intent, and the listener still receives the result through
        // onActivityResult.
        mFragListener = frListener;
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onBackStackChanged() {
        // Runs on every back-stack change. Once no fragment tagged "dialog" is found, it passes
        // the stored request code, result and data to the listener and unregisters itself, so the
        // result is delivered once per registration.
        FragmentManager fm = getSupportFragmentManager();
        //弹窗消失
        if (fm.findFragmentByTag("dialog") == null) {
            if (mFragListener != null) {
                mFragListener.onFragmentResult(mRequestCode, mFragResult, mData);
            }
            fm.removeOnBackStackChangedListener(this);
        }
    }

    /**
     * 是否使用白色状态栏背景、黑色状态栏文字
     */
    public boolean needWhiteStatusBar() {
        return true;
    }

    // Empty hooks for subclasses to override; nothing in this class calls them.
    public void onEvent() {

    }

    public void onEventAsync() {

    }

    public void onEventBackground() {

    }

    public void onEventMainThread() {

    }
}
