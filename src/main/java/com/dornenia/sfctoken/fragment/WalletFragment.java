/*
 * Shows the user's current wallet and a list of its coin balances with a formatted total. The
 * wallet comes from the session's wallet list, chosen by an address saved in preferences, with
 * fallbacks. onResume re-selects the wallet and, at most once per two seconds of calls, starts
 * loading: market prices and coin configuration are fetched in parallel. When the configuration
 * arrives, the wallet's asset list is fetched, and then one balance request per coin goes out.
 * pendingRequests counts those balance requests. Each reply or failure lowers it and calls
 * recalculateTotal, which prices every coin but refreshes the list and total text only when the
 * count is zero.
 */
package com.dornenia.sfctoken.fragment;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.dornenia.framework.utils.PrefsUtil;
import com.dornenia.framework.utils.StringUtils;
import com.dornenia.framework.utils.ToastUtil;
import com.dornenia.sfctoken.R;
import com.dornenia.sfctoken.activity.CoinListActivity;
import com.dornenia.sfctoken.activity.QuickChangeActivity;
import com.dornenia.sfctoken.activity.WalletCreateActivity;
import com.dornenia.sfctoken.activity.WalletDetailActivity;
import com.dornenia.sfctoken.activity.WalletManageActivity;
import com.dornenia.sfctoken.activity.a_wallet.CoinTypeDetailActivity;
import com.dornenia.sfctoken.activity.a_wallet.ComeInActivity;
import com.dornenia.sfctoken.activity.a_wallet.balance.BalanceRequest;
import com.dornenia.sfctoken.activity.a_wallet.balance.HexParser;
import com.dornenia.sfctoken.adapter.CoinAdapter;
import com.dornenia.sfctoken.application.SFCApplication;
import com.dornenia.sfctoken.base.BaseFragment;
import com.dornenia.sfctoken.beans.CoinAssets1Bean;
import com.dornenia.sfctoken.beans.CoinAssetsBean;
import com.dornenia.sfctoken.beans.ETHNetBean;
import com.dornenia.sfctoken.beans.MarketBean;
import com.dornenia.sfctoken.beans.WalletBean;
import com.dornenia.sfctoken.net.ApiClient;
import com.dornenia.sfctoken.net.BaseCallback;
import com.dornenia.sfctoken.net.api.EthNetApi;
import com.dornenia.sfctoken.net.api.ServiceApi;
import com.dornenia.sfctoken.net.parambeans.BaseResBean;
import com.dornenia.sfctoken.session.UserSession;
import com.dornenia.sfctoken.utils.TextUtil;
import com.dornenia.sfctoken.utils.number.NumberFormatUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;

public class WalletFragment extends BaseFragment {

    @Bind(R.id.fwallet_showCreateWallet)
    LinearLayout llNoWallet;//没有钱包时显示
    @Bind(R.id.fwallet_showWallet)
    LinearLayout scrollView;//与llNoWallet二者只显示其一
    @Bind(R.id.fwallet_createWallet)
    TextView tvCreateWallet;

    @Bind(R.id.fwallet_coinTypeContainer)
    RelativeLayout rlCoinTypeContainer;
    @Bind(R.id.fwallet_coinType)
    TextView tvCoinType;

    @Bind(R.id.fwallet_header)
    CircleImageView ciHeader;
    @Bind(R.id.fwallet_wname)
    TextView tvWname;
    @Bind(R.id.fwallet_waddress)
    TextView tvWAddress;
    @Bind(R.id.fwallet_tatalAssets)
    TextView tvWTotalAssets;

    @Bind(R.id.fwallet_assetsList)
    RecyclerView assetsList;
    @Bind(R.id.fwallet_addNewAssets_new)
    ImageView fwalletAddNewAssetsNew;
    @Bind(R.id.mIvWalletQrcode)
    ImageView mIvWalletQrcode;
    @Bind(R.id.mIvAddressCopy)
    ImageView mIvAddressCopy;
    /**
     * Null until a wallet is selected, and stays null when the user has no wallets. The click
     * handlers and loadUserAssets read its address.
     */
    private WalletBean currentWallet = null;
    private CoinAdapter assetsAdapter = null;
    /**
     * Working list for the latest asset fetch: the server's entries with an SCF entry put in
     * front. Balance callbacks and recalculateTotal change the entries in place.
     */
    private List<CoinAssets1Bean> coinAssets = new ArrayList<>();
    /**
     * Backing list handed to CoinAdapter. recalculateTotal replaces its contents only when every
     * balance request has finished, so the user never sees a half-loaded list.
     */
    private List<CoinAssets1Bean> adapterAssets;
    private List<CoinAssets1Bean> selectedAssets;
    private Double totalAssets = 0D;
    /**
     * Space-separated coin names from the last asset fetch, e.g. "SCF ETH USDT ", passed to
     * CoinListActivity.
     */
    String coinNames = "";
    private String pageNum = "1";
    private String pageSize = "1";
    private List<MarketBean> marketList;
    /**
     * USDT price per market coin name. A coin is valued only if its asset name matches a key here
     * exactly.
     */
    private HashMap<String, Double> priceMap = new HashMap<>();
    /**
     * Coin configuration keyed by coin name. It supplies the decimal count for tokens other than
     * ETH and SCF. A later entry with the same name replaces an earlier one.
     */
    private HashMap<String, CoinAssetsBean> coinInfoMap = new HashMap<>();
    /**
     * Set to the number of asset entries, then lowered once per entry: when the entry is skipped,
     * when its balance arrives or when its balance request fails.
     */
    private int pendingRequests;
    /**
     * Ten avatar images. A wallet's cover value n from 1 to 10 picks index n-1, e.g. cover "3"
     * gives t3; a cover of "0" also picks t1.
     */
    private int[] coverDrawables = {
            R.drawable.t1, R.drawable.t2, R.drawable.t3,
            R.drawable.t4, R.drawable.t5, R.drawable.t6,
            R.drawable.t7, R.drawable.t8, R.drawable.t9, R.drawable.t10
    };

    public static WalletFragment newInstance() {
        WalletFragment walletFragment = new WalletFragment();
        return walletFragment;
    }

    /**
     * Views must be bound before initWalletView runs, because that method writes to the bound
     * fields.
     */
    @Override
    public void onInitView(LayoutInflater inflater, LinearLayout rootConent) {

        View view = inflater.inflate(R.layout.fragment_wallet, rootConent);
        ButterKnife.bind(this, view);
        hideNavigateBar();
        initWalletView();
    }

    private void initWalletView() {
        // A user with no wallets gets the create-wallet panel instead of the wallet panel. The
        // list setup below still runs either way.
        if (UserSession.getUser() != null && StringUtils.isNotEmpty(UserSession.getUser().getWallet())) {
            String current_wallet = PrefsUtil.getStringOrDefault(activity, "Current_Wallet", "");
            List<WalletBean> wallets = UserSession.getUser().getWallet();
            llNoWallet.setVisibility(View.GONE);
            scrollView.setVisibility(View.VISIBLE);

            // Selection order: no saved address means the first wallet; otherwise the wallet whose
            // address matches. If none matches, the first wallet whose type is "ETH" in any letter
            // case, and as a last resort the first wallet.
            if (StringUtils.isEmpty(current_wallet)) {
                currentWallet = wallets.get(0);
            } else {
                for (WalletBean wb : wallets) {
                    if (current_wallet.equals(wb.getAddress())) {
                        currentWallet = wb;
                        break;
                    }
                }

                // 如果没有默认钱包，优先使用ETH钱包
                if (currentWallet == null) {
                    for (WalletBean wb : wallets) {
                        if ("ETH".equals(wb.getType().toUpperCase())) {
                            currentWallet = wb;
                            break;
                        }
                    }
                }
            }
            if (currentWallet == null) {
                currentWallet = wallets.get(0);
            }
            // The chosen address is written back, so a missing or stale saved address is replaced
            // by the fallback pick.
            PrefsUtil.putString(getActivity(), "Current_Wallet", currentWallet.getAddress());
            //遍历本地已保存钱包列表，找钱包详情
            for (WalletBean wb : UserSession.getUser().getWallet()) {
                if (currentWallet.getAddress().equals(wb.getAddress())) {
                    // The cover is parsed as an int, so a non-numeric cover throws here.
                    int coverIndex = Integer.parseInt(wb.getCover());
                    coverIndex = coverIndex >= 1 ? coverIndex - 1 : coverIndex;
                    ciHeader.setImageResource(coverDrawables[coverIndex]);
                    currentWallet = wb;
                    tvWname.setText(wb.getName());
                    tvWAddress.setText(TextUtil.abbreviateMiddle(wb.getAddress()));
                    tvCoinType.setText(wb.getType());
                    break;
                }
            }
        } else {
            llNoWallet.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.GONE);
        }

        //汇总列表的init
        assetsList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // The adapter starts with a single SCF placeholder with 18 decimals, so the list is not
        // empty before the network data arrives.
        adapterAssets = new ArrayList<>();
        assetsAdapter = new CoinAdapter(adapterAssets);

        //初始化totalAssets
        this.totalAssets = 0D;

        CoinAssets1Bean coinAssetsBean = new CoinAssets1Bean();
        coinAssetsBean.setCoinName("SCF");
        coinAssetsBean.setIcon("scf.png");
        coinAssetsBean.setCoinAddress("0xd3ebdaea9aeac98de723f640bce4aa07e2e44192");
        if (currentWallet != null) {
            coinAssetsBean.setUserAddress(currentWallet.getAddress());
        }
        coinAssetsBean.setDecm(18D);
        adapterAssets.add(coinAssetsBean);

        assetsList.setAdapter(assetsAdapter);
        assetsAdapter.setListener(new CoinAdapter.OnCoinClickListener() {
            @Override
            public void onItemClick(View v, int pos) {
                // The coin is read from the adapter's current list, so the position matches what
                // is on screen even after a refresh has replaced the contents.
                selectedAssets = assetsAdapter.getCoins();
                CoinAssets1Bean coinAssetsBean = selectedAssets.get(pos);
                Intent intent = new Intent(getActivity(), CoinTypeDetailActivity.class);
                intent.putExtra("coinData", coinAssetsBean);
                intent.putExtra("wallet", currentWallet);
                startActivity(intent);
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        // Every resume, including the one right after the view is created, goes through
        // onLazyLoad.
        onLazyLoad();
    }

    @Override
    public void onLazyLoad() {
        // The rest of the method writes to bound views, which do not exist without a view.
        if (getView() == null) {
            return;
        }
        //System.arraycopy把每个元素左移一位，用数组记录最近的刷新时间
        System.arraycopy(refreshTimestamps, 1, refreshTimestamps, 0, refreshTimestamps.length - 1);
        //刷新时间
        refreshTimestamps[refreshTimestamps.length - 1] = SystemClock.uptimeMillis();
        //距上一次刷新超过2秒才重新加载数据
        if (refreshTimestamps[0] < SystemClock.uptimeMillis() - 2000) {
            // Loading starts before the wallet is re-selected below, but loadUserAssets runs later
            // from a callback, so it reads the newly selected wallet.
            loadAssetData();
        }


        if (UserSession.getUser() != null && StringUtils.isNotEmpty(UserSession.getUser().getWallet())) {
            String current_wallet = PrefsUtil.getStringOrDefault(activity, "Current_Wallet", "");
            // Resetting first makes the selection below start fresh, so a change of saved wallet
            // or wallet list made on another screen takes effect here.
            currentWallet = null;
            List<WalletBean> wallets = UserSession.getUser().getWallet();
            llNoWallet.setVisibility(View.GONE);
            scrollView.setVisibility(View.VISIBLE);

            if (StringUtils.isEmpty(current_wallet)) {
                currentWallet = wallets.get(0);
            } else {
                for (WalletBean wb : wallets) {
                    if (current_wallet.equals(wb.getAddress())) {
                        currentWallet = wb;
                        break;
                    }
                }

                // 如果没有默认钱包，优先使用ETH钱包
                if (currentWallet == null) {
                    for (WalletBean wb : wallets) {
                        if ("ETH".equals(wb.getType().toUpperCase())) {
                            currentWallet = wb;
                            break;
                        }
                    }
                }
            }
            if (currentWallet == null) {
                currentWallet = wallets.get(0);
            }
            PrefsUtil.putString(getActivity(), "Current_Wallet", currentWallet.getAddress());
            //遍历本地已保存钱包列表，找钱包详情
            for (WalletBean wb : UserSession.getUser().getWallet()) {
                if (currentWallet.getAddress().equals(wb.getAddress())) {
                    int coverIndex = Integer.parseInt(wb.getCover());
                    coverIndex = coverIndex >= 1 ? coverIndex - 1 : coverIndex;
                    ciHeader.setImageResource(coverDrawables[coverIndex]);
                    currentWallet = wb;
                    tvWname.setText(wb.getName());
                    tvWAddress.setText(TextUtil.abbreviateMiddle(wb.getAddress()));
                    tvCoinType.setText(wb.getType());
                    break;
                }
            }
        } else {
            llNoWallet.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.GONE);
        }

    }
    //最近两次刷新的时间
    private long[] refreshTimestamps = new long[2];

    /**
     * Prices and coin configuration do not depend on each other and are requested together.
     * loadCoinInfo goes on to fetch the user's assets, because token decimals come from
     * coinInfoMap.
     */
    private void loadAssetData() {
        loadMarketPrices();
        loadCoinInfo();
    }


    @Override
    @OnClick({R.id.mIvWalletQrcode, R.id.fwallet_coinTypeContainer,
            R.id.mRlWalletTitle, R.id.fwallet_addNewAssets_new,
            R.id.fwallet_createWallet, R.id.fwallet_rechange, R.id.fwallet_manager,
            R.id.mIvAddressCopy})
    public void onClick(View v) {
        Intent intent;
        // fwallet_coinTypeContainer is also routed here but has no case, so its clicks reach
        // default and do nothing.
        switch (v.getId()) {
            case R.id.fwallet_addNewAssets_new:
                intent = new Intent(getActivity(), CoinListActivity.class);
                intent.putExtra("address", currentWallet.getAddress());
                intent.putExtra("names", coinNames);
                startActivity(intent);
                break;
            //创建钱包
            case R.id.fwallet_createWallet:
                intent = new Intent(getActivity(), WalletCreateActivity.class);
                startActivity(intent);
                break;
            //钱包管理
            case R.id.fwallet_manager:
                intent = new Intent(getActivity(), WalletDetailActivity.class);
                //带上当前钱包对象
                intent.putExtra("wallet", currentWallet);

                startActivity(intent);
                break;
            case R.id.fwallet_rechange:
                intent = new Intent(getActivity(), QuickChangeActivity.class);
                // Only a wallet whose type is "0" passes its displayed total on. The regex strips
                // "≈", "$" and whitespace, so " ≈ $ 0" becomes "0".
                if ("0".equals(currentWallet.getType())) {
                    intent.putExtra("scfAssets", (tvWTotalAssets.getText() + "").replaceAll("[≈$\\s]", ""));
                }
                startActivity(intent);
                break;
            case R.id.mRlWalletTitle:
                startActivity(new Intent(getActivity(), WalletManageActivity.class));
                break;
            //复制钱包地址
            case R.id.mIvAddressCopy:
                TextUtil.copyToClipboard(getActivity(), currentWallet.getAddress());
                break;
            case R.id.mIvWalletQrcode:
                openQrCode();
                break;
            default:
                break;
        }
    }

    //二维码
    private void openQrCode() {
        Intent intent = new Intent(getActivity(), ComeInActivity.class);
        intent.putExtra("wallet", currentWallet);
        startActivity(intent);
    }

    //资产列表
    private void loadUserAssets() {

        // Every request below needs the wallet address, so nothing is fetched without a selected
        // wallet.
        if (currentWallet == null) {
            return;
        }


        // Cleared before the request so names from an earlier fetch do not pile up.
        coinNames = "";
        Call<BaseResBean<List<CoinAssets1Bean>>> call = ApiClient.getRetrofit().create(ServiceApi.class)
                .getUserAssets("", currentWallet.getAddress(), "-1");
        this.addCall(call);
        call.enqueue(new BaseCallback<BaseResBean<List<CoinAssets1Bean>>>() {
            @Override
            public void onResponse(Call<BaseResBean<List<CoinAssets1Bean>>> call, Response<BaseResBean<List<CoinAssets1Bean>>> response) {
                super.onResponse(call, response);
                if (isFailed())
                    return;
                BaseResBean<List<CoinAssets1Bean>> resBean = response.body();
                String msg = ApiClient.resolveMessage(resBean);
                System.out.println("这是资产列表数据:   " + new Gson().toJson(response.body()));
                // Success is recognized only by the exact resolved message text. Any other message
                // is shown as a toast, and the list keeps its earlier contents.
                if ("请求成功".equals(msg)) {
                    coinAssets = resBean.getData();
                    totalAssets = 0d;
                    CoinAssets1Bean coinAssetsBean = new CoinAssets1Bean();
                    coinAssetsBean.setCoinName("SCF");
                    coinAssetsBean.setIcon("scf.png");
                    coinAssetsBean.setCoinAddress("0xd3ebdaea9aeac98de723f640bce4aa07e2e44192");

                    coinAssetsBean.setUserAddress(currentWallet.getAddress());
                    coinAssetsBean.setDecm(18D);
                    // SCF is inserted at index 0, so it heads the list and is counted in
                    // pendingRequests like any other entry.
                    coinAssets.add(0, coinAssetsBean);


                    if (StringUtils.isNotEmpty(coinAssets)) {
                        for (CoinAssets1Bean coinAssetsBean1 : coinAssets) {
                            // ETH takes the stored wallet's count and balance first, so it has
                            // numbers until the network balance replaces the count.
                            if ("ETH".equals(coinAssetsBean1.getCoinName())) {
                                coinAssetsBean1.setCoinCount(currentWallet.getCount());
                                coinAssetsBean1.setCoinValue(currentWallet.getBalance());
                            }
                            try {
                                coinNames += coinAssetsBean1.getCoinName() + " ";
                            } catch (Exception ex) {
                            }
                        }
                        // For example, a server list of ETH and USDT becomes SCF, ETH, USDT, so
                        // three balance results are awaited.
                        pendingRequests = coinAssets.size();
                    }


                    for (CoinAssets1Bean coin : coinAssets) {
                        if ("ETH".equals(coin.getCoinName().toUpperCase())) {
                            // ETH balances come from the balance endpoint rather than from a token
                            // contract, always with 18 decimals.
                            coin.setDecm(18D);
                            loadEthBalance(currentWallet.getAddress());
                        } else {
                            // SCF的精度已预先设为18
                            if (!"SCF".equals(coin.getCoinName().toUpperCase())) {
                                // A coin other than ETH and SCF without a coinInfoMap entry under
                                // the same name is not fetched. An entry's decimal count must parse
                                // as a number. Otherwise this line throws inside the callback.
                                CoinAssetsBean coinInfo = coinInfoMap.get(coin.getCoinName());
                                if (coinInfo == null) {
                                    pendingRequests--;
                                    continue;
                                }
                                coin.setDecm(Double.parseDouble(coinInfo.getDecimalCount()));
                            }

                            // SCF and every configured token are read from their own contract
                            // address.
                            loadTokenBalance(currentWallet.getAddress(), coin.getCoinAddress());
                        }
                    }

                } else {
                    ToastUtil.showQuick(msg);
                }
            }

            // A failed asset fetch lowers nothing and recalculates nothing, so the list and total
            // keep their earlier values.
            @Override
            public void onFailure(Call<BaseResBean<List<CoinAssets1Bean>>> call, Throwable t) {
                super.onFailure(call, t);
                if (isCanceled())
                    return;
            }
        });
    }


    /**
     * 加载代币信息（配置）
     */
    private void loadCoinInfo() {

        // Fetches the coin configuration; the balance chain starts only after this reply arrives.
        Call<BaseResBean<List<CoinAssetsBean>>> coinAssets = ApiClient.getRetrofit().create(ServiceApi.class)
                .getCoinAssets("", "-1");
        addCall(coinAssets);
        coinAssets.enqueue(new BaseCallback<BaseResBean<List<CoinAssetsBean>>>() {

            @Override
            public void onResponse(Call<BaseResBean<List<CoinAssetsBean>>> rcall,
                                   Response<BaseResBean<List<CoinAssetsBean>>> response) {
                // Checked before any handling, so a reply after the view is gone starts no asset
                // fetch.
                if (viewDestroyed) return;
                super.onResponse(rcall, response);
                if (isFailed())
                    return;
                BaseResBean<List<CoinAssetsBean>> resBean = response.body();
                String msg = ApiClient.resolveMessage(resBean);
                if ("请求成功".equals(msg)) {
                    List<CoinAssetsBean> coinInfoList = resBean.getData();
                    for (CoinAssetsBean coin : coinInfoList) {
                        coinInfoMap.put(coin.getCoinName(), coin);
                    }
                    // Called only after the map is filled, so every token decimal lookup in
                    // loadUserAssets sees this reply's data.
                    loadUserAssets();
                } else {
                    ToastUtil.showQuick(msg);
                }
            }

            @Override
            public void onFailure(Call<BaseResBean<List<CoinAssetsBean>>> call, Throwable t) {
                super.onFailure(call, t);
                if (isCanceled())
                    return;

                // On a network failure the user sees a server-busy tip and no asset fetch follows.
                ToastUtil.showQuick(SFCApplication.getInstance().getResources().getString(R.string.tip_server_busy));
            }


        });

    }

    /**
     * Each coin is valued as count times price, e.g. SCF 100 × 0.05 = 5 plus ETH 0.5 × 2000 = 1000
     * gives a total of 1005. This runs after every price reply and balance reply, so whichever
     * finishes last with pendingRequests at zero updates the screen.
     */
    private void recalculateTotal() {
        totalAssets = 0d;
        double coinPrice;
        double coinValue;

        // With no entries the total stays 0 and the screen is left unchanged.
        if (coinAssets.size() == 0) {
            return;
        }

        for (CoinAssets1Bean coinAssetsBean : coinAssets) {
            // A coin name without a price in priceMap is valued at zero until a price arrives.
            Double price = priceMap.get(coinAssetsBean.getCoinName());
            coinPrice = price != null ? price : 0d;
            coinValue = coinAssetsBean.getCoinCount() * coinPrice;
            // The stored value is overwritten on every pass, so the ETH value copied from the
            // wallet is replaced once prices are known.
            coinAssetsBean.setCoinValue(coinValue);
            totalAssets += coinValue;
        }
        if (pendingRequests == 0) {
            // 所有代币数据加载完成后才更新代币列表
            adapterAssets.clear();
            adapterAssets.addAll(coinAssets);
            assetsAdapter.notifyDataSetChanged();

            if (totalAssets != null) {


                // Only the formatted text is shown; totalAssets keeps full precision for the next
                // pass.
                String fTotal = NumberFormatUtils.formatTwoDecimals(totalAssets);
                tvWTotalAssets.setText(fTotal);

            }
        }
    }

    /**
     * A failed balance still has to lower the counter, or the list would never refresh. Errors
     * from the recalculation are printed rather than thrown out of the callback.
     */
    private void onBalanceFailed() {
        pendingRequests--;
        try {
            recalculateTotal();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void loadEthBalance(String address) {

        // The request is registered with addCall like the others in this class.
        addCall(BalanceRequest.fetchBalance(address, new BalanceRequest.BalanceCallback<ETHNetBean<String>>() {
            @Override
            public void onSuccess(Call<ETHNetBean<String>> call,
                                  Response<ETHNetBean<String>> response) {
                if (response.isSuccessful()) {
                    // The result is a hex string of the balance in the smallest unit, e.g.
                    // "0xde0b6b3a7640000" is 10^18, which divides down to 1.0 ETH.
                    String hexBalance = response.body().getResult();
                    if (hexBalance != null) {
                        try {
                            BigInteger balanceWei = HexParser.parseHex(hexBalance);
                            double balanceEth = balanceWei.doubleValue() / Math.pow(10, Double.parseDouble("18"));

                            for (CoinAssets1Bean coinAssetsBean : coinAssets) {
                                // Only the first entry named ETH, in any letter case, gets the
                                // balance and lowers the counter once.
                                if ("ETH".equals(coinAssetsBean.getCoinName().toUpperCase())) {
                                    coinAssetsBean.setCoinCount(balanceEth);
                                    pendingRequests--;
                                    break;
                                }
                            }
                            // 重新计算总资产
                            try {
                                recalculateTotal();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // When parsing fails, a zero total is shown right away and the entry
                            // counts as failed.
                            tvWTotalAssets.setText(" ≈ $ " + 0);
                            onBalanceFailed();
                        }
                    } else {
                        onBalanceFailed();
                    }
                } else {
                    onBalanceFailed();
                }
            }

            @Override
            public void onError(Call<ETHNetBean<String>> call, Throwable t) {
                onBalanceFailed();
            }
        }));
    }


    /**
     * 通过 eth_call 查询代币合约中的余额
     */
    private void loadTokenBalance(String walletAddress, String contractAddress) {
        // JSON-RPC eth_call against the contract at the "latest" block. The data field is the
        // fixed hex prefix followed by the wallet address with a leading "0x" removed; the check
        // for "0x" ignores letter case.
        String jsonBody = "{ "
                + "\"jsonrpc\": \"2.0\", "
                + " \"method\": \"eth_call\", "
                + " \"params\": "
                + "  [ "
                + "{ "
                + "\"to\": \"" + contractAddress + "\", "
                + "      \"data\": "
                + "       \"0x70a08231000000000000000000000000"
                + (walletAddress.toLowerCase().startsWith("0x")
                ? walletAddress.substring(2) : walletAddress)
                + "\"},     \"latest\""
                + "], "
                + " \"id\": 1 }";

        // 构建请求体（text/plain格式）
        RequestBody body = RequestBody.create(MediaType.parse("text/plain"), jsonBody);

        // The eth_call goes to the Infura client, and the reply's result holds the balance as hex.
        Call<ETHNetBean<String>> call = ApiClient.getInfuraRetrofit().create(EthNetApi.class).ethCall(body);
        addCall(call);
        call.enqueue(new BaseCallback<ETHNetBean<String>>() {
            @Override
            public void onResponse(Call<ETHNetBean<String>> call,
                                   Response<ETHNetBean<String>> response) {
                super.onResponse(call, response);
                // A failed reply still lowers the counter so the list can refresh.
                if (isFailed()) {
                    onBalanceFailed();
                    return;
                }
                // After the view is destroyed the reply is dropped without touching the counter or
                // the views.
                if (viewDestroyed) return;

                BigInteger balance = HexParser.parseHex(response.body().getResult());
                for (CoinAssets1Bean coinAssetsBean : coinAssets) {
                    if (contractAddress.equals(coinAssetsBean.getCoinAddress())) {
                        // The raw balance is divided by 10 to the coin's decimals, e.g. 1500000
                        // with 6 decimals gives 1.5. The entry is matched by its exact contract
                        // address string.
                        double decimals = coinAssetsBean.getDecm();
                        coinAssetsBean.setCoinCount(balance.doubleValue() / Math.pow(10, decimals));
                        pendingRequests--;
                        break;
                    }
                }
                // 重新计算总资产
                try {
                    recalculateTotal();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ETHNetBean<String>> call, Throwable t) {
                super.onFailure(call, t);
                // A cancelled call lowers nothing, because no refresh is expected after a cancel.
                if (isCanceled())
                    return;
                onBalanceFailed();
            }
        });
    }


    //行情价格
    private void loadMarketPrices() {

        // Fills priceMap with USDT prices; a price string that does not parse as a number throws
        // inside this callback.
        Call<BaseResBean<List<MarketBean>>> call = ApiClient.getRetrofit().create(ServiceApi.class)
                .getCoinMarket();
        addCall(call);
        call.enqueue(new BaseCallback<BaseResBean<List<MarketBean>>>() {

            @Override
            public void onResponse(Call<BaseResBean<List<MarketBean>>> carr,
                                   Response<BaseResBean<List<MarketBean>>> cresponse) {
                if (viewDestroyed) return;
                super.onResponse(carr, cresponse);
                if (isFailed())
                    return;
                BaseResBean<List<MarketBean>> resBean = cresponse.body();
                String msg = ApiClient.resolveMessage(resBean);
                if ("请求成功".equals(msg)) {
                    marketList = resBean.getData();
                    for (MarketBean coin : marketList) {
                        priceMap.put(coin.getName(), Double.parseDouble(coin.getPriceUsdt()));
                    }
                } else {
                    ToastUtil.showQuick(msg);
                }

                // Runs even when the message is not a success, so values are recalculated with
                // whatever prices are already known.
                try {
                    recalculateTotal();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<BaseResBean<List<MarketBean>>> call, Throwable t) {
                // A network failure leaves priceMap unchanged and does not recalculate.
                super.onFailure(call, t);
                if (isCanceled())
                    return;
            }


        });
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the bound view fields are null, so a reply that arrives later must not reach
        // the views. Several callbacks above check viewDestroyed for that reason.
        ButterKnife.unbind(this);
    }
}
