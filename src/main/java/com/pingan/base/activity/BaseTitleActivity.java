/*
 * Builds each subclass screen inside one parent from createParentView, with a RegulatoryTitleBar
 * as its first child. All setContentView overloads end in the final two-argument one, which
 * creates the parent and title bar lazily and attaches the parent to the window once. Title bar
 * clicks come back through onTitleClick, and the share subscription follows enableShare() across
 * onResume and onDestroy.
 */
package com.pingan.base.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;

import de.greenrobot.event.EventBus;
import com.pingan.base.activity.widget.TitleItem;
import com.pingan.base.router.RouterManager;
import com.pingan.base.util.SizeUtils;
import com.pingan.common.core.R;
import com.pingan.common.core.bean.ShareEvent;
import com.pingan.common.core.share.listener.ShareListener;
import com.pingan.course.module.ai.regulatoryplatform.activity.RegulatoryTitleBar;
import com.pingan.jar.utils.common.CommonUtil;

/**
 * Base activity that wraps the screen's content in a parent layout with a TitleBar on top. It also
 * registers with the EventBus for sharing while enableShare() returns true.
 */
public class BaseTitleActivity extends BaseActivity implements ShareListener {
    private ViewGroup mParentView;
    private RegulatoryTitleBar mTitleBar;

    public ViewGroup createParentView(LayoutInflater inflater) {
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        return content;
    }

    public RegulatoryTitleBar getTitleBar() {
        return mTitleBar;
    }

    public void gotoSearch() {
        RouterManager.getInstance().getTitleRouter().openSearch(this);
    }

    /**
     * Runs once, right after the title bar is created and added; overriding it replaces the white
     * default setup and click listener.
     */
    public void initTitleBar(RegulatoryTitleBar titleBar) {
        titleBar.setWhiteDefault(new TitleClickListener(this));
        titleBar.setBackgroundColor(0xffffffff);
    }

    public void onDestroy() {
        super.onDestroy();
        // Must match the enableShare() check in onResume, so only registered instances are
        // unregistered.
        if (enableShare()) {
            EventBus.getDefault().unregister(this);
        }
    }

    public void onResume() {
        super.onResume();
        // onResume runs every time the screen returns to the foreground, so the instance registers
        // only while it is not registered yet.
        if (enableShare() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * The action is chosen by the clicked view's id, and any other id does nothing. Back also
     * hides the soft keyboard before finishing.
     */
    public void onTitleClick(View view) {
        if (view.getId() == R.id.zn_sdk_header_back) {
            CommonUtil.shrinkKeyboard(this);
            finish();
        } else if (view.getId() == R.id.zn_sdk_header_right_1 || view.getId() == R.id.zn_sdk_title_search_content) {
            gotoSearch();
        } else if (view.getId() == R.id.zn_sdk_header_right_2) {
            RouterManager.getInstance().getTitleRouter().openRightPage(this, false);
        }
    }

    public TitleItem setBaseImg(@IdRes int id, @DrawableRes int img, int size) {
        return this.mTitleBar.setImg(id, img, SizeUtils.dp2pix(this, size));
    }

    public TitleItem setBaseText(@IdRes int id, String text) {
        return this.mTitleBar.setText(id, text);
    }

    public TitleItem setBaseTile(String text) {
        return setBaseText(R.id.zn_sdk_header_title, text);
    }

    public void setContentView(View view) {
        setContentView(view, null);
    }

    public TitleItem setBaseText(@IdRes int id, String text, @ColorInt int color, int size) {
        return this.mTitleBar.setText(id, text, color, size);
    }

    public void setContentView(int layoutResID) {
        // Inflating with a null root drops the layout's own root params, so the content is always
        // added with MATCH_PARENT in both directions.
        setContentView(LayoutInflater.from(this).inflate(layoutResID, null), null);
    }

    /**
     * This method is final so that every path keeps the title bar. A view that already has a
     * parent is not added again. Earlier content is never removed, so a second call with a
     * different view adds it beside the first.
     */
    public final void setContentView(View view, ViewGroup.LayoutParams params) {
        if (this.mParentView == null) {
            this.mParentView = createParentView(LayoutInflater.from(this));
        }
        if (this.mTitleBar == null) {
            this.mTitleBar = new RegulatoryTitleBar(this);
            this.mTitleBar.setId(R.id.zn_sdk_header_layout);
            this.mParentView.addView(this.mTitleBar, new ViewGroup.LayoutParams(
                    -1,
                    SizeUtils.dp2pixFromDimens(this, R.dimen.zn_sdk_base_title_height)
            ));
            initTitleBar(this.mTitleBar);
        }
        if (view.getParent() == null) {
            // Index -1 appends the content after the title bar in the vertical layout. For other
            // containers, index 0 places the content first, so the title bar is drawn over it.
            this.mParentView.addView(view, this.mParentView instanceof LinearLayout ?
                    -1 : 0, new ViewGroup.LayoutParams(-1, -1));
        }
        if (params == null) {
            params = new ViewGroup.LayoutParams(-1, -1);
        }
        // The parent is attached only the first time, so params passed on later calls have no
        // effect.
        if (this.mParentView.getParent() == null) {
            super.setContentView(this.mParentView, params);
        }
    }

    /**
     * Returning false keeps the instance off the EventBus, and the value should stay the same
     * between onResume and onDestroy.
     */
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
