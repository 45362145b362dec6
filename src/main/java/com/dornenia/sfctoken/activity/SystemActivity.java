// Stands in for com.dornenia.sfctoken.activity.SystemActivity, the message centre (no source in
// the tree), written from its callers (MyFragment, MainActivity, ValidatePasswordActivity,
// ValidatePatternActivity, ValidatePrinterActivity, PushReceiver) and the declared but unused
// ServiceApi.getSystemNews (services/auth/systemnews).
package com.dornenia.sfctoken.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.dornenia.framework.utils.PrefsUtil;
import com.dornenia.framework.utils.ToastUtil;
import com.dornenia.framework.view.QSTNavigateBar;
import com.dornenia.sfctoken.R;
import com.dornenia.sfctoken.adapter.SystemAdapter;
import com.dornenia.sfctoken.application.SFCApplication;
import com.dornenia.sfctoken.beans.NewsBean;
import com.dornenia.sfctoken.net.ApiClient;
import com.dornenia.sfctoken.net.BaseCallback;
import com.dornenia.sfctoken.net.api.ServiceApi;
import com.dornenia.sfctoken.net.parambeans.BaseResBean;
import com.dornenia.sfctoken.utils.CollectionUtil;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.kennyc.view.MultiStateView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * The service's notices, newest first, paged like the market news: the first page is asked for
 * with id "0", each further page with the id of the last notice shown. A row opens
 * SystemDetailActivity (through SystemAdapter).
 * <p>
 * When a push notice started the app, MainActivity skips the usual re-verification and comes
 * here instead, passing its "AutoLogin" extra on; this screen then clears the push flag and, for
 * an automatic login, starts the verification MainActivity left out.
 */
public class SystemActivity extends MyBaseActivity {

    private XRecyclerView mRecyclerView;
    private MultiStateView mMultiStateView;
    private SystemAdapter adapter;
    /** Every page loaded so far; handed to the adapter as its data. */
    private List<NewsBean> notices = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_system;
    }

    @Override
    public void handleContentView(View contentView) {
        super.handleContentView(contentView);
        setLeftIcon(R.drawable.back);
        setLeftTitle(getString(R.string.system_title), R.color.textColorBlack, 17);
        setLeftAction(new QSTNavigateBar.NavigateBarListener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {

            }

            @Override
            public void onMiddleClick() {

            }
        });

        handlePushStart();

        mRecyclerView = (XRecyclerView) findViewById(R.id.system_recyclerView);
        mMultiStateView = (MultiStateView) findViewById(R.id.system_multiStateView);
        setupRecyclerView();
        // Loads the first page through the same path as a pull-down.
        mRecyclerView.refresh();
    }

    private void handlePushStart() {
        if (!SFCApplication.isPushStartSystemActivity) {
            return;
        }
        // Cleared here, or MainActivity would open this screen again on every resume.
        SFCApplication.isPushStartSystemActivity = false;
        Intent intent = getIntent();
        String autoLogin = intent == null ? null : intent.getStringExtra("AutoLogin");
        if ("First_auto_login".equals(autoLogin)) {
            SFCApplication.getInstance().startVerification(this);
        }
    }

    private void setupRecyclerView() {
        adapter = new SystemAdapter();
        adapter.setDatas(notices);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                loadNotices(true);
            }

            @Override
            public void onLoadMore() {
                loadNotices(false);
            }
        });
        // 2: empty view; a tap on it shows the loading view (3) and reloads.
        mMultiStateView.getView(MultiStateView.VIEW_STATE_EMPTY).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
                loadNotices(true);
            }
        });
    }

    /**
     * One page of notices. A pull-down asks for the first page and replaces the list; a pull-up
     * asks for the page after the last notice shown and appends it.
     */
    private void loadNotices(final boolean isPullDown) {
        String lastId = "0";
        if (!isPullDown && !notices.isEmpty()) {
            lastId = notices.get(notices.size() - 1).getId();
        }
        String language = PrefsUtil.getStringOrDefault(this, "language", "3");
        Call<BaseResBean<List<NewsBean>>> call = ApiClient.getRetrofit().create(ServiceApi.class)
                .getSystemNews(lastId, language);
        addCall(call);
        call.enqueue(new BaseCallback<BaseResBean<List<NewsBean>>>() {
            @Override
            public void onResponse(Call<BaseResBean<List<NewsBean>>> call, Response<BaseResBean<List<NewsBean>>> response) {
                if (destroyed) {
                    return;
                }
                stopIndicator(isPullDown);
                super.onResponse(call, response);
                if (isFailed()) {
                    showCountState();
                    return;
                }
                String message = ApiClient.resolveMessage(response.body());
                if ("请求成功".equals(message)) {
                    List<NewsBean> page = response.body().getData();
                    if (isPullDown) {
                        notices.clear();
                    }
                    if (page != null) {
                        notices.addAll(page);
                    }
                    adapter.setDatas(notices);
                    adapter.notifyDataSetChanged();
                    showCountState();
                    // An empty page on pull-up means there is no more; the footer is cleared
                    // after a second so a later pull-up can try again.
                    if (!isPullDown && CollectionUtil.isEmpty(page)) {
                        mRecyclerView.setNoMore(true);
                        mRecyclerView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (!destroyed) {
                                    mRecyclerView.setNoMore(false);
                                }
                            }
                        }, 1000);
                    }
                } else {
                    showCountState();
                    ToastUtil.showQuick(message);
                }
            }

            @Override
            public void onFailure(Call<BaseResBean<List<NewsBean>>> call, Throwable t) {
                if (destroyed) {
                    return;
                }
                stopIndicator(isPullDown);
                super.onFailure(call, t);
                if (isCanceled()) {
                    return;
                }
                showCountState();
                ToastUtil.showQuick(getString(R.string.tip_server_busy));
            }
        });
    }

    private void stopIndicator(boolean isPullDown) {
        if (isPullDown) {
            mRecyclerView.refreshComplete();
        } else {
            mRecyclerView.loadMoreComplete();
        }
    }

    /** 0: the list, 2: the empty view when there is nothing to show. */
    private void showCountState() {
        mMultiStateView.setViewState(adapter.getItemCount() != 0
                ? MultiStateView.VIEW_STATE_CONTENT : MultiStateView.VIEW_STATE_EMPTY);
    }
}
