/*
 * For each bound row, convert calls setViewData and then setEvent, passing both the holder's
 * current adapter position.
 */
package com.star.kxhgr.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * Splits binding into filling the views and attaching their listeners.
 */
public abstract class CommentAdapter<T> extends BaseQuickAdapter<T, BaseViewHolder> {

    public CommentAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, T item) {
        // Views are filled before listeners are attached, so setEvent can read what setViewData
        // has set.
        setViewData(holder, item, holder.getAdapterPosition());
        setEvent(holder, item, holder.getAdapterPosition());
    }

    public abstract void setViewData(BaseViewHolder holder, T item, int position);

    public abstract void setEvent(BaseViewHolder holder, T item, int position);
}
