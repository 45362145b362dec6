/*
 * Holds the item view of a list footer row and looks up its load-more text, progress bar and empty
 * hint views once, when the holder is built.
 */
package com.dornenia.sfctoken.views;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dornenia.sfctoken.R;

public class LoadMoreViewHolder extends RecyclerView.ViewHolder {

    public TextView loadMoreText;

    public ProgressBar progressBar;

    public TextView emptyHint;

    public View rootView;

    public View view;

    public LoadMoreViewHolder(View itemView) {
        super(itemView);

        // rootView and view both refer to the same itemView.
        rootView = itemView;

        loadMoreText = (TextView) itemView.findViewById(R.id.tv_loadmore);

        progressBar = (ProgressBar) itemView.findViewById(R.id.progress);

        emptyHint = (TextView) itemView.findViewById(R.id.empty_hint);

        this.view = itemView;


    }

}
