/*
 * Base RecyclerView adapter that adds an empty-state view and a load-more footer around rows
 * supplied by subclasses. getItemCount and getItemViewType pick one of three layouts from the size
 * of datas compared with pageCount. onCreateViewHolder and onBindViewHolder build and fill the
 * empty and footer views themselves and hand item rows to onCreateItemView and
 * onBindItemViewHolder. The footer text comes from currentStatus, which only changeMoreStatus
 * changes from outside.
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

import com.dornenia.framework.utils.ScreenUtils;
import com.dornenia.framework.utils.StringUtils;
import com.dornenia.sfctoken.R;
import com.dornenia.sfctoken.views.QSTViewHolder;

import java.util.ArrayList;
import java.util.List;

public abstract class QST_LoadMoreAdapter<T> extends RecyclerView.Adapter<QSTViewHolder> {

    public static final int STATUS_PULLTOLOAD = 0;

    public static final int STATUS_LOADING = 1;

    public static final int STATUS_NOMORE = 2;
    /**
     * Footer state, one of the three STATUS_ constants. It starts as "pull to load".
     */
    private int currentStatus = STATUS_PULLTOLOAD;

    public static final int VIEW_TYPE_EMPTY = 0;
    public static final int VIEW_TYPE_ITEM = 1;

    public static final int VIEW_TYPE_LOADMORE = 2;

    /**
     * The subclass reads this directly by position. Replace it through setDatas so the view
     * refreshes.
     */
    public List<T> datas = new ArrayList<>();

    protected Context mContext;
    private boolean showFooter = true;
    private String emptyTxt = "";
    public void setEmptyTxt(String emptyTxt){
        this.emptyTxt = emptyTxt;
    }
    public void setShowFooter(boolean showFooter){
        this.showFooter = showFooter;
    }

    public void setDatas(List<T> datas){
        this.datas = datas;
        notifyDataSetChanged();
    }
    /**
     * The footer only exists once the list holds at least this many rows, on the assumption that a
     * shorter list has no further page.
     */
    private int pageCount = 10;
    @Override
    public QSTViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The context is taken from the first parent and reused for every later inflate.
        if (mContext==null){
            mContext = parent.getContext();
        }
        View itemView = null;
        // The empty view fills the whole RecyclerView and shows emptyTxt as it was when the view
        // was created.
        if (viewType == VIEW_TYPE_EMPTY) {//空视图
            itemView = LayoutInflater.from(mContext).inflate(
                    R.layout.layout_empty, null);
            RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT);
            itemView.setLayoutParams(layoutParams);

            TextView tvEmptyText = (TextView) itemView.findViewById(R.id.empty_hint);
            if (tvEmptyText!=null){
                tvEmptyText.setText(emptyTxt);
            }
        }else if (viewType == VIEW_TYPE_LOADMORE){//加载更多视图
            itemView = LayoutInflater.from(mContext).inflate(
                    R.layout.layout_loadmore, null);

            // The footer is a fixed 40dp high and its content is centred if its root is a
            // LinearLayout.
            RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT, ScreenUtils.Dp2Px(40));
            if (itemView instanceof LinearLayout){
                ((LinearLayout) itemView).setGravity(Gravity.CENTER);
            }
            itemView.setLayoutParams(layoutParams);
        }else{
            itemView = onCreateItemView(mContext,viewType);
        }
        return new QSTViewHolder(itemView);
    }
    public abstract View onCreateItemView(Context context, int viewType);
    @Override
    public void onBindViewHolder(QSTViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        // The empty view needs nothing bound per position.
        if (viewType == VIEW_TYPE_EMPTY){
        }else if (viewType == VIEW_TYPE_LOADMORE){
            bindLoadView(holder);
        }else{
            onBindItemViewHolder(holder,position);
        }
    }
    public abstract void onBindItemViewHolder(QSTViewHolder holder, int position);
    /**
     * 更改状态  pull_to_refresh 上拉加载更多
     */
    private void bindLoadView(QSTViewHolder holder){
        // The state stays set until changeMoreStatus is called again.
        switch (currentStatus) {
            case STATUS_PULLTOLOAD:
                holder.loadMore.setText("上拉加载更多...");
                holder.progress.setVisibility(View.GONE);
                break;
            case STATUS_LOADING:
                holder.loadMore.setText("加载中...");
                holder.progress.setVisibility(View.VISIBLE);
                currentStatus = STATUS_LOADING;
                break;
            case STATUS_NOMORE:
                holder.loadMore.setText("没有更多了...");
                currentStatus = STATUS_NOMORE;
                holder.progress.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 获得item 类型
     */
    @Override
    public int getItemViewType(int position) {
        // Example with pageCount 10: an empty list gives VIEW_TYPE_EMPTY at position 0. With 10
        // rows, position 10 is the footer and positions 0–9 are items. With 9 rows every position
        // is an item.
        return (!StringUtils.isNotEmpty(datas) && position == 0) ? VIEW_TYPE_EMPTY : (datas.size()>=pageCount && position == datas.size()) ? VIEW_TYPE_LOADMORE : VIEW_TYPE_ITEM;
    }

    /**
     * item数量
     */
    @Override
    public int getItemCount() {
        // Example: an empty list gives 1 (the empty view). With 12 rows and showFooter true it
        // gives 13. With showFooter false, or with 9 rows, it gives the plain size.
        return !StringUtils.isNotEmpty(datas) ? 1 : ((datas.size() >= pageCount && showFooter) ? datas.size()+1 : datas.size());
    }

    /**
     * 改变底部状态
     * @param status
     */
    public void changeMoreStatus(int status) {
        // The status only changes while a footer can exist. The last position is then redrawn so
        // its text matches.
        if (StringUtils.isNotEmpty(datas) && datas.size() >= pageCount) {
            currentStatus = status;
            notifyItemChanged(getItemCount()-1);
        }
    }

}
