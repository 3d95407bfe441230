/*
 * The final onCreateView wraps the view from the abstract onCreateView(LayoutInflater) in a parent
 * with a RegulatoryTitleBar, unless haveDefaultTitle() returns false. An EnterParams map of string
 * extras is carried across recreation: each entry is written into the saved-state Bundle and read
 * back at the start of the next onCreateView. The share subscription follows enableShare(),
 * registering in onResume and unregistering in onDestroyView, and title clicks are routed by view
 * id in onTitleClick.
 */
package com.pingan.base.activity;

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
import com.pingan.base.activity.widget.TitleItem;
import com.pingan.base.router.RouterManager;
import com.pingan.base.util.CollectionUtil;
import com.pingan.base.util.SizeUtils;
import com.pingan.common.core.R;
import com.pingan.common.core.base.ShareParam;
import com.pingan.common.core.bean.EnterParams;
import com.pingan.common.core.bean.ShareEvent;
import com.pingan.common.core.log.ZNLog;
import com.pingan.common.core.share.listener.ShareListener;
import com.pingan.component.share.ShareUtils;
import com.pingan.course.module.ai.regulatoryplatform.activity.RegulatoryTitleBar;
import com.pingan.jar.utils.common.CommonUtil;

import java.util.ArrayList;
import java.util.Iterator;

public abstract class BaseTitleFragment extends BaseFragment implements ShareListener {
    /**
     * Key of the list of saved extra names; each value is stored under BUNDLE_SAVE_PRE followed by
     * its name.
     */
    private static final String BUNDLE_SAVE_KEYS = "com.pingan.base.activity.BUNDLE_SAVE_KEYS";
    private static final String BUNDLE_SAVE_PRE = "com.pingan.base.activity.BUNDLE_SAVE_PRE";
    private RegulatoryTitleBar mTitleBar;
    private EnterParams mParams;
    public String mTitle;

    public ViewGroup createParentView(LayoutInflater inflater) {
        LinearLayout content = new LinearLayout(getActivity());
        content.setOrientation(LinearLayout.VERTICAL);
        return content;
    }

    /**
     * Creates an empty EnterParams on first use, so callers never get null. setParams may later
     * merge into this same instance.
     */
    public EnterParams getParams() {
        if (mParams == null) {
            mParams = EnterParams.create();
        }
        return mParams;
    }

    public RegulatoryTitleBar getTitleBar() {
        return this.mTitleBar;
    }

    /**
     * 跳转搜索
     */
    public void gotoSearch() {
        RouterManager.getInstance().getTitleRouter().openSearch(getActivity());
    }

    public void hideBaseTitleBar() {
        if (getTitleBar() != null) {
            getTitleBar().setVisibility(View.GONE);
        }
    }

    public void initTitleBar(RegulatoryTitleBar titleBar) {
        titleBar.setWhiteDefault(new FragmentTitleClickListener(this));
        titleBar.setBackgroundColor(0xffffffff);
    }

    public boolean haveDefaultTitle() {
        return true;
    }

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle bundle) {
        onRestoreEnterParams(bundle);
        if (haveDefaultTitle()) {
            ViewGroup parent = createParentView(inflater);
            if (parent == null) {
                ZNLog.e(TAG, "onCreateView() called : contentMain==null 父视图不能为空");
                return null;
            }
            final int headId = R.id.zn_sdk_header_layout;
            // A parent from an overridden createParentView may already contain a header with this
            // id, and it is reused instead of adding a second one.
            mTitleBar = (RegulatoryTitleBar) parent.findViewById(headId);
            if (mTitleBar == null) {
                mTitleBar = new RegulatoryTitleBar(getActivity());
                mTitleBar.setId(headId);
                parent.addView(mTitleBar, new ViewGroup.LayoutParams(
                        -1,
                        SizeUtils.dp2pixFromDimens(getActivity(), R.dimen.zn_sdk_base_title_height)
                ));
            }
            // Runs for a reused header as well as a new one.
            initTitleBar(mTitleBar);
            View content = onCreateView(inflater);
            // A null content view still returns the parent, so the fragment shows only the title
            // bar.
            if (content == null) {
                return parent;
            }
            // In a LinearLayout the content fills the space below the title bar. In other
            // containers it goes in at index 0, so the title bar stays drawn above it.
            if (parent instanceof LinearLayout) {
                parent.addView(content, new LinearLayout.LayoutParams(-1, -1));
            } else {
                parent.addView(content, 0);
            }
            return parent;
        }
        // Without the default title, the subclass view is returned as is and no title bar exists.
        return onCreateView(inflater);
    }

    public abstract View onCreateView(LayoutInflater inflater);

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (enableShare()) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (enableShare() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Copies back only keys that are both in the saved list and stored in the bundle. Keys already
     * in the params are skipped, so values set through setParams before view creation win over
     * saved ones. A null bundle, a missing list or an empty list leaves the params untouched.
     */
    private void onRestoreEnterParams(Bundle bundle) {
        if (bundle != null && bundle.containsKey(BUNDLE_SAVE_KEYS)) {
            ArrayList<CharSequence> keys = bundle.getCharSequenceArrayList(BUNDLE_SAVE_KEYS);
            if (CollectionUtil.isEmpty(keys)) {
                return;
            }
            String savePreKey;
            for (CharSequence key : keys) {
                savePreKey = BUNDLE_SAVE_PRE + key;
                if (bundle.containsKey(savePreKey) && !getParams().containsKey(key.toString())) {
                    getParams().add(key.toString(), bundle.getString(savePreKey));
                }
            }

        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Nothing is written when there are no extras, so restore later finds no key list and does
        // nothing.
        if (mParams == null || mParams.getExt() == null || mParams.getExt().size() == 0) {
            return;
        }
        Iterator<String> keys = mParams.getExt().keySet().iterator();
        ArrayList<CharSequence> keyList = new ArrayList<>();
        String key;
        while (keys.hasNext()) {
            key = keys.next();
            keyList.add(key);
            // For key id with value 42, this stores 42 under BUNDLE_SAVE_PRE followed by id, and
            // adds id to the list that is written after the loop.
            outState.putString(BUNDLE_SAVE_PRE + key, mParams.getExtStr(key));
        }
        outState.putCharSequenceArrayList(BUNDLE_SAVE_KEYS, keyList);
    }

    public void onTitleClick(View view) {
        if (view.getId() == R.id.zn_sdk_header_back) {
            CommonUtil.shrinkKeyboard(getActivity());
            finish();
        } else if (view.getId() == R.id.zn_sdk_header_right_1 || view.getId() == R.id.zn_sdk_title_search_content) {
            gotoSearch();
        } else if (view.getId() == R.id.zn_sdk_header_right_2) {
            RouterManager.getInstance().getTitleRouter().openRightPage(getActivity(), false);
        }
    }

    public TitleItem setBaseImg(@IdRes int id, @DrawableRes int img, int size) {
        return this.mTitleBar.setImg(id, img, SizeUtils.dp2pix(getActivity(), size));
    }

    public TitleItem setBaseImgVisibility(@IdRes int id, int visibility) {
        return this.mTitleBar.setImageVisibility(id, visibility);
    }

    public TitleItem setBaseText(@IdRes int id, String text) {
        return this.mTitleBar.setText(id, text);
    }

    public TitleItem setBaseTextVisibility(@IdRes int id, int visibility) {
        return this.mTitleBar.setTextVisibility(id, visibility);
    }

    public TitleItem setBaseTile(String text) {
        return setBaseText(R.id.zn_sdk_header_title, text);
    }

    public TitleItem setBaseVisibility(@IdRes int id, int visibility) {
        return this.mTitleBar.setVisibility(id, visibility);
    }

    /**
     * Does nothing if the title bar has no view with the line id.
     */
    public void setLineVisibility(int visibility) {
        View view = mTitleBar.findViewById(R.id.zn_sdk_header_line);
        if (view != null)
            view.setVisibility(visibility);
    }

    /**
     * A null argument is ignored. Otherwise its extras are merged into the existing params, or,
     * when none exist yet, the given object itself is kept.
     */
    public void setParams(EnterParams params) {
        if (params == null) {
            return;
        }
        if (mParams != null) {
            mParams.addAll(params.getExt());
        } else {
            mParams = params;
        }
    }

    public void showBaseTitleBar() {
        if (getTitleBar() != null) {
            getTitleBar().setVisibility(View.VISIBLE);
        }
    }

    /**
     * 展示分享
     */
    public void showShareDialog(ShareParam param) {
        ShareUtils.showCommon(getContext(), param, from, this);
    }

    public TitleItem setBaseText(@IdRes int id, String text, @ColorInt int color, int size) {
        return this.mTitleBar.setText(id, text, color, size);
    }


    public boolean enableShare() {
        return true;
    }

    @Override
    public void shareBegin() {

    }

    @Override
    public void shareEnd() {

    }

    public void onEventMainThread(ShareEvent event) {
    }
}
