/*
 * Abstract RecyclerView adapter bundling click interfaces; ViewClickListener turns a view click
 * into its holder's adapter position and item id.
 */
package com.dornenia.framework.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class ClickableAdapter<T> extends RecyclerView.Adapter {

    public static interface ItemClickListener {
        public void onItemClick(int position, long itemId);
    }

    public static abstract class ViewClickListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            // The clicked view's tag must already hold its ViewHolder, or the cast or the
            // following call fails.
            RecyclerView.ViewHolder holder = (RecyclerView.ViewHolder) v.getTag();
            int position = holder.getAdapterPosition();
            long itemId = holder.getItemId();
            onItemClick(position,itemId);
        }

        public abstract void onItemClick(int position,long itemId);
    }


}
