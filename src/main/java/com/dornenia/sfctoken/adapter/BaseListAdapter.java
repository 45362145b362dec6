/*
 * Supplies a generic RecyclerView adapter for paged lists that adds up to one extra row to the
 * subclass's items: a full-size empty placeholder when the list is empty, or a 40dp load-more
 * footer once the list holds at least a page of items. getItemCount and getItemViewType decide how
 * many rows exist and which kind each is (0 empty, 1 item, 2 footer). createHolder builds the view
 * for that kind and hands item rows to createItemView, while bindViewHolder routes binding to
 * bindItemView or the footer in the same way. Every row is wrapped in a LoadMoreViewHolder, so
 * subclasses bind through that holder type.
 */
package com.dornenia.sfctoken.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dornenia.framework.utils.DisplayUtil;
import com.dornenia.framework.utils.StringUtils;
import com.dornenia.sfctoken.R;
import com.dornenia.sfctoken.views.LoadMoreViewHolder;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<T> extends RecyclerView.Adapter {
    /**
     * Public and replaced wholesale by setItems; subclasses read it directly when binding and
     * counting.
     */
    public List<T> items = new ArrayList<>();

    // 0: pull up to load more, 1: loading, 2: no more data
    private int loadState = 0;
    /**
     * Read only by getItemCount, where it decides whether the footer row is counted.
     */
    private boolean loadMoreEnabled = true;
    /**
     * Text for the empty placeholder's hint view; nothing here changes it, so it stays empty.
     */
    private String emptyHint = "";
    /**
     * Threshold for showing a footer: with 9 items no footer is added, with 10 items the footer
     * sits at position 10.
     */
    private int pageSize = 10;

    /**
     * Taken from the first parent seen in createHolder and then reused for every later row,
     * including those built by createItemView.
     */
    protected Context context;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast relies on createHolder returning a LoadMoreViewHolder for every view type.
        bindViewHolder((LoadMoreViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public void setLoadMoreEnabled(boolean loadMoreEnabled) {
        this.loadMoreEnabled = loadMoreEnabled;
    }

    /**
     * Keeps the given list reference and redraws every row; later edits to that same list show
     * only after another notify.
     */
    public void setItems(List<T> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public abstract View createItemView(Context context, int viewType);

    public abstract void bindItemView(LoadMoreViewHolder holder, int position);

    /**
     * Builds the view for one of the three row kinds and wraps it in a LoadMoreViewHolder.
     */
    public LoadMoreViewHolder createHolder(ViewGroup parent, int viewType){
        if(context == null){
            context = parent.getContext();
        }
        View itemView = null;
        if (viewType == 0) {
            itemView = LayoutInflater.from(context).inflate(R.layout.layout_empty, null);
            // Match-parent height makes the placeholder fill the whole RecyclerView.
            itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT));

            // The hint is set only if the inflated layout contains the empty_hint view.
            TextView textView = (TextView) itemView.findViewById(R.id.empty_hint);
            if(textView != null){
                textView.setText(emptyHint);
            }

        } else if(viewType == 2){
            itemView = LayoutInflater.from(context).inflate(R.layout.layout_loadmore, null);
            // The footer has a fixed 40dp height, and its content is centred when the root is a
            // LinearLayout.
            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, DisplayUtil.dpToPx(40f));
            if(itemView instanceof LinearLayout){
                ((LinearLayout)itemView).setGravity(Gravity.CENTER);
            }
            itemView.setLayoutParams(params);
        }else {
            itemView = createItemView(context, viewType);
        }

        LoadMoreViewHolder holder = new LoadMoreViewHolder(itemView);
        return holder;
    }

    public void bindViewHolder(LoadMoreViewHolder holder, int position){
        // Re-derives the row kind from the position, so binding follows the same rules as
        // creation.
        int itemType = getItemViewType(position);

        switch (itemType) {
            case 0:
                break;
            case 2:
                bindLoadMoreHolder(holder);
                break;
            default:
                bindItemView(holder, position);
                break;

        }
    }

    private void bindLoadMoreHolder(LoadMoreViewHolder holder) {
        // Maps loadState to the footer's label and spinner: 0 shows the pull-up text with the
        // spinner hidden, 1 shows the loading text with the spinner, and 2 shows the no-more text
        // with the spinner hidden. Any other value leaves the recycled footer unchanged.
        switch (loadState) {
            case 0:
                holder.loadMoreText.setText("上拉加载更多...");
                holder.progressBar.setVisibility(View.GONE);
                break;
            case 1:
                holder.loadMoreText.setText("加载中...");
                holder.progressBar.setVisibility(View.VISIBLE);
                loadState = 1;
                break;
            case 2:
                holder.loadMoreText.setText("没有更多了...");
                loadState = 2;
                holder.progressBar.setVisibility(View.GONE);
                break;
        }
    }

    // view types: 0 empty view, 1 item, 2 load-more footer
    @Override
    public int getItemViewType(int position) {
        // For an empty or missing list, position 0 is the placeholder.
        if (!StringUtils.isNotEmptyList(items)) {
            if (position == 0) {
                return 0;
            } else {
                //return 0:没数据，显示空view   1：正常内容
                return 1;
            }
        } else {
            // The footer sits one past the last item. With 12 items and pageSize 10, position 12
            // returns 2 and positions 0 to 11 return 1.
            if (items.size() >= pageSize && position == items.size()) {
                return 2;
            } else {
                return 1;
            }
        }
    }



    @Override
    public int getItemCount() {

        // Counts one placeholder row for an empty list, the items plus one footer when the list
        // fills a page and load more is enabled, and otherwise just the items.
        if (!StringUtils.isNotEmptyList(items)) {
            return 1;//没数据，显示空view
        } else if (items.size() >= pageSize && loadMoreEnabled) {
            return items.size() + 1;
        } else {
            return items.size();//正常显示
        }
    }

    public void setLoadState(int loadState) {
        // Ignored unless the list holds a full page. Only the last counted row is redrawn, which
        // is the footer when load more is enabled.
        if(StringUtils.isNotEmptyList(items) && items.size() >= pageSize){
            this.loadState = loadState;
            notifyItemChanged(getItemCount() - 1);
        }
    }

}
