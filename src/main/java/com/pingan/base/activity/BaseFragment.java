/*
 * Provides a base fragment for screens hosted by BaseActivity, adding a one-time lazy load,
 * title-bar styling, a per-fragment waiting dialog and cleanup of view references.
 * prepareFetchData calls initDataVisibleFirstTime once the view exists and the page is visible,
 * whether triggered from onActivityCreated or setUserVisibleHint, and never calls it again.
 * addWaiting builds a fresh WaitingDialog and registers a close listener, which cancelWaiting and
 * onDestroy then use. Navigation goes through getBaseActivity, which returns null when the host is
 * not a BaseActivity.
 */
package com.pingan.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.dravivex.train.WaitingDialog;
import com.pingan.base.util.ViewHelper;
import com.pingan.common.core.R;
import com.pingan.common.core.base.BasePage;
import com.pingan.common.core.bean.ResultBean;
import com.pingan.common.core.log.ZNLog;
import com.pingan.common.core.toast.ToastN;
import com.pingan.jar.base.PinganBaseApplication;
import com.pingan.jar.utils.request.RequestError;

public class BaseFragment extends PublicBaseFragment implements BasePage, TitleBarHost {
    private String mStrLoading;
    private CloseListener myCloseChrysanthemum;
    public LinearLayout linearLayout_titlebar;
    /**
     * These three flags gate prepareFetchData. isViewVisible starts true, so a fragment outside a
     * pager loads as soon as its activity is created.
     */
    private boolean isViewCreated = false;// 视图是否已经创建
    private boolean isViewVisible = true;// 视图是否对用户可见
    private boolean isDataLoadStarted = false;// 数据是否已开始加载

    public interface CloseListener {
        void close();
    }

    public static int dip2px(float f) {
        // Rounds dp to pixels by adding 0.5 before truncating: at density 2.0, 10 dp gives 20.5,
        // which becomes 20; at density 1.5, 3 dp gives 5.0, which becomes 5.
        return (int) ((f * PinganBaseApplication.getAppInstance().getResources().getDisplayMetrics().density) + 0.5f);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs before the title-bar lookup, so the early return below never skips loading.
        prepareFetchData();

        //设置标题栏
        if (getView() != null) {
            linearLayout_titlebar = getView().findViewById(R.id.zn_sdk_titlebar);
            if (linearLayout_titlebar == null) {
                return;
            }

            TitleBarStyler.style(linearLayout_titlebar);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Default text that the no-argument addWaiting shows.
        mStrLoading = getString(R.string.zn_sdk_tv_loading);
        ZNLog.i("---name.fragment=", "" + this.getClass().getSimpleName());
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isViewCreated = true;
    }

    public void startFragment(BaseFragment frag) {
        // Does nothing when the host is not a BaseActivity.
        if (getBaseActivity() == null) {
            return;
        }
        getBaseActivity().PushFragmentToDetails(frag);
    }

    public void showToastMsg(int resId) {
        ToastN.show(getActivity(), resId, Toast.LENGTH_SHORT);
    }

    public void showToastMsg(String msg) {
        ToastN.show(getActivity(), msg, Toast.LENGTH_SHORT);
    }

    public void cancelWaiting() {
        // Closes the dialog only while it is showing, and only after addWaiting has registered a
        // listener.
        if (myCloseChrysanthemum != null) {
            if (showChrysanthemum.isShowing()) {
                myCloseChrysanthemum.close();
            }
        }
    }

    public void addWaiting() {
        // Skipped when the activity is gone or finishing, since the dialog is built on that
        // activity.
        if (checkActivityIsDestroy()) {
            return;
        }
        addWaiting(mStrLoading);
    }


    public boolean isActivityAlive() {
        return getActivity() != null && !getActivity().isFinishing();
    }


    public boolean checkActivityIsDestroy() {
        return getActivity() == null || getActivity().isFinishing();
    }

    public boolean isWaiting() {
        if (showChrysanthemum != null && showChrysanthemum.isShowing())
            return true;
        else
            return false;
    }

    public BaseActivity getBaseActivity() {
        if (getActivity() instanceof BaseActivity) {
            return (BaseActivity) getActivity();
        }
        return null;
    }

    public void addWaiting(String title) {
        // A dialog that is still showing is dismissed before a new one replaces it.
        if (showChrysanthemum != null && showChrysanthemum.isShowing()) {
            showChrysanthemum.dismiss();
        }

        showChrysanthemum = new WaitingDialog(getActivity());

        CloseListener myCloseChrysanthemum = new FragmentCloseListener(this);

        showChrysanthemum.show();

        if (showChrysanthemum.getMessageView() != null) {
            showChrysanthemum.getMessageView().setText(title);
        }

        // An empty title hides the message view, leaving the dialog without text.
        if (TextUtils.isEmpty(title)) {
            showChrysanthemum.hideMessage();
        }
        registerCloseShowingWaite(myCloseChrysanthemum);
    }

    public void registerCloseShowingWaite(CloseListener myCloseChrysanthemum) {
        this.myCloseChrysanthemum = myCloseChrysanthemum;

    }

    public void addClickListener2thisObj(View view, int... ids) {
        if (ids == null) {
            return;
        }

        for (int id : ids) {
            View v = view.findViewById(id);
            if (v != null) {
                // Listeners are attached only when the fragment itself implements OnClickListener,
                // and ids not found in the view are skipped.
                if (this instanceof View.OnClickListener) {
                    v.setOnClickListener((View.OnClickListener) this);
                }
            }
        }
    }

    /**
     * 刷新内容
     */
    public void refreshData() {

    }

    public void startFlip() {
    }

    public void stopFlip() {
    }

    public void updateSkin() {
    }

    public void onEvent() {

    }

    public void onEventAsync() {

    }

    public void onEventBackground() {

    }

    public void onEventMainThread() {

    }

    public void onSuccess(ResultBean obj) {

    }

    public void onFail(int code, RequestError err) {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Example in a pager: a hidden page receives false, so onActivityCreated does not load it;
        // when the page becomes visible, the true hint loads it once. A true hint that arrives
        // before the view exists is deferred to onActivityCreated.
        if (isVisibleToUser) {
            isViewVisible = true;
            prepareFetchData();
        } else {
            isViewVisible = false;
        }
    }

    public void initDataVisibleFirstTime() {

    }

    private void prepareFetchData() {
        // isDataLoadStarted makes this fire at most once per fragment instance.
        if (isViewCreated && isViewVisible && !isDataLoadStarted) {
            initDataVisibleFirstTime();
            isDataLoadStarted = true;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Closes a dialog that is still showing when the fragment is destroyed.
        cancelWaiting();
    }

    @Override
    public void hideTitleBar() {
        if (linearLayout_titlebar != null) {
            linearLayout_titlebar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        // Button backgrounds are cleared and references dropped because a fragment can outlive its
        // view hierarchy.
        ViewHelper.clearButtonBackground(mLeftNav);
        ViewHelper.clearButtonBackground(mRightNav);
        ViewHelper.clearButtonBackground(mRightNav2);
        mTitleView = null;
        mLeftNav = null;
        mRightNav = null;
        mRightNav2 = null;
        mSearchEdit = null;
        wmButton = null;
        super.onDestroyView();
    }
}
