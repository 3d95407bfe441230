/*
 * Base list adapter that holds a data list and an item layout id and builds each row through
 * ViewHolder.obtain. Subclasses implement convert to bind one item into that holder's view.
 */
package com.pingan.jar.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class CommonAdapter<T> extends BaseAdapter {

    public final int mItemLayoutId;
    public Context mContext;
    public LayoutInflater mInflater;
    public List<T> mDatas;

    public CommonAdapter(Context context, List<T> datas, int itemLayoutId) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(mContext);
        this.mDatas = datas;
        this.mItemLayoutId = itemLayoutId;
    }

    /**
     * This constructor leaves mDatas null, so getCount reports 0 until setData supplies a list.
     */
    public CommonAdapter(Context context, int itemLayoutId) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(mContext);
        this.mItemLayoutId = itemLayoutId;
    }

    @Override
    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The holder wraps either the recycled row or a newly inflated one, and convert fills it
        // before its root view is returned.
        ViewHolder holder = getViewHolder(position, convertView, parent);
        convert(holder, getItem(position));
        return holder.getConvertView();
    }

    public ViewHolder getViewHolder(int position, View convertView, ViewGroup parent) {
        return ViewHolder.obtain(mContext, convertView, parent, mItemLayoutId, position);
    }

    public abstract void convert(ViewHolder holder, T item);

    /**
     * Only replaces the reference; the adapter is not notified, so notifyDataSetChanged must be
     * called for rows to update.
     */
    public void setData(List<T> datas) {
        this.mDatas = datas;
    }
}
