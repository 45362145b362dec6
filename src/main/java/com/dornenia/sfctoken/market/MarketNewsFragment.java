/*
 * Shows a paged news list in a pull-to-refresh recycler. Pull-down, the first lazy load and a tap
 * on the state container's view at index 2 each fetch the first page, and scrolling to the end
 * fetches the next one. Pages are keyed by the id of the last item already shown, plus a language
 * code from preferences. Results gather in newsList, which is cleared on reload and appended to
 * otherwise, then handed to the adapter. The container then switches between states 0 and 2 by
 * whether the adapter has items, and an empty next page briefly shows the no-more footer.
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
import com.dornenia.framework.utils.PrefsUtil;
import com.dornenia.framework.utils.StringUtils;
import com.dornenia.framework.utils.ToastUtil;
import com.dornenia.sfctoken.R;
import com.dornenia.sfctoken.adapter.NewsAdapter;
import com.dornenia.sfctoken.base.BaseFragment;
import com.dornenia.sfctoken.beans.NewsBean;
import com.dornenia.sfctoken.net.ApiClient;
import com.dornenia.sfctoken.net.BaseCallback;
import com.dornenia.sfctoken.net.api.ServiceApi;
import com.dornenia.sfctoken.net.parambeans.BaseResBean;
import com.dornenia.sfctoken.utils.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class MarketNewsFragment extends BaseFragment {

    @Bind(R.id.mRecyclerView)
    XRecyclerView mRecyclerView;

    @Bind(R.id.mMultiStateView)
    MultiStateView mMultiStateView;

    private NewsAdapter newsAdapter;
    /**
     * Holds the rows from all pages loaded so far; a refresh clears it and each page is appended,
     * so rows stay in page order.
     */
    private List<NewsBean> newsList = new ArrayList<>();

    public static MarketNewsFragment newInstance() {
        MarketNewsFragment fragment = new MarketNewsFragment();
        return fragment;
    }

    @Override
    public void onInitView(LayoutInflater inflater, LinearLayout container) {
        View view = inflater.inflate(R.layout.market_news_fragment, container);
        ButterKnife.bind(this, view);
        hideNavigateBar();
        initViews();
    }


    private void initViews() {
        newsAdapter = new NewsAdapter();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(newsAdapter);
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                loadData(true);
            }

            @Override
            public void onLoadMore() {
                // Load-more passes false, so the request starts after the last shown item and the
                // result is appended instead of replacing the list.
                loadData(false);
            }
        });
        mMultiStateView.getView(2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
        mRecyclerView.refresh();
    }

    private void loadData(final boolean reload) {
        ServiceApi apiService = ApiClient.getRetrofit().create(ServiceApi.class);
        // "0" is the starting index for a first page, used on reload and whenever the adapter has
        // no rows yet.
        String curIndex = "0";
        // The language code stored under "language" is sent with every request, or "3" when none
        // is stored.
        String language = PrefsUtil.getStringOrDefault(activity, "language", "3");
        // when loading more, page from the id of the last news item shown
        if (!reload) {
            curIndex = (StringUtils.isNotEmpty(newsAdapter.news) ? newsAdapter.news.get(newsAdapter.news.size() - 1).getId() : "0");
        }
        // For example, if the last shown item has id 57, load-more calls getNews("57", language),
        // while a reload always sends "0".
        Call<BaseResBean<List<NewsBean>>> call = apiService.getNews(curIndex, language);
        addCall(call);
        call.enqueue(new BaseCallback<BaseResBean<List<NewsBean>>>() {

            @Override
            public void onResponse(Call<BaseResBean<List<NewsBean>>> call, Response<BaseResBean<List<NewsBean>>> response) {
                if (viewDestroyed) {
                    return;
                }
                if (reload) {
                    mRecyclerView.refreshComplete();
                } else {
                    mRecyclerView.loadMoreComplete();
                }
                super.onResponse(call, response);
                if (isFailed()) {
                    return;
                }
                String errorMsg = ApiClient.resolveMessage(response.body());
                if ("请求成功".equals(errorMsg)) {
                    List<NewsBean> beans = response.body().getData();
                    // The list is cleared only after a successful response, so the old rows stay
                    // on screen when a refresh fails.
                    if (reload) {
                        newsList.clear();
                    }
                    if (beans != null) {
                        newsList.addAll(beans);
                    }
                    // The adapter's news field, which the next load-more reads for its last id, is
                    // set from this accumulated list.
                    newsAdapter.setNews(newsList);
                    newsAdapter.notifyDataSetChanged();
                    // A refresh that returns nothing leaves zero items and picks state 2; a
                    // load-more that returns nothing keeps the earlier rows and picks state 0.
                    if (newsAdapter.getItemCount() != 0) {
                        mMultiStateView.setViewState(0);
                    } else {
                        mMultiStateView.setViewState(2);
                    }
                    // show the "no more" footer briefly, then allow loading again
                    if (!reload && CollectionUtil.isEmpty(beans)) {
                        mRecyclerView.setNoMore(true);
                        // After 1000 ms the footer is reset so a later scroll can try again; the
                        // null check covers the view being unbound during that second.
                        mRecyclerView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (mRecyclerView != null) {
                                    mRecyclerView.setNoMore(false);
                                }
                            }
                        }, 1000);
                    }
                } else {
                    ToastUtil.showQuick(errorMsg);
                }
            }

            @Override
            public void onFailure(Call<BaseResBean<List<NewsBean>>> call, Throwable t) {
                if (viewDestroyed) {
                    return;
                }
                if (reload) {
                    mRecyclerView.refreshComplete();
                } else {
                    mRecyclerView.loadMoreComplete();
                }
                super.onFailure(call, t);
                // Cancelled calls stop here without a toast; any other network failure shows the
                // busy tip.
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
        ButterKnife.unbind(this);
    }

}
