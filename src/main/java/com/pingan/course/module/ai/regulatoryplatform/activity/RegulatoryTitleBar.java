/*
 * Builds a title bar as a FrameLayout holding three horizontal rows. The full-size centered title
 * row is added first, so the left and right rows sit over it at the edges. The constructors create
 * only the empty rows. setWhiteDefault adds the back, second left, title and two right TitleItems
 * plus a bottom divider, and the id-based setters then find those items. Item clicks pass through
 * ViewClickLock and then to the single listener stored by setWhiteDefault. Setters return null
 * when no view has the given id.
 */
package com.pingan.course.module.ai.regulatoryplatform.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;

import com.pingan.base.activity.widget.TitleItem;
import com.pingan.base.util.SizeUtils;
import com.pingan.common.core.log.ZNLog;
import com.pingan.common.core.viewclicklock.ViewClickLock;
import com.pingan.course.module.ai.R;

public class RegulatoryTitleBar extends FrameLayout implements View.OnClickListener {

    private final static String TAG = "RegulatoryTitleBar";

    /**
     * Read by createDefaultItem, so a new color affects only items created later; it must be set
     * before setWhiteDefault to reach the default items.
     */
    private int mDefaultTextColor = 0xff333333;

    /**
     * mItemSize is the title height in pixels, reused as the left and right margins of the
     * centered title item. mScreenWidth sizes the divider.
     */
    private int mItemSize, mScreenWidth;

    private LinearLayout mLeftLayout;
    private LinearLayout mRightLayout;
    private LinearLayout mTitleLayout;

    private OnClickListener mItemOnClickListener;

    public RegulatoryTitleBar(Context context) {
        this(context, null);
    }

    public RegulatoryTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain here, so init runs exactly once whichever constructor is
     * used.
     */
    public RegulatoryTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Every item starts with the current default color and size 14 via setDefaultTextSizeDb; the
     * title item later raises its size to 18.
     */
    private TitleItem createDefaultItem() {
        TitleItem titleItem = new TitleItem(getContext());
        titleItem.setDefaulgTextColor(mDefaultTextColor);
        titleItem.setDefaultTextSizeDb(14);
        return titleItem;
    }

    private void init(Context context) {
        mScreenWidth = context.getResources().getDisplayMetrics().widthPixels;
        mItemSize = SizeUtils.dp2pixFromDimens(context, R.dimen.zn_sdk_base_title_height);
        // The bar sets its own id after the super constructor, overriding any id given in XML
        // attributes.
        setId(R.id.zn_sdk_header_layout);

        mTitleLayout = new LinearLayout(context);
        mTitleLayout.setOrientation(LinearLayout.HORIZONTAL);
        mTitleLayout.setGravity(Gravity.CENTER);
        // The title row fills the whole bar and centers its children, so the title stays centered
        // on the bar however wide the side rows grow.
        LayoutParams laptParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        laptParams.gravity = Gravity.CENTER;
        addView(mTitleLayout, laptParams);

        mLeftLayout = new LinearLayout(context);
        mLeftLayout.setOrientation(LinearLayout.HORIZONTAL);
        // The side rows wrap their content and are pinned to the left and right edges by gravity.
        LayoutParams llParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        llParams.gravity = Gravity.LEFT;
        addView(mLeftLayout, llParams);

        mRightLayout = new LinearLayout(context);
        mRightLayout.setOrientation(LinearLayout.HORIZONTAL);
        mRightLayout.setGravity(Gravity.RIGHT);
        LayoutParams lrParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        lrParams.gravity = Gravity.RIGHT;
        addView(mRightLayout, lrParams);
    }

    /**
     * Replaces whatever the title row holds with the search layout. It is inflated without
     * attaching so its root keeps its own layout params when added. The text view and click target
     * are then looked up across the whole bar, and a null text keeps the layout's own text.
     */
    public View addFakeSearchView(String text) {
        mTitleLayout.removeAllViews();
        View view = LayoutInflater.from(getContext()).inflate(R.layout.zn_sdk_title_search_layout, mTitleLayout, false);
        mTitleLayout.addView(view);
        if (text != null) {
            TextView textView = (TextView) findViewById(R.id.zn_sdk_title_search_tv);
            textView.setText(text);
        }
        findViewById(R.id.zn_sdk_title_search_content).setOnClickListener(this);
        return view;
    }

    public LinearLayout getLeftLayout() {
        return mLeftLayout;
    }

    public LinearLayout getRightLayout() {
        return mRightLayout;
    }

    /**
     * findViewById returns null when the id is absent, and that null is returned. The catch covers
     * a view of another type: it logs and returns a new TitleItem that is not in the bar, so
     * changes made through it are not shown.
     */
    public TitleItem getTitleItem(@IdRes int viewId) {
        TitleItem result;
        try {
            result = (TitleItem) findViewById(viewId);
        } catch (Exception e) {
            e.printStackTrace();
            ZNLog.e(TAG, "getTitleItem() called 没有对应的id元素 id = [" + viewId + "]");
            result = new TitleItem(getContext());
        }
        return result;
    }

    public LinearLayout getTitleLayout() {
        return mTitleLayout;
    }

    /**
     * Does nothing when there is no divider, as before setWhiteDefault, or when the divider is
     * already hidden.
     */
    public void hideDivider() {
        View view = findViewById(R.id.zn_sdk_header_line);
        if (view != null && view.getVisibility() == View.VISIBLE) {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * One handler serves every item and the search content. The outer listener is optional, and
     * clicks are dropped after ViewClickLock when none is set.
     */
    @Override
    public void onClick(View view) {
        ViewClickLock.target(view);
        if (mItemOnClickListener != null) {
            mItemOnClickListener.onClick(view);
        }
    }

    /**
     * Only items created after this call pick up the color; existing items keep theirs.
     */
    public void setDefaultTextColor(@ColorInt int color) {
        mDefaultTextColor = color;
    }

    /**
     * Like the other getTitleItem-based setters, this returns null when no view has the id and
     * otherwise returns the item for chaining.
     */
    public TitleItem setImageVisibility(@IdRes int viewId, int visibility) {
        TitleItem viewById = getTitleItem(viewId);
        if (viewById == null) {
            return null;
        }
        viewById.setImageVisibility(visibility);
        return viewById;
    }

    /**
     * Unlike the getTitleItem setters, this casts findViewById directly, so an id that belongs to
     * another view type throws a ClassCastException. Making the item visible is how the items
     * hidden by setWhiteDefault appear.
     */
    public TitleItem setImg(@IdRes int layoutId, @DrawableRes int img, int padding) {
        TitleItem headerView = (TitleItem) findViewById(layoutId);
        if (headerView == null) {
            return headerView;
        }
        headerView.setImageResource(img, padding);
        headerView.setVisibility(VISIBLE);
        return headerView;
    }

    /**
     * A textSize of -1 or less keeps the current size; otherwise the size is applied in dip, so 16
     * gives 16dip. The color is set in every case.
     */
    public TitleItem setText(@IdRes int layoutId, String title, @ColorInt int color, int textSize) {
        TitleItem headerView = (TitleItem) findViewById(layoutId);
        if (headerView == null) {
            return headerView;
        }
        TextView titleView = headerView.setText(title);
        titleView.setTextColor(color);
        if (textSize > -1) {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        }
        headerView.setVisibility(VISIBLE);
        return headerView;
    }

    /**
     * Sets only the text and shows the item, keeping its color and size.
     */
    public TitleItem setText(@IdRes int layoutId, String title) {
        TitleItem headerView = (TitleItem) findViewById(layoutId);
        if (headerView == null) {
            return headerView;
        }
        headerView.setText(title);
        headerView.setVisibility(VISIBLE);
        return headerView;
    }

    /**
     * If the item has no text view, it is returned unchanged.
     */
    public TitleItem setTextColor(@IdRes int viewId, @ColorInt int color) {
        TitleItem viewById = getTitleItem(viewId);
        if (viewById == null) {
            return null;
        }
        TextView textView = viewById.getTextView();
        if (textView != null) {
            textView.setTextColor(color);
        }
        return viewById;
    }

    public TitleItem setTextVisibility(@IdRes int viewId, int visibility) {
        TitleItem viewById = getTitleItem(viewId);
        if (viewById == null) {
            return null;
        }
        viewById.setTextVisibility(visibility);
        return viewById;
    }

    /**
     * This overload targets the child with viewId rather than the bar itself; the View method
     * taking only a visibility still applies to the bar.
     */
    public TitleItem setVisibility(@IdRes int viewId, int visibility) {
        TitleItem viewById = getTitleItem(viewId);
        if (viewById == null) {
            return viewById;
        }
        viewById.setVisibility(visibility);
        return viewById;
    }

    /**
     * Adds the standard items in a fixed order: a visible back item with an image on the left, a
     * hidden second left item, a hidden title centered with mItemSize margins, two hidden right
     * items and a one-pixel bottom divider. Calling it twice adds a second set with the same ids,
     * and lookups by id then return the first match.
     */
    public void setWhiteDefault(OnClickListener listener) {
        mItemOnClickListener = listener;
        TitleItem headerView = createDefaultItem();
        headerView.setmDefaultTextPadding(15);
        headerView.setId(R.id.zn_sdk_header_back);
        headerView.setImageResource(R.drawable.zn_sdk_common_left_button_black, SizeUtils.dp2pix(getContext(), 24.0f));
        headerView.setOnClickListener(this);
        mLeftLayout.addView(headerView, new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));

        headerView = createDefaultItem();
        headerView.setId(R.id.zn_sdk_header_back_2);
        headerView.setOnClickListener(this);
        headerView.setVisibility(GONE);
        mLeftLayout.addView(headerView, new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));

        headerView = createDefaultItem();
        headerView.setDefaultTextSizeDb(18);
        headerView.setId(R.id.zn_sdk_header_title);
        headerView.setOnClickListener(this);
        headerView.setVisibility(GONE);
        LinearLayout.LayoutParams centerParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT);
        centerParams.setMargins(mItemSize, 0, mItemSize, 0);

        mTitleLayout.addView(headerView, centerParams);

        // right_2 is added before right_1 in the right-gravity row, so right_1 sits at the outer
        // right edge.
        headerView = createDefaultItem();
        headerView.setId(R.id.zn_sdk_header_right_2);
        headerView.setOnClickListener(this);
        headerView.setVisibility(GONE);
        mRightLayout.addView(headerView, new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));

        headerView = createDefaultItem();
        headerView.setmDefaultTextPadding(15);
        headerView.setId(R.id.zn_sdk_header_right_1);
        headerView.setOnClickListener(this);
        headerView.setVisibility(GONE);
        mRightLayout.addView(headerView, new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));

        ImageView lineImageView = new ImageView(getContext());
        lineImageView.setId(R.id.zn_sdk_header_line);
        lineImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // The divider is one pixel high and as wide as the screen width read in init.
        lineImageView.setMinimumWidth(mScreenWidth);
        lineImageView.setBackgroundColor(0xfff5f5f5);
        LayoutParams fullLineParams = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
        fullLineParams.gravity = Gravity.BOTTOM;
        fullLineParams.width = mScreenWidth;
        addView(lineImageView, fullLineParams);
        requestLayout();
    }
}
