// Stand-in for com.jcodecraeer.xrecyclerview.XRecyclerView (XRecyclerView library, not served by any
// registry). A RecyclerView with a LoadingListener: onRefresh through refresh(), onLoadMore when the
// list comes to rest showing its last item. No header/footer views are added and the adapter is not
// wrapped, so adapter positions are the caller's own.
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;

public class XRecyclerView extends RecyclerView {

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    private LoadingListener loadingListener;
    private boolean pullRefreshEnabled = true;
    private boolean loadingMoreEnabled = true;
    /** True from onLoadMore until loadMoreComplete or setNoMore. */
    private boolean loadingMore = false;
    private boolean noMore = false;

    public XRecyclerView(Context context) {
        super(context);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setLoadingListener(LoadingListener listener) {
        this.loadingListener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        this.pullRefreshEnabled = enabled;
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        this.loadingMoreEnabled = enabled;
        if (!enabled) {
            loadingMore = false;
        }
    }

    /** Starts a refresh as a pull-down would: calls onRefresh when pull-to-refresh is enabled. */
    public void refresh() {
        if (pullRefreshEnabled && loadingListener != null) {
            loadingListener.onRefresh();
        }
    }

    /** Ends a refresh. The list starts over, so the no-more state is cleared too. */
    public void refreshComplete() {
        noMore = false;
    }

    public void loadMoreComplete() {
        loadingMore = false;
    }

    /** With true, onLoadMore is not called again until setNoMore(false) or refreshComplete(). */
    public void setNoMore(boolean noMore) {
        this.loadingMore = false;
        this.noMore = noMore;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != SCROLL_STATE_IDLE || loadingListener == null || !loadingMoreEnabled
                || loadingMore || noMore) {
            return;
        }
        LayoutManager layoutManager = getLayoutManager();
        Adapter adapter = getAdapter();
        if (layoutManager == null || adapter == null) {
            return;
        }
        int itemCount = adapter.getItemCount();
        if (itemCount == 0) {
            return;
        }
        if (lastVisiblePosition(layoutManager) >= itemCount - 1) {
            loadingMore = true;
            loadingListener.onLoadMore();
        }
    }

    private static int lastVisiblePosition(LayoutManager layoutManager) {
        if (layoutManager instanceof LinearLayoutManager) {
            // Also covers GridLayoutManager.
            return ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        }
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            int[] last = ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null);
            int max = -1;
            for (int position : last) {
                max = Math.max(max, position);
            }
            return max;
        }
        return -1;
    }
}
