/*
 * Wraps one inflated list row and stores itself as that row's tag, so a recycled row view leads
 * back to its holder.
 */
package com.pingan.jar.base;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class ViewHolder {
    private final SparseArray<View> views;
    private int layoutId;
    private int position;
    private View convertView;

    private ViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
        this.layoutId = layoutId;
        this.position = position;
        this.views = new SparseArray<View>();
        // Inflating against parent with attachToRoot false applies the parent's layout params
        // without adding the row to it.
        convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        convertView.setTag(this);
    }

    public int getLayoutId() {
        return layoutId;
    }

    /**
     * 拿到一个ViewHolder对象
     */
    public static ViewHolder obtain(Context context, View convertView, ViewGroup parent,  int layoutId, int position) {
        ViewHolder holder;
        // A recycled view is reused only if its holder has the same layout id; otherwise a new row
        // is inflated, and the position is refreshed either way.
        if (convertView == null) {
            holder = new ViewHolder(context,parent, layoutId, position);
        } else {
            // The tag cast assumes convertView was created by this class.
            holder = (ViewHolder) convertView.getTag();
            if(holder.getLayoutId()!=layoutId){
                holder = new ViewHolder(context,parent, layoutId, position);
            }
            holder.position = position;
        }
        return holder;
    }

    public View getConvertView() {
        return convertView;
    }
}
