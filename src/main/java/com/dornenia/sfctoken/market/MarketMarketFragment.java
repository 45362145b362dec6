/*
 * Shows the coin market list in a pull-to-refresh recycler. It fetches the list on the first lazy
 * load, on pull-down, and on a tap on the view at index 2 of the state container. Each fetch gets
 * a fresh BaseCallback, which first closes the refresh header, then lets the base class flag HTTP
 * errors or cancellation, and only after that reads the body. A successful list replaces the
 * adapter's data and is also written to preferences as name-to-USDT-price pairs. Load-more is
 * switched off, so every request reloads the whole list.
 */
package com.dornenia.sfctoken.market;

import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.kennyc.view.MultiStateView;
import com.dornenia.framework.utils.LogUtil;
import com.dornenia.framework.utils.PrefsUtil;
import com.dornenia.framework.utils.ToastUtil;
import com.dornenia.sfctoken.R;
import com.dornenia.sfctoken.adapter.MarketListAdapter;
import com.dornenia.sfctoken.base.BaseFragment;
import com.dornenia.sfctoken.beans.MarketBean;
import com.dornenia.sfctoken.net.ApiClient;
import com.dornenia.sfctoken.net.BaseCallback;
import com.dornenia.sfctoken.net.api.ServiceApi;
import com.dornenia.sfctoken.net.parambeans.BaseResBean;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class MarketMarketFragment extends BaseFragment {

    @Bind(R.id.mRecyclerView)
    XRecyclerView mRecyclerView;

    @Bind(R.id.mMultiStateView)
    MultiStateView mMultiStateView;

    private MarketListAdapter marketAdapter;

    public static MarketMarketFragment newInstance() {
        MarketMarketFragment fragment = new MarketMarketFragment();
        return fragment;
    }

    @Override
    public void onInitView(LayoutInflater inflater, LinearLayout container) {
        View view = inflater.inflate(R.layout.market_market_fragment, container);
        // Binding must follow inflation so the @Bind fields are set before initViews uses them;
        // onDestroyView undoes it.
        ButterKnife.bind(this, view);
        hideNavigateBar();
        initViews();
    }

    private void initViews() {
        LogUtil.debugTag(getLifecycleTag(), "initView");
        marketAdapter = new MarketListAdapter();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(marketAdapter);
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                LogUtil.debugTag(getLifecycleTag(), "onRefresh()");
                loadData(true);
            }

            @Override
            public void onLoadMore() {

            }
        });
        // With load-more off, only pull-down reaches the listener, so the empty onLoadMore is
        // never asked to do work.
        mRecyclerView.setLoadingMoreEnabled(false);
        mMultiStateView.getView(2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Puts the container in state 3 while the list is fetched again from scratch.
                mMultiStateView.setViewState(3);
                loadData(true);
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        // refresh() goes through the same onRefresh listener as a pull-down, so the first visible
        // load is loadData(true).
        mRecyclerView.refresh();
    }

    /**
     * reload picks whether the header or the footer is closed when the call ends; each call is
     * registered through addCall and gets its own callback instance.
     */
    private void loadData(final boolean reload) {
        LogUtil.debugTag(getLifecycleTag(), "getData()");
        Call<BaseResBean<List<MarketBean>>> call = ApiClient.getRetrofit().create(ServiceApi.class).getCoinMarket();
        addCall(call);
        call.enqueue(new BaseCallback<BaseResBean<List<MarketBean>>>() {

            @Override
            public void onResponse(Call<BaseResBean<List<MarketBean>>> call, Response<BaseResBean<List<MarketBean>>> response) {
                // Once the view is destroyed the bound fields are null, so nothing below may touch
                // the views.
                if (viewDestroyed) {
                    return;
                }
                if (reload) {
                    mRecyclerView.refreshComplete();
                } else {
                    mRecyclerView.loadMoreComplete();
                }
                // super runs after the header is closed, so even an HTTP error or an empty body
                // ends the refresh; super sets the failed flag that the next line reads.
                super.onResponse(call, response);
                if (isFailed()) {
                    return;
                }
                BaseResBean<List<MarketBean>> resBean = response.body();
                String errorMsg = ApiClient.resolveMessage(resBean);
                // resolveMessage returns this exact string only when the body reports isOK(); any
                // other value, including the empty string for status 2003, goes to the toast.
                if ("请求成功".equals(errorMsg)) {
                    // beans may be null; the adapter then receives null and the price loop below
                    // is skipped.
                    List<MarketBean> beans = resBean.getData();
                    marketAdapter.setMarketList(beans);
                    marketAdapter.notifyDataSetChanged();
                    // cache the latest USDT price of each coin under its name
                    for (int i = 0; beans != null && i < beans.size(); i++) {
                        MarketBean marketBean = beans.get(i);
                        // A later fetch overwrites each stored price under the same name key.
                        PrefsUtil.putString(activity, marketBean.getName(), marketBean.getPriceUsdt());
                    }
                } else {
                    ToastUtil.showQuick(errorMsg);
                }
            }

            @Override
            public void onFailure(Call<BaseResBean<List<MarketBean>>> call, Throwable t) {
                if (viewDestroyed) {
                    return;
                }
                if (reload) {
                    mRecyclerView.refreshComplete();
                } else {
                    mRecyclerView.loadMoreComplete();
                }
                super.onFailure(call, t);
                // A cancelled call ends here without a toast; any other failure shows the busy
                // tip.
                if (isCanceled()) {
                    return;
                }
                ToastUtil.showQuick(getActivity().getString(R.string.tip_server_busy));
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls both bound fields through the binder, so callbacks that arrive later must rely on
        // the viewDestroyed checks.
        ButterKnife.unbind(this);
    }
}
