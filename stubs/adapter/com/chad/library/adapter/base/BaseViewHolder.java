/*
 * Stand-in for the BaseViewHolder of BaseRecyclerViewAdapterHelper 2.x: only the members that the
 * app calls.
 */
package com.chad.library.adapter.base;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View view) {
        super(view);
    }

    public <T extends View> T getView(int viewId) {
        // Looks the view up on every call; the library caches views per id.
        return itemView.findViewById(viewId);
    }
}
