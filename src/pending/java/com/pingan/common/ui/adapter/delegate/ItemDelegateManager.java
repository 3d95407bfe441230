/*
 * Keeps item delegates in an IntSparseArray keyed by view type and chooses the delegate that
 * claims an item at a given position. addDelegate gives each non-null delegate the next key, equal
 * to the current count, so types run 0, 1, 2 in the order the delegates were added.
 * getItemViewType and findDelegate check from the last index down, while convert checks from index
 * 0 up and binds with the first match.
 */
package com.pingan.common.ui.adapter.delegate;

import com.dravivex.train.IntSparseArray;
import com.pingan.common.ui.holder.ViewHolder;
import com.pingan.common.ui.adapter.ItemDelegate;

public class ItemDelegateManager<T> {


    public IntSparseArray<ItemDelegate<T>> delegates = new IntSparseArray();

    /**
     * Counts registered delegates, not adapter items.
     */
    public int getItemCount() {
        int delegateCount = delegates.size();
        return delegateCount;
    }

    public int getItemViewType(T item, int position) {
        int delegatesCount = delegates.size();
        if(delegatesCount==1)
        {
            // With a single delegate, type 0 is returned without calling isForViewType.
            return 0;
        }else {
            for (int i = delegatesCount - 1; i >= 0; i--) {
                ItemDelegate<T> delegate = delegates.valueAt(i);
                if (delegate.isForViewType(item, position)) {
                    return delegates.keyAt(i);
                }
            }
        }
        // Returned when no delegate matches, and also when there are no delegates.
        return 0;
    }

    public ItemDelegateManager<T> addDelegate(ItemDelegate<T> delegate) {
        int viewType = delegates.size();
        if (delegate != null) {
            // A null delegate is skipped without using up a key, so the keys stay contiguous.
            delegates.put(viewType, delegate);
        }
        return this;
    }


    public void convert(ViewHolder holder, T t, int position) {
        int delegatesCount = delegates.size();
        for (int i = 0; i < delegatesCount; i++) {
            ItemDelegate<T> delegate = delegates.valueAt(i);
            if (delegate.isForViewType(t, position))
            {
                delegate.convert(holder, t, position);
                return;
            }
        }
    }

    public ItemDelegate findDelegate(T item, int position){
        for (int i = delegates.size()-1; i >=0; i--) {
            ItemDelegate<T> delegate = delegates.valueAt(i);
            if (delegate.isForViewType(item, position)){
                return delegate;
            }
        }
        // No delegate claimed the item.
        return null;
    }
}
