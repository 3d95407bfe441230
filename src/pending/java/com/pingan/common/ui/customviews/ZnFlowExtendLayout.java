/*
 * Extends ZnFlowLayout so each item can carry its own layout, text, background, text colour and
 * text size, with any per-item field left at 0 falling back to the layout's shared value.
 * setFlowData stores the list, and refreshViews rebuilds the children from it. onMeasure then
 * groups the children into rows, either by Line.canAdd when columnCount is 0 or by a fixed count
 * per row, and stops once canAddLine refuses. Each measured child gets its index as its tag and
 * this layout as its click listener. The measured height is padding plus row heights plus vertical
 * spacing.
 */
package com.pingan.common.ui.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dravivex.train.CollectionUtils;
import com.dravivex.train.ColorResolver;
import com.dravivex.train.DensityUtils2;
import com.dravivex.train.StringUtils;
import com.pingan.common.core.R;

import java.util.List;

public class ZnFlowExtendLayout extends ZnFlowLayout {

    /**
     * Set only through setFlowData; while it is null or empty, refreshViews leaves the children
     * unchanged.
     */
    private List<FlowItem> flowItems;

    public ZnFlowExtendLayout(Context context) {
        super(context);
    }

    public ZnFlowExtendLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZnFlowExtendLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void refreshViews() {
        if (CollectionUtils.isEmpty(flowItems)) {
            return;
        }
        // Existing children are removed first, so a refresh rebuilds the views instead of
        // appending duplicates.
        this.removeAllViews();
        for (FlowItem flowItem : flowItems) {
            if (StringUtils.isEmpty(flowItem.text)) {
                //文本为空不展示
                continue;
            }
            LayoutInflater inflater = LayoutInflater.from(getContext());
            // A layoutResId of 0 uses getItemLayoutResId(). The inflated root is cast to
            // RelativeLayout and must contain a TextView with id zn_sdk_tv_item.
            RelativeLayout rl = (RelativeLayout) inflater.inflate((flowItem.layoutResId == 0) ? getItemLayoutResId() : flowItem.layoutResId, null);
            TextView tv = (TextView) rl.findViewById(R.id.zn_sdk_tv_item);
            // A resolved value of 0 or less is not applied, so the inflated layout's own
            // background, colour or size stays in place.
            int backgroundResId = (flowItem.backgroundResId == 0) ? itemBackgroundResId : flowItem.backgroundResId;
            if (backgroundResId > 0) {
                tv.setBackgroundResource(backgroundResId);
            }
            int textColorResId = (flowItem.textColorResId == 0) ? itemTextColorResId : flowItem.textColorResId;
            if (textColorResId > 0) {
                tv.setTextColor(ColorResolver.getColor(this.getContext(), textColorResId));
            }
            float textSize = (flowItem.textSize == 0) ? itemTextSize : flowItem.textSize;
            if (textSize > 0) {
                // The size is applied in pixels, not sp.
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            }
            tv.setText(flowItem.text);
            // -1 means no fixed width; any other value is taken as dp and converted to px for the
            // TextView's width.
            if (this.fixedItemWidth != -1) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tv.getLayoutParams();
                int itemWidth = DensityUtils2.dpToPx(this.fixedItemWidth);
                layoutParams.width = itemWidth;
                tv.setLayoutParams(layoutParams);
            }
            // Items with empty text are skipped, so a child's index (its tag in onMeasure) can
            // differ from its position in flowItems.
            this.addView(rl);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // onMeasure can run many times per layout, so the rows are rebuilt from scratch on each
        // pass.
        this.rows.clear();
        this.currentLine = null;
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        this.maxLineWidth = sizeWidth - this.getPaddingLeft() - this.getPaddingRight();
        int childCount = this.getChildCount();
        int width = 0;
        int height = 0;
        if (this.columnCount == 0) {
            int index = 0;

            while (true) {
                if (index >= childCount) {
                    break;
                }

                View child = this.getChildAt(index);
                // The child index is stored as the tag so this layout, as click listener, can tell
                // which child was tapped.
                child.setTag(index);
                child.setOnClickListener(this);
                this.measureChild(child, widthMeasureSpec, heightMeasureSpec);
                if (this.currentLine == null) {
                    this.currentLine = new ZnFlowLayout.Line(this.maxLineWidth, this.horizontalSpacing);
                    // If the first child does not fit on an empty line, measuring stops with no
                    // rows and the measured width is 0.
                    if (!this.currentLine.canAdd(child)) {
                        break;
                    }

                    this.currentLine.add(child);
                    this.rows.add(this.currentLine);
                } else if (this.currentLine.canAdd(child)) {
                    this.currentLine.add(child);
                } else {
                    // When a child does not fit, a new line starts unless canAddLine refuses; in
                    // that case this child and all later ones are left out of the rows.
                    if (!this.canAddLine()) {
                        break;
                    }

                    this.currentLine = new ZnFlowLayout.Line(this.maxLineWidth, this.horizontalSpacing);
                    this.currentLine.add(child);
                    this.rows.add(this.currentLine);
                }

                ++index;
            }
        } else {
            ZnFlowLayout.Line row = null;

            for (int index = 0; index < childCount; ++index) {
                // Fixed columns: a new row starts every columnCount children, so with 3 columns
                // children 0, 3 and 6 each open a row.
                if (index % this.columnCount == 0) {
                    if (!this.canAddLine()) {
                        break;
                    }

                    row = new ZnFlowLayout.Line(this.maxLineWidth, this.horizontalSpacing);
                    this.rows.add(row);
                }

                View child = this.getChildAt(index);
                child.setTag(index);
                child.setOnClickListener(this);
                this.measureChild(child, widthMeasureSpec, heightMeasureSpec);
                if (row != null) {
                    row.add(child);
                }
            }
        }

        height = this.getPaddingTop() + this.getPaddingBottom();

        int sizeHeight;
        // sizeHeight is reused, first as the row counter and then as the final measured height.
        for (sizeHeight = 0; sizeHeight < this.rows.size(); ++sizeHeight) {
            height = (int) ((float) (height + this.rows.get(sizeHeight).lineHeight));
        }


        // Example: 10 px top and bottom padding, two 40 px rows and 8 px vertical spacing give 20
        // + 80 + 8 = 108.
        sizeHeight = (int) ((float) height + (float) Math.max(0, this.rows.size() - 1) * this.verticalSpacing);
        // With exactly one row, the width shrinks to that row's width plus horizontal padding;
        // otherwise the full spec width is used.
        int mode1 = (this.rows != null && this.rows.size() == 1) ? this.rows.get(0).getLineWidth() + this.getPaddingLeft() + this.getPaddingRight() : sizeWidth;
        this.setMeasuredDimension((this.rows.size() == 0) ? width : mode1, sizeHeight);
    }


    public void setFlowData(List<FlowItem> data) {
        // A null or empty list is ignored, and the previous items and views remain.
        if (CollectionUtils.isEmpty(data)) {
            return;
        }
        this.flowItems = data;
        this.refreshViews();
    }


    /**
     * Per-item settings; 0 in any resource id or size field means the layout's shared value is
     * used.
     */
    public static class FlowItem {
        public int layoutResId;
        public String text;
        public int backgroundResId;
        public int textColorResId;
        public float textSize;


    }


}
