/*
 * Shows one wallet's trades for one coin as a paged list. Each request sends the tab's filters,
 * the wallet address, the coin name and the language, and the result either replaces or extends
 * the server trades held in tradeList. Each update merges a copy of tradeList with locally stored
 * trades of the same wallet and coin and gives the result to the adapter, whose row clicks open a
 * detail screen with the trade and the wallet. Loads start from pull-to-refresh, load-more, a
 * retry click and an EventBus event. Arguments must come from newInstance, because initViews reads
 * them once the activity is created.
 */
package com.dornenia.sfctoken.activity.a_wallet.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.kennyc.view.MultiStateView;
import com.dornenia.framework.adapter.ClickableAdapter;
import com.dornenia.framework.utils.PrefsUtil;
import com.dornenia.framework.utils.StringUtils;
import com.dornenia.framework.utils.ToastUtil;
import com.dornenia.sfctoken.activity.MyBaseActivity;
import com.dornenia.sfctoken.R;
import com.dornenia.sfctoken.activity.a_wallet.TradeDetailActivity;
import com.dornenia.sfctoken.activity.a_wallet.adapter.FragCoinTradeAdapter;
import com.dornenia.sfctoken.base.BaseFragment;
import com.dornenia.sfctoken.beans.CoinAssets1Bean;
import com.dornenia.sfctoken.beans.MessageEvent;
import com.dornenia.sfctoken.beans.TradeDetailBean;
import com.dornenia.sfctoken.beans.TradesTemListBean;
import com.dornenia.sfctoken.beans.WalletBean;
import com.dornenia.sfctoken.net.ApiClient;
import com.dornenia.sfctoken.net.BaseCallback;
import com.dornenia.sfctoken.net.api.ServiceApi;
import com.dornenia.sfctoken.net.parambeans.BaseTwoBean;
import com.dornenia.sfctoken.session.UserSession;
import com.dornenia.sfctoken.utils.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

import org.consenlabs.tokencore.wallet.WalletManager;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Response;

/**
 * One tab of a coin's trade list, filtered by tab. It also sets the keystore directory for
 * WalletManager.
 */
public class CoinDetailFragment extends BaseFragment {

    @Bind(R.id.mRecyclerView)
    XRecyclerView mRecyclerView;
    @Bind(R.id.mMultiStateView)
    MultiStateView mMultiStateView;
    private FragCoinTradeAdapter adapter;
    /**
     * Tab index from the arguments: 0 applies no filter, 1 and 2 send typeFilter "1" and "0", and
     * 3 sends statusFilter "1". Any other value keeps both filters empty.
     */
    private int tabType;
    private String typeFilter = "";//筛选类型
    private String statusFilter = "";//筛选状态
    private CoinAssets1Bean coinAssets;
    private WalletBean wallet;
    /**
     * Server trades loaded so far across pages. They are kept apart from local trades, which are
     * merged only into a copy on each update.
     */
    private List<TradeDetailBean> tradeList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registered here and unregistered in onDestroyView; onMessageEvent can trigger a reload
        // only between the two.
        EventBus.getDefault().register(this);
        initViews();

    }

    /**
     * Packs the title, tab index, coin and wallet under the keys initViews reads back; both beans
     * travel as Serializable.
     */
    public static CoinDetailFragment newInstance(String title, int position, CoinAssets1Bean coinAssets, WalletBean wallet) {
        CoinDetailFragment f = new CoinDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("coin_frag_title", title);
        bundle.putInt("tag", position);
        bundle.putSerializable("coinData", coinAssets);
        bundle.putSerializable("wallet", wallet);
        f.setArguments(bundle);
        return f;
    }

    @Override
    public void onInitView(LayoutInflater inflater, LinearLayout parent) {
        View container = inflater.inflate(R.layout.fragment_coin_lists, parent);
        ButterKnife.bind(this, container);

        // This is a static field, so it gets a storage that holds no reference to this fragment.
        // It is set before scanWallets so the scan reads this directory.
        WalletManager.storage = MyBaseActivity.storageIn(getActivity().getFilesDir());
        WalletManager.scanWallets();
    }

    private void initViews() {
        Bundle b = getArguments();
        b.getString("coin_frag_title");
        tabType = b.getInt("tag");
        coinAssets = (CoinAssets1Bean) b.getSerializable("coinData");
        wallet = (WalletBean) b.getSerializable("wallet");
        switch (tabType) {
            case 0:
                typeFilter = "";
                statusFilter = "";
                break;
            case 1:
                typeFilter = "1";
                statusFilter = "";
                break;
            case 2:
                typeFilter = "0";
                statusFilter = "";
                break;
            case 3:
                typeFilter = "";
                statusFilter = "1";
                break;
        }
        adapter = new FragCoinTradeAdapter(getActivity());
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(adapter);
        // Pull-to-refresh reloads from the start, and reaching the end of the list fetches the
        // next page.
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                requestTrades(true);
            }

            @Override
            public void onLoadMore() {
                requestTrades(false);
            }
        });
        adapter.setItemListener(new ClickableAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int id, long position) {
                TradeDetailBean testEntity = adapter.getItem(id);
                Intent intent = new Intent(getActivity(), TradeDetailActivity.class);
                intent.putExtra("bean", testEntity);
                intent.putExtra("wallet", wallet);
                startActivity(intent);
            }

        });
        // The view of state 2, the state set for an empty list, acts as a retry: a click switches
        // to state 3 and reloads from the start.
        mMultiStateView.getView(2).
                setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mMultiStateView.setViewState(3);
                        requestTrades(true);
                    }
                });
        //刷新数据
        mRecyclerView.refresh();
    }


    /**
     * Fetches one page of trades. When viewShouldReset is true it asks from startId "0" and
     * replaces the list; otherwise it sends the id of the last adapter row and appends. Example:
     * if the rows end with id "57", the next request starts from "57".
     */
    private void requestTrades(final boolean viewShouldReset) {
        String startId = "0";
        if (!viewShouldReset) {
            if (StringUtils.isNotEmpty(adapter.getItems())) {
                TradeDetailBean bean = adapter.getItem(adapter.getItemCount() - 1);
                startId = bean.getId();
            }
        }
        // The language preference defaults to "3" when none is stored.
        String currentLanguage = PrefsUtil.getStringOrDefault(activity, "language", "3");
        String address = wallet.getAddress();
        String coinName = coinAssets.getCoinName();
        Call<BaseTwoBean<TradeDetailBean>> call = ApiClient.getRetrofit().create(ServiceApi.class).
                getTransactionList(startId, address, typeFilter, statusFilter, coinName, currentLanguage);
        addCall(call);
        call.enqueue(new BaseCallback<BaseTwoBean<TradeDetailBean>>() {
            @Override
            public void onResponse(Call<BaseTwoBean<TradeDetailBean>> call, Response<BaseTwoBean<TradeDetailBean>> response) {
                // Checked first because the views may already be unbound. The refresh or load-more
                // indicator is then stopped before super.onResponse, so it also ends when the
                // response counts as failed.
                if (viewDestroyed) return;
                if (viewShouldReset) mRecyclerView.refreshComplete();
                else mRecyclerView.loadMoreComplete();
                super.onResponse(call, response);
                if (isFailed()) return;
                String msg = ApiClient.resolveMessage(response.body());//文本消息
                // Data is used only when the resolved message equals this exact success text; any
                // other message leaves the list unchanged.
                if ("请求成功".equals(msg)) {
                    try {
                        BaseTwoBean<TradeDetailBean> responseBody = response.body();
                        List<TradeDetailBean> data = responseBody.getData();
                        if (viewShouldReset) {
                            tradeList.clear();
                        }
                        if (StringUtils.isNotEmpty(data)) {
                            tradeList.addAll(data);
                        }
                        // mergeLocalTrades inserts local trades into the list it receives, so it
                        // gets a copy and tradeList keeps only server trades for the next page.
                        List<TradeDetailBean> localTades = new ArrayList<>();
                        localTades.addAll(tradeList);
                        adapter.replaceItems(mergeLocalTrades(localTades));
                        if (adapter.getItemCount() != 0) {
                            mMultiStateView.setViewState(0);
                        } else {
                            mMultiStateView.setViewState(2);
                        }
                        // An empty page after load-more marks the end of the list. One second
                        // later the flag is lifted so that a later load-more can still run, and
                        // the null check covers a view unbound within that second.
                        if (!viewShouldReset && CollectionUtil.isEmpty(data)) {
                            mRecyclerView.setNoMore(true);
                            mRecyclerView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    //取消加载更多不能点击
                                    if (mRecyclerView != null) {
                                        mRecyclerView.setNoMore(false);
                                    }
                                }
                            }, 1000);
                        }

                    } catch (Exception e) {
                        // An exception while handling the data is shown as a toast instead of
                        // propagating.
                        ToastUtil.showQuick(e.toString());
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseTwoBean<TradeDetailBean>> call, Throwable t) {
                // Follows the same order as onResponse: return if the view is gone, stop the
                // indicator, then let the base class judge. A canceled call shows no toast.
                if (viewDestroyed) return;
                if (viewShouldReset) mRecyclerView.refreshComplete();
                else mRecyclerView.loadMoreComplete();
                super.onFailure(call, t);
                if (isCanceled()) return;
                ToastUtil.showQuick(getResources().getString(R.string.tip_server_busy));
            }
        });
    }

    // Drops locally stored trades the server already reports, then puts the remaining ones
    // of this wallet and coin in front of the server list.
    public List<TradeDetailBean> mergeLocalTrades(List<TradeDetailBean> serverTrades) {
        // Tabs 1 and 3 show server trades only; tabs 0 and 2 and any other index get local trades
        // merged in.
        if (tabType == 1 || tabType == 3) {
            return serverTrades;
        }
        if (null == serverTrades) {
            serverTrades = new ArrayList<>();
        }
        TradesTemListBean localTrades = UserSession.getTrades();

        if (localTrades != null && localTrades.getList() != null && localTrades.getList().size() != 0) {
            List<TradeDetailBean> dels = localTrades.getList();
            List<Integer> delIndex = new ArrayList<>();
            for (int i = 0; i < dels.size(); i++) {
                for (int j = 0; j < serverTrades.size(); j++) {
                    // Hashes are compared ignoring case, and the break marks each local trade at
                    // most once.
                    if (dels.get(i).getHashNum().toLowerCase().equals(serverTrades.get(j).getHashNum().toLowerCase())) {
                        delIndex.add(i);
                        break;
                    }
                }
            }

            // Indexes are removed from the highest down so that earlier removals do not shift
            // later ones. intValue() selects remove by index rather than remove by object.
            for (int k = delIndex.size() - 1; k >= 0; k--) {
                dels.remove(delIndex.get(k).intValue());
            }
            localTrades.setList(dels);
            // The pruned local list is saved back, so a local trade stays dropped once the server
            // has reported it.
            UserSession.saveTrades(localTrades);

            String myAddress = wallet.getAddress();
            String myCoin = coinAssets.getCoinName().toLowerCase();

            // Walking backwards and inserting each match at index 0 keeps the local order: matches
            // A then B end up as A, B ahead of the server trades. Coin names are compared ignoring
            // case, and wallet addresses exactly.
            for (int i = dels.size() - 1; i >= 0; i--) {
                if (myCoin.equals(dels.get(i).getCoinName().toLowerCase()) && myAddress.equals(dels.get(i).getLocalWalletAddress())) {
                    serverTrades.add(0, dels.get(i));
                }
            }
        }
        return serverTrades;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // Only tag "updata" with message "33" triggers a full reload. Delivery is on the main
        // thread, so the handler can touch the views.
        if (event.getTag().equals("updata")) {
            if (event.getMessage().equals("33")) {
                requestTrades(true);
            }
        }

    }

    /**
     * Undoes the view binding and the EventBus registration made in onActivityCreated().
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
    }
}
