/*
 * Base class for the regulatory fragments. It puts each subclass's content under a title bar and
 * keeps an EnterParams set of string extras across state saving. The final onCreateView restores
 * saved extras and builds a vertical LinearLayout parent by default. It finds or creates a
 * RegulatoryTitleBar with the header id, styles it through initTitleBar, and adds the view from
 * the abstract onCreateView(inflater). initTitleBar gives the bar a TitleClickListener built with
 * this fragment, and onTitleClick is the overridable handler for header ids. While enableShare
 * returns true, the fragment registers with EventBus in onResume and unregisters in onDestroyView.
 */
package com.pingan.course.module.ai.regulatoryplatform.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.annotation.Nullable;

import de.greenrobot.event.EventBus;
import com.pingan.base.activity.BaseFragment;
import com.pingan.base.activity.widget.TitleItem;
import com.pingan.base.bridge.BridgeFactory;
import com.pingan.base.util.CollectionUtil;
import com.pingan.base.util.SizeUtils;
import com.pingan.common.core.base.ShareParam;
import com.pingan.common.core.bean.EnterParams;
import com.pingan.common.core.bean.ShareEvent;
import com.pingan.common.core.log.ZNLog;
import com.pingan.common.core.share.listener.ShareListener;
import com.pingan.component.share.ShareUtils;
import com.pingan.course.module.ai.R;
import com.pingan.jar.utils.common.CommonUtil;

import java.util.ArrayList;
import java.util.Iterator;

public abstract class RegulatoryBaseTitleFragment extends BaseFragment implements ShareListener {

    /**
     * The list of extra keys is saved under this key. Each value is saved under BUNDLE_SAVE_PRE
     * followed by its key, so key "a" becomes BUNDLE_SAVE_PRE + "a".
     */
    private static final String BUNDLE_SAVE_KEYS = "com.pingan.base.activity.BUNDLE_SAVE_KEYS";
    private static final String BUNDLE_SAVE_PRE = "com.pingan.base.activity.BUNDLE_SAVE_PRE";
    private EnterParams mParams;
    public String mTitle;
    private RegulatoryTitleBar mTitleBar;

    /**
     * A saved value is restored only when its key is not already in the params. Values set
     * earlier, for example through setParams, therefore win over saved ones. getParams creates the
     * params object if it is missing.
     */
    private void onRestoreEnterParams(Bundle savedInstanceState) {
        if (savedInstanceState != null && savedInstanceState
                .containsKey(BUNDLE_SAVE_KEYS)) {
            ArrayList<CharSequence> list = savedInstanceState.getCharSequenceArrayList(BUNDLE_SAVE_KEYS);
            if (!CollectionUtil.isEmpty(list)) {
                for (CharSequence charSequence : list) {
                    String key = BUNDLE_SAVE_PRE + charSequence;
                    if (savedInstanceState.containsKey(key)
                            && !getParams().containsKey(charSequence.toString())) {
                        getParams().add(charSequence.toString(),
                                savedInstanceState.getString(key));
                    }
                }
            }
        }
    }

    /**
     * This method is final, so subclasses supply their content only through
     * onCreateView(inflater). If the parent is null, no view is returned. A title bar already
     * present in the parent layout is reused; otherwise one is created at the title-height
     * dimension.
     */
    @Nullable @Override public final View onCreateView(LayoutInflater inflater,
                                                       @Nullable ViewGroup container,
                                                       @Nullable Bundle savedInstanceState) {
        onRestoreEnterParams(savedInstanceState);
        if (haveDefaultTitle()) {
            ViewGroup contentMain = createParentView(inflater);
            if (contentMain == null) {
                ZNLog.e(TAG, "onCreateView() called : contentMain==null 父视图不能为空");
                return null;
            }
            final int control = R.id.zn_sdk_header_layout;
            mTitleBar = (RegulatoryTitleBar) contentMain.findViewById(control);
            if (mTitleBar == null) {
                mTitleBar = new RegulatoryTitleBar(getActivity());
                mTitleBar.setId(control);
                contentMain.addView(mTitleBar,
                        new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                SizeUtils.dp2pixFromDimens(getActivity(), R.dimen.zn_sdk_base_title_height)));
            }
            initTitleBar(mTitleBar);
            View contentViews = onCreateView(inflater);
            // With no content view, only the parent holding the title bar is returned.
            if (contentViews == null) {
                return contentMain;
            }
            // A LinearLayout parent gets the content after the bar, filling the rest of the space.
            // Any other parent gets the content inserted at index 0, ahead of the title bar in
            // child order.
            if (contentMain instanceof LinearLayout) {
                contentMain.addView(contentViews,
                        new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT));
            } else {
                contentMain.addView(contentViews, 0);
            }
            return contentMain;
        } else {
            // mTitleBar stays null on this path. hideBaseTitleBar and showBaseTitleBar check for
            // null before using it.
            return onCreateView(inflater);
        }
    }

    public boolean enableShare() {
        return true;
    }

    /**
     * Unregistering here pairs with the registration in onResume, so a fragment whose view is gone
     * stops receiving events.
     */
    @Override public void onDestroyView() {
        super.onDestroyView();
        if (enableShare()) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override public void onResume() {
        super.onResume();
        // The isRegistered check stops a second registration when the fragment resumes again
        // without its view being destroyed.
        if(enableShare() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Subclasses can override this to restyle the bar; it runs before the content view is created.
     */
    public void initTitleBar(RegulatoryTitleBar titleBar) {
        titleBar.setWhiteDefault(new TitleClickListener(this));
        titleBar.setBackgroundColor(Color.WHITE);
    }

    public ViewGroup createParentView(LayoutInflater inflater) {
        LinearLayout mContentMain = new LinearLayout(getActivity());
        mContentMain.setOrientation(LinearLayout.VERTICAL);
        return mContentMain;
    }

    public boolean haveDefaultTitle() {
        return true;
    }

    public abstract View onCreateView(LayoutInflater inflater);

    /**
     * Extras are saved only when there are some. Each value is written as a string through
     * getExtStr, which matches the getString call used on restore.
     */
    @Override public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mParams != null && mParams.getExt() != null && !(mParams.getExt().size() == 0)) {
            Iterator<String> iterator = mParams.getExt().keySet().iterator();
            ArrayList<CharSequence> list = new ArrayList<>();
            String key;
            while (iterator.hasNext()) {
                key = iterator.next();
                list.add(key);
                outState.putString(BUNDLE_SAVE_PRE + key, mParams.getExtStr(key));
            }
            outState.putCharSequenceArrayList(BUNDLE_SAVE_KEYS, list);
        }
    }

    /**
     * Back hides the keyboard and finishes. Right button 1 or the search field opens search, and
     * right button 2 opens the host help dialog with false.
     */
    public void onTitleClick(View v) {
        if (v.getId() == R.id.zn_sdk_header_back) {
            CommonUtil.shrinkKeyboard(getActivity());
            finish();
        } else if (v.getId() == R.id.zn_sdk_header_right_1
                || v.getId() == R.id.zn_sdk_title_search_content) {
            gotoSearch();
        } else if(v.getId() == R.id.zn_sdk_header_right_2) {
            BridgeFactory.getInstance().getHostBridge().showZNHelpDialog(getActivity(), false);
        }
    }

    /**
     * widthDp is converted to pixels before it is passed to the title bar.
     */
    public TitleItem setBaseImg(@IdRes int controlId, @DrawableRes int resId, int widthDp) {
        return mTitleBar.setImg(controlId, resId, SizeUtils.dp2pix(getActivity(), widthDp));
    }

    public TitleItem setBaseImgVisibility(@IdRes int controlId, int visibility) {
        return mTitleBar.setImageVisibility(controlId, visibility);
    }

    public TitleItem setBaseText(@IdRes int controlId, String text) {
        return mTitleBar.setText(controlId, text);
    }

    public TitleItem setBaseText(@IdRes int resId, String text, @ColorInt int textColor,
                                 int textSizeSp) {
        return mTitleBar.setText(resId, text, textColor, textSizeSp);
    }

    public TitleItem setBaseTextVisibility(@IdRes int colId, int visibility) {
        return mTitleBar.setTextVisibility(colId, visibility);
    }

    public TitleItem setBaseTile(String title) {
        return setBaseText(R.id.zn_sdk_header_title, title);
    }

    public TitleItem setBaseVisibility(@IdRes int colId, int visibility) {
        return mTitleBar.setVisibility(colId, visibility);
    }

    public void setLineVisibility(int visibility) {
        View lineView = mTitleBar.findViewById(R.id.zn_sdk_header_line);
        if (lineView != null) {
            lineView.setVisibility(visibility);
        }
    }

    /**
     * The params object is created lazily, so this method does not return null.
     */
    public EnterParams getParams() {
        if (mParams == null) {
            mParams = EnterParams.create();
        }
        return mParams;
    }

    /**
     * A null argument is ignored. Existing params take in the new extras; otherwise the given
     * object itself is adopted.
     */
    public void setParams(EnterParams params) {
        if (params == null) {
            return;
        }
        if (mParams != null) {
            mParams.addAll(params.getExt());
        } else {
            this.mParams = params;
        }
    }

    public RegulatoryTitleBar getTitleBar() {
        return mTitleBar;
    }

    public void hideBaseTitleBar() {
        if (getTitleBar() != null) {
            getTitleBar().setVisibility(View.GONE);
        }
    }

    public void showBaseTitleBar() {
        if (getTitleBar() != null) {
            getTitleBar().setVisibility(View.VISIBLE);
        }
    }

    public void gotoSearch() {
        BridgeFactory.getInstance().getHostBridge().jumpToZnSearch(getActivity());
    }

    /**
     * This fragment is passed as the ShareListener, and the shareBegin and shareEnd methods here
     * are empty.
     */
    public void showShareDialog(ShareParam shareParam) {
        // 调用 组件 分享
        ShareUtils.showCommon(getContext(), shareParam, from, this);
    }

    @Override public void shareBegin() {
    }

    @Override public void shareEnd() {
    }

    /**
     * This is the EventBus handler for ShareEvent, delivered on the main thread; it does nothing
     * here.
     */
    public void onEventMainThread(ShareEvent event) {

    }
}
