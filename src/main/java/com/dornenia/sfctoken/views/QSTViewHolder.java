/*
 * Caches a RecyclerView row's load-more label, progress bar and empty hint, found once at creation
 * so an adapter can reuse them.
 */
package com.dornenia.sfctoken.views;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dornenia.sfctoken.R;

public class QSTViewHolder extends RecyclerView.ViewHolder {

    public TextView loadMore;
    public View holderView;
    public ProgressBar progress;
    public TextView empty_hint;
    public View itemView;

    public QSTViewHolder(View view) {
        super(view);
        holderView = view;
        // Each lookup gives null if the inflated layout lacks that id.
        loadMore = (TextView) view.findViewById(R.id.tv_loadmore);
        progress = (ProgressBar) view.findViewById(R.id.progress);
        empty_hint = (TextView) view.findViewById(R.id.empty_hint);
        itemView = view;
    }
}
