/*
 * Shows a paged list of profit records for the record type passed in the "type" extra, and
 * finishes at once if that extra is missing or empty. Pull-to-refresh reloads from the start.
 * Scrolling to the last of more than ten items fetches the next page, using the last record's id
 * as the cursor. Responses are appended to the shared records list and pushed to the adapter, and
 * lastVisibleItem is kept current by the scroll listener.
 */
package com.dornenia.sfctoken.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dornenia.framework.utils.StringUtils;
import com.dornenia.framework.utils.ToastUtil;
import com.dornenia.sfctoken.R;
import com.dornenia.sfctoken.adapter.ProfitRecordAdapter;
import com.dornenia.sfctoken.beans.ProfitItemBean;
import com.dornenia.sfctoken.net.ApiClient;
import com.dornenia.sfctoken.net.BaseCallback;
import com.dornenia.sfctoken.net.api.ServiceApi;
import com.dornenia.sfctoken.net.parambeans.BaseResBean;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 收益记录
 */
public class ProfitRecordActivity extends MyBaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    @Bind(R.id.profitRecord_swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    @Bind(R.id.profitRecord_list)
    RecyclerView recyclerView;
    /**
     * Holds every page loaded so far. A refresh replaces it with a new list.
     */
    private ProfitRecordAdapter adapter = null;
    private List<ProfitItemBean> records = new ArrayList<>();
    /**
     * Overwritten by the intent extra whenever an intent is present. An absent extra therefore
     * yields null, and the activity finishes.
     */
    private String type = "1";
    /**
     * Updated by onScrolled and read when scrolling stops, to decide whether the end of the list
     * was reached.
     */
    private int lastVisibleItem = -1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_profitrecord;
    }

    @Override
    public void handleContentView(View rootView) {
        super.handleContentView(rootView);
        ButterKnife.bind(this);
        hideNavigateBar();


        findViewById(R.id.profitRecord_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ProfitRecordActivity.this.finish();
            }
        });

        if (getIntent() != null) {
            type = getIntent().getStringExtra("type");
        }
        if (type == null || "".equals(type)) {
            this.finish();
            return;
        }

        // Must run before loadRecords, because the response callback uses the adapter created
        // there.
        createSlidingMenu();
        loadRecords(true);
    }

    private void createSlidingMenu() {
        swipeRefreshLayout.setOnRefreshListener(this);

        final LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        //创建适配器
        adapter = new ProfitRecordAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // 当不滚动时
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //数据超过10条且滚动到最后一条时加载更多
                    if (adapter.getItemCount() > 10 && lastVisibleItem + 1 == adapter.getItemCount()) {
                        // With 15 items and the last visible position at 14, 14 + 1 == 15, so the
                        // next page is loaded. Lists of ten items or fewer never page.
                        loadRecords(false);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //记录最后一个可见Item的position
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();
            }
        });
    }


    /**
     * A refresh always sends "0". Loading more sends the id of the last record held, or "0" if
     * none are held yet.
     */
    private void loadRecords(final boolean refresh) {
        ServiceApi serviceApi = ApiClient.getRetrofit().create(ServiceApi.class);
        String targetItemId = "0";
        if (!refresh) {
            if (StringUtils.isNotEmpty(records)) {
                targetItemId = records.get(records.size() - 1).getId();
            } else {
                targetItemId = "0";
            }
        }
        Call<BaseResBean<List<ProfitItemBean>>> call = serviceApi.getProfitList(targetItemId, type);
        // 显示刷新动画
        swipeRefreshLayout.setRefreshing(true);
        addCall(call);
        call.enqueue(new BaseCallback<BaseResBean<List<ProfitItemBean>>>() {
            @Override
            public void onResponse(Call<BaseResBean<List<ProfitItemBean>>> call, Response<BaseResBean<List<ProfitItemBean>>> response) {
                // Returns before touching any views once the activity is destroyed.
                if (ProfitRecordActivity.this.destroyed) {
                    return;
                }
                // 停止刷新动画
                swipeRefreshLayout.setRefreshing(false);
                // BaseCallback's own onResponse runs first, and isFailed() is checked only after
                // it.
                super.onResponse(call, response);
                if (isFailed()) {
                    return;
                }
                BaseResBean<List<ProfitItemBean>> baseResBean = response.body();
                String msg = ApiClient.resolveMessage(baseResBean);
                if ("请求成功".equals(msg)) {
                    List<ProfitItemBean> data = baseResBean.getData();
                    // On refresh the adapter gets the new empty list straight away. A refresh that
                    // returns no data therefore shows an empty list with load state 2.
                    if (refresh) {
                        records = new ArrayList<>();
                        adapter.setItems(records);
                    }
                    if (StringUtils.isNotEmpty(data)) {
                        records.addAll(data);
                        adapter.setItems(records);
                        adapter.setLoadState(0);
                    } else {
                        adapter.setLoadState(2);
                    }
                } else {
                    ToastUtil.showQuick(msg);
                }

            }

            @Override
            public void onFailure(Call<BaseResBean<List<ProfitItemBean>>> call, Throwable t) {
                // Stops the refresh animation. A cancelled call returns without showing the
                // server-busy toast.
                if (ProfitRecordActivity.this.destroyed) {
                    return;
                }
                swipeRefreshLayout.setRefreshing(false);
                super.onFailure(call, t);
                if (isCanceled()) {
                    return;
                }
                ToastUtil.showQuick(getResources().getString(R.string.tip_server_busy));
            }
        });
    }


    /**
     * Pull-to-refresh restarts from cursor "0" and replaces the list.
     */
    @Override
    public void onRefresh() {
        loadRecords(true);
    }
}
