/*
 * Shows the user's reset records in a pull-to-refresh list that pages by the id of the last loaded
 * record. Binding comes first, then setupRecyclerView, then a refresh that starts the first load.
 * Pulling down reloads from the start, and pulling up asks for records after the last one shown.
 * Each successful response replaces or extends the shared records list, hands it to the adapter
 * and switches the state view between content and empty.
 */
package com.dornenia.sfctoken.activity.b_ai_bot;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.kennyc.view.MultiStateView;
import com.dornenia.framework.utils.PrefsUtil;
import com.dornenia.framework.utils.ToastUtil;
import com.dornenia.sfctoken.R;
import com.dornenia.sfctoken.activity.MyBaseActivity;
import com.dornenia.sfctoken.activity.b_ai_bot.adapter.ResetRecordAdapter;
import com.dornenia.sfctoken.beans.ResetRecordBean;
import com.dornenia.sfctoken.net.ApiClient;
import com.dornenia.sfctoken.net.BaseCallback;
import com.dornenia.sfctoken.net.api.ServiceApi;
import com.dornenia.sfctoken.net.parambeans.BaseResBean;
import com.dornenia.sfctoken.utils.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class ResetRecordActivity extends MyBaseActivity {
    @Bind(R.id.profitRecord_back)    ImageView profitRecordBack;
    @Bind(R.id.mRecyclerView)
    XRecyclerView mRecyclerView;
    @Bind(R.id.mMultiStateView)  MultiStateView mMultiStateView;

    private ResetRecordAdapter adapter;
    /**
     * Accumulates records across pages. It is cleared on each successful pull-down response,
     * appended to on load-more and given to the adapter after every successful page.
     */
    private List<ResetRecordBean> records = new ArrayList<>();


    @Override
    public void handleContentView(View contentView) {
        super.handleContentView(contentView);
        ButterKnife.bind(this);
        hideNavigateBar();
        createSlidingMenu();
    }

    private void createSlidingMenu() {
        setupRecyclerView();
        // The list is set up before refresh, so the loading listener is in place when the refresh
        // starts.
        mRecyclerView.refresh();
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_reset_record;
    }


    @Override
    public void onDestroy() {
        ButterKnife.unbind(this);
        super.onDestroy();
    }

    /**
     * 设置recyclerView
     */
    private void setupRecyclerView() {
        adapter = new ResetRecordAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false);

        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                loadRecords(true);
            }
            @Override
            public void onLoadMore() {
                loadRecords(false);
            }
        });
        // 2: empty view, 3: loading view
        mMultiStateView.getView(2).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping the empty view switches to the loading view and repeats a
                        // first-page load.
                        mMultiStateView.setViewState(3);
                        loadRecords(true);
                    }
                }
        );
    }

    /**
     * 查询加载数据下拉或者上拉的时候的时候
     */
    private void loadRecords(final boolean isPullDown) {
        // "0" asks for the first page. Otherwise the id of the last shown record is the cursor:
        // with three records shown, the third record's id is sent.
        String lastId = "0";
        if (isPullDown){
            lastId = "0";
        }else{
            //上拉的时候的加载
            if (adapter.getRecords().size() == 0){
                lastId = "0";
            }else{
                lastId = adapter.getRecord(adapter.getItemCount()-1).getId();
            }
        }

        String language = PrefsUtil.getStringOrDefault(this, "language", "3");
        ServiceApi serviceApi = ApiClient.getRetrofit().create(ServiceApi.class);
        Call<BaseResBean<List<ResetRecordBean>>> call = serviceApi.getScfInvestList(lastId,language);
        addCall(call);
        call.enqueue(new BaseCallback<BaseResBean<List<ResetRecordBean>>>() {
            @Override
            public void onResponse(Call<BaseResBean<List<ResetRecordBean>>> call, Response<BaseResBean<List<ResetRecordBean>>> response) {
                // A response that arrives after the activity is destroyed is ignored before any
                // view is touched.
                if (destroyed){return;}
                dismissProgressHud();
                super.onResponse(call, response);
                // The refresh or load-more indicator is stopped once the base callback has
                // handled the response, whether or not it accepted it.
                if (isPullDown){
                    mRecyclerView.refreshComplete();
                }else{
                    mRecyclerView.loadMoreComplete();
                }
                // Failed responses return here and leave the list and state view as they were.
                if (isFailed()){return;}
                String message = ApiClient.resolveMessage(response.body());
                if ("请求成功".equals(message)) {
                    List<ResetRecordBean> resultList = response.body().getData();
                    // Clearing only after a successful pull-down keeps the old records visible if
                    // the refresh fails.
                    if (isPullDown){records.clear();}
                    //这里t添加到临时集合中然后添加进adapter中
                    if (resultList != null){records.addAll(resultList);}
                    adapter.setRecords(records);
                    adapter.notifyDataSetChanged();
                    // 0: content view, 2: empty view
                    if (adapter.getItemCount() != 0){
                        mMultiStateView.setViewState(0);
                    }else{
                        mMultiStateView.setViewState(2);
                    }
                    // An empty load-more page marks the end of the list. The flag is lifted a
                    // second later so the user can pull up again, and the null check covers fields
                    // cleared by unbind in the meantime.
                    if (!isPullDown && CollectionUtil.isEmpty(resultList)){
                        mRecyclerView.setNoMore(true);
                        mRecyclerView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (mRecyclerView != null){
                                    mRecyclerView.setNoMore(false);
                                }
                            }
                        }, 1000);
                    }
                }else{
                    ToastUtil.showQuick(message);
                }
            }

            @Override
            public void onFailure(Call<BaseResBean<List<ResetRecordBean>>> call, Throwable t) {
                if (destroyed){return;}
                // The indicators are stopped before the base callback runs, so a cancelled call
                // also leaves the list ready for another pull.
                if (isPullDown){
                    mRecyclerView.refreshComplete();
                }else{
                    mRecyclerView.loadMoreComplete();
                }
                super.onFailure(call, t);
                if (isCanceled()){return;}
                ToastUtil.showQuick(getResources().getString(R.string.tip_server_busy));
            }
        });
    }

    @OnClick(R.id.profitRecord_back)
    public void onViewClicked() {
            // The navigate bar is hidden in handleContentView, so this icon takes over its back
            // action.
            finish();
    }
}
