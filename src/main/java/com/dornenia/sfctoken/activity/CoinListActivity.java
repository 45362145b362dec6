/*
 * Shows a searchable list of coin assets loaded from the server and marks the coins whose names
 * were passed in. handleContentView binds the views, reads the space-separated "names" extra and
 * the "address" extra, sets up the list and its handlers, and then starts the asset request. On
 * success the returned list becomes coinAssets, and coins named in the extra are flagged as
 * selected. filterCoins narrows that list with a case-insensitive substring match on coin name or
 * address, and an empty query restores the full list.
 */
package com.dornenia.sfctoken.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.dornenia.framework.utils.StringUtils;
import com.dornenia.framework.utils.ToastUtil;
import com.dornenia.sfctoken.R;
import com.dornenia.sfctoken.adapter.CoinassetsAdapter;
import com.dornenia.sfctoken.beans.CoinAssetsBean;
import com.dornenia.sfctoken.net.ApiClient;
import com.dornenia.sfctoken.net.BaseCallback;
import com.dornenia.sfctoken.net.api.ServiceApi;
import com.dornenia.sfctoken.net.parambeans.BaseResBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class CoinListActivity extends MyBaseActivity {

    @Bind(R.id.coinList_recycler)
    RecyclerView recyclerView;
    @Bind(R.id.coinlist_cancel)
    FrameLayout tvCancel;
    @Bind(R.id.coinList_inputTxt)
    EditText etInputTxt;
    @Bind(R.id.ac_coin_list_search)
    TextView acCoinListSearch;
    @Bind(R.id.ac_coin_list_all)
    RelativeLayout acCoinListAll;
    @Bind(R.id.ac_coin_list_iv)
    ImageView acCoinListIv;

    /**
     * Created in createSlidingMenu, so it stays null until handleContentView has run.
     */
    private CoinassetsAdapter adapter = null;
    /**
     * Replaced by the server's list on a successful load and can become null if that data is null,
     * which is why filterCoins checks it.
     */
    private List<CoinAssetsBean> coinAssets = new ArrayList<>();
    String[] names = null;
    String address = "";


    @Override
    public void handleContentView(View contentView) {
        super.handleContentView(contentView);
        ButterKnife.bind(this);
        hideNavigateBar();
        if (getIntent() != null) {
            // Prefixing "" turns a missing extra into the text "null" instead of a null reference,
            // so split never throws. For example, "BTC ETH" gives {"BTC", "ETH"}.
            String nms = "" + getIntent().getStringExtra("names");
            names = nms.split(" ");
            // This can be null when the extra is absent. It is handed to the adapter as the user
            // address.
            address = getIntent().getStringExtra("address");
        }
        // The adapter has to exist before the response callback uses it, so the list is set up
        // before the request is sent.
        createSlidingMenu();
        loadCoinAssets();
    }

    private void createSlidingMenu() {
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new CoinassetsAdapter(this);
        adapter.setUserAddress(address);
        recyclerView.setAdapter(adapter);

        etInputTxt.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down of Enter triggers filtering, so the matching key-up does not
                // run the filter a second time. Returning false still lets the EditText handle the
                // key itself.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    hideKeyboard();
                    filterCoins();
                }
                return false;
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_coinlist;
    }


    /**
     * The generated binder also routes the search view's debounced clicks to this method.
     */
    @OnClick(R.id.ac_coin_list_search)
    public void onViewClicked() {
        hideKeyboard();
        filterCoins();
    }

    /**
     * 过滤币种
     */
    private void filterCoins() {
        // Coin names and addresses are both lowercased before matching against the lowercased
        // input.
        String filterStr = etInputTxt.getText().toString().toLowerCase();
        // An empty query shows the whole loaded list again and hides the no-result image.
        if (StringUtils.isEmpty(filterStr)) {//如果过滤字符串为空，就恢复原数据
            if (coinAssets != null) {
                acCoinListIv.setVisibility(View.GONE);
                adapter.setCoinList(coinAssets);
                adapter.notifyDataSetChanged();
            }

            return;
        }
        List<CoinAssetsBean> filterCoinList = new ArrayList<>();
        if (coinAssets != null) {
            for (CoinAssetsBean coin : coinAssets) {
                // Both sides are lowercased, so the query "bt" matches a coin named "BTC" or an
                // address containing "Bt".
                if (coin.getCoinName().toLowerCase().contains(filterStr) || coin.getAddress().toLowerCase().contains(filterStr)) {
                    filterCoinList.add(coin);
                }
            }

            // The no-result image appears only when a non-empty query matches no coin at all.
            if (filterCoinList.size() == 0) {
                acCoinListIv.setVisibility(View.VISIBLE);
            } else {
                acCoinListIv.setVisibility(View.GONE);
            }

            adapter.setCoinList(filterCoinList);
            adapter.notifyDataSetChanged();
        }
    }

    private void loadCoinAssets() {
        Call<BaseResBean<List<CoinAssetsBean>>> call = ApiClient.getRetrofit().create(ServiceApi.class)
                .getCoinAssets("", "-1");
        showProgressHud("");
        addCall(call);
        call.enqueue(new BaseCallback<BaseResBean<List<CoinAssetsBean>>>() {
            @Override
            public void onResponse(Call<BaseResBean<List<CoinAssetsBean>>> call,
                                   Response<BaseResBean<List<CoinAssetsBean>>> response) {
                dismissProgressHud();
                // The progress indicator is dismissed first in every case. After that, a destroyed
                // activity returns before any view is touched.
                if (destroyed) {
                    return;
                }
                super.onResponse(call, response);
                // The base callback sees the response first, and isFailed is checked only after
                // that.
                if (isFailed()) {
                    return;
                }
                BaseResBean<List<CoinAssetsBean>> body = response.body();
                String msg = ApiClient.resolveMessage(body);
                System.out.println("这是币的资产:   " + new Gson().toJson(response.body()));
                // Only this exact success message counts as success. Any other message is shown to
                // the user as a toast.
                if ("请求成功".equals(msg)) {
                    List<CoinAssetsBean> assets = body.getData();
                    coinAssets = assets;

                    // This local list shadows the field. Arrays.asList makes the passed names
                    // usable with contains.
                    List<String> names = new ArrayList<>();
                    if (CoinListActivity.this.names != null) {
                        names = Arrays.asList(CoinListActivity.this.names);
                    }
                    for (int i = 0; coinAssets != null && i < coinAssets.size(); i++) {
                        // Matching here is exact and case-sensitive, unlike the search: the name
                        // "BTC" marks the coin "BTC" but not "btc".
                        if (names.contains(coinAssets.get(i).getCoinName())) {
                            coinAssets.get(i).setSelect(true);
                        }
                    }

                    adapter.setCoinList(coinAssets);
                    adapter.notifyDataSetChanged();
                    // The search box is cleared so that it agrees with the unfiltered list now
                    // shown.
                    etInputTxt.setText("");
                } else {
                    ToastUtil.showQuick(msg);
                }
            }

            @Override
            public void onFailure(Call<BaseResBean<List<CoinAssetsBean>>> call, Throwable t) {
                dismissProgressHud();
                super.onFailure(call, t);
                // A cancelled call ends here without the server-busy toast.
                if (isCanceled()) {
                    return;
                }
                ToastUtil.showQuick(getResources().getString(R.string.tip_server_busy));
            }
        });
    }
}
