/*
 * Collects the fee, the nonce and the balances through asynchronous requests, then checks the
 * typed address and amount, builds the transaction and sends it once a password arrives. Setup
 * reads the intent extras and starts the market, nonce, ether-balance and token-balance requests,
 * then moves the fee bar, whose listener computes gasPrice. The send button only validates.
 * Signing starts in onInputSaved and reads the toAddress, amountText, amount, nonceHex and
 * gasPrice fields left by the earlier steps. A successful broadcast stores a pending trade record,
 * posts an EventBus event and closes the screen.
 */
package com.dornenia.sfctoken.activity.a_wallet;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dornenia.framework.utils.LogUtil;
import com.dornenia.framework.utils.PrefsUtil;
import com.dornenia.framework.utils.StringUtils;
import com.dornenia.framework.utils.ToastUtil;
import com.dornenia.framework.view.QSTNavigateBar;
import com.dornenia.sfctoken.R;
import com.dornenia.sfctoken.activity.MyBaseActivity;
import com.dornenia.sfctoken.application.SFCApplication;
import com.dornenia.sfctoken.beans.CoinAssets1Bean;
import com.dornenia.sfctoken.beans.ETHNetBean;
import com.dornenia.sfctoken.beans.MarketBean;
import com.dornenia.sfctoken.beans.MessageEvent;
import com.dornenia.sfctoken.beans.TradeDetailBean;
import com.dornenia.sfctoken.beans.TradesTemListBean;
import com.dornenia.sfctoken.beans.WalletBean;
import com.dornenia.sfctoken.net.ApiClient;
import com.dornenia.sfctoken.net.BaseCallback;
import com.dornenia.sfctoken.net.api.EthNetApi;
import com.dornenia.sfctoken.net.api.ServiceApi;
import com.dornenia.sfctoken.net.parambeans.BaseResBean;
import com.dornenia.sfctoken.session.UserSession;
import com.dornenia.sfctoken.utils.DateUtil;
import com.dornenia.sfctoken.utils.UnitConverter;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

import java.math.BigInteger;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.consenlabs.tokencore.wallet.Wallet;
import org.consenlabs.tokencore.wallet.WalletManager;
import org.consenlabs.tokencore.wallet.model.TokenException;
import org.consenlabs.tokencore.wallet.transaction.EthereumTransaction;
import org.consenlabs.tokencore.wallet.validators.ETHAddressValidator;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Transfer screen for ether or one token. It reads the coin and the sending wallet from the
 * "coinData" and "wallet" extras, signs the transaction locally and broadcasts it over JSON-RPC.
 * WalletManager looks for keystore files in this app's files directory.
 */
public class ComeOutActivity extends MyBaseActivity {


    /**
     * Recipient address input; validateInput copies it into toAddress and strips a leading 0x.
     */
    @Bind(R.id.ac_come_out_one)
    EditText acComeOutOne;
    @Bind(R.id.ac_come_out_two)
    EditText acComeOutTwo;
    @Bind(R.id.ac_come_out_three)
    EditText acComeOutThree;
    /**
     * Fee bar; the listener set in initViews adds its progress on top of the base gas price.
     */
    @Bind(R.id.ac_come_out_four)
    SeekBar acComeOutFour;
    /**
     * Shows the estimated fee in ether computed from the bar position.
     */
    @Bind(R.id.ac_come_out_five)
    TextView acComeOutFive;
    /**
     * Send button; the binder routes its clicks to onViewClicked.
     */
    @Bind(R.id.ac_come_out_six)
    TextView acComeOutSix;

    private String weiUnit="1000000000000000000";
    /**
     * Sixty-four zeros; signTransaction cuts prefixes of this string to left-pad the recipient and
     * the amount to 64 hex digits each.
     */
    String zeroPadding="0000000000000000000000000000000000000000000000000000000000000000";
    private static int defaultGasScale=2;
    String zeroAmountText="0.000000000000000000";
    private String gasFeeText;
    /**
     * Base gas price in wei copied from the application. It stays null when the application had
     * none yet, and the bar's listener then retries the application value.
     */
    private BigInteger gasFee ;
    /**
     * baseGasPrice is the wei base used for the latest bar position and is also written into the
     * saved trade record; the others are intermediate fee values.
     */
    double baseGasPrice,gasPriceWei,gasPriceGwei,feeEther;
    private String toAddress,amountText,memoText;
    /**
     * Nonce used for signing, as 0x-prefixed hex. fetchNonce overwrites this default once the node
     * answers, so a send made before that uses 0x9.
     */
    private String nonceHex="0x9";
    private String zeroText="0";
    private WalletBean wallet;
    /**
     * Balances in whole coins, filled by fetchBalance and fetchTokenBalance. Both start at 0, so
     * validateInput rejects any positive amount until the matching request has returned.
     */
    private double ethBalance,tokenBalance;
    /**
     * Parsed amount from validateInput; it is reused in the saved trade record, formatted to four
     * decimals.
     */
    private Double amount;
    private CoinAssets1Bean coinAsset;
    /**
     * Transaction destination: the recipient for ether, or the coin contract address for tokens.
     */
    private String txTo;
    /**
     * Market price for this coin, default "1", replaced by fetchMarketPrices when a market entry
     * with the same name exists.
     */
    private String priceUsdt = "1";
    private List<MarketBean> markets;
    /**
     * Recipient with a 0x prefix, set in signTransaction and stored as relaAddress in the trade
     * record.
     */
    private String toAddressHex;


    /**
     * Gas price in wei as an integer; only the fee bar listener sets it, and it is used both for
     * signing and for the trade record.
     */
    private BigInteger gasPrice;


    /**
     * Binding comes first so the view fields are set. Keystore storage is pointed at the files
     * directory before signTransaction does any lookup. createSlidingMenu must run before
     * initViews, because initViews reads coinAsset and wallet from the extras.
     */
    @Override
    public void handleContentView(View view) {
        super.handleContentView(view);
        ButterKnife.bind(this);
        WalletManager.storage = storageIn(getFilesDir());
        createSlidingMenu();
        initViews();
    }

    /**
     * Loads the cached gas price, reads the two extras and starts the market and nonce requests.
     */
    public void createSlidingMenu() {

        //初始化上次gasfei
        if (TextUtils.isEmpty(SFCApplication.getInstance().gasPriceText)) {
            // An empty cached price triggers loadGasPrice and leaves gasFee null here; the bar
            // listener picks up the application value later.
            SFCApplication.getInstance().loadGasPrice();
        } else {
            gasFeeText = SFCApplication.getInstance().gasPriceText;
            gasFee = SFCApplication.getInstance().gasPriceValue;
        }
        LogUtil.info("ComeOutActivity", "gasFei " + gasFee);
        Intent intent=getIntent();
        // Both extras are dereferenced without null checks below and in initViews, so the caller
        // must supply them.
        coinAsset = (CoinAssets1Bean) intent.getSerializableExtra("coinData");
        wallet = (WalletBean) intent.getSerializableExtra("wallet");

        fetchMarketPrices();

        // The sender's nonce is needed before signing; until it arrives, nonceHex keeps its
        // default.
        fetchNonce(wallet.getAddress());
    }


    private void initViews() {

        setLeftIcon(R.drawable.back);

        setLeftTitle(coinAsset.getCoinName()+getResources().getString(R.string.转账), R.color.textColorBlack, 18);

        setRightIcon(R.drawable.scan);
        // The left icon closes the screen, and the right icon opens the QR scanner that fills the
        // address field.
        setLeftAction(new QSTNavigateBar.NavigateBarListener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {
                openScanner();
            }

            @Override
            public void onMiddleClick() {

            }
        });

        // Both balances load in parallel; validateInput compares the amount against the one that
        // matches the coin.
        fetchBalance(wallet.getAddress());
        fetchTokenBalance(wallet.getAddress());

        acComeOutFour.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Example for progress 200: 200/1000 = 0.2, times 10 = 2, then scaled by
                // UnitConverter.GAS_PRICE_UNIT, so 2 of those units are added on top of the base
                // price.
                double progressChanged =((double)progress) / 1000;
                progressChanged*=10;
                progressChanged*=UnitConverter.GAS_PRICE_UNIT;

                DecimalFormat df = new DecimalFormat("0.00000000000");

                // The base price falls back in order: this screen's gasFee, then the application
                // value, then 1000000000 wei when neither is set.
                if(gasFee==null){
                    gasFee =SFCApplication.getInstance().gasPriceValue;
                }

                if(gasFee==null){
                    baseGasPrice = Double.parseDouble("1000000000");
                }else {
                    baseGasPrice = Double.parseDouble(gasFee.toString());
                }
                gasPriceWei = baseGasPrice + progressChanged;
                gasPriceGwei = UnitConverter.weiToEther(gasPriceWei);
                // The displayed fee is the converted price times UnitConverter.HUNDRED_THOUSAND,
                // formatted with eleven decimals.
                feeEther = gasPriceGwei * UnitConverter.HUNDRED_THOUSAND;
                acComeOutFive.setText(df.format(feeEther)+"   ether");
                // %.0f rounds the double to a whole number of wei so that BigInteger can parse
                // base-10 digits; for example 1.000000002E9 becomes "1000000002".
                String gasPriceinwerStr = String.format("%.0f", gasPriceWei);
                gasPrice = new BigInteger(gasPriceinwerStr, 10);

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // When this changes the position, onProgressChanged fires, and that is what first fills
        // gasPrice and the fee label before any send.
        acComeOutFour.setProgress(200);
    }


    /**
     * Request code 33 is shared by the permission request and the scanner activity;
     * onRequestPermissionsResult and onActivityResult both check it.
     */
    private void openScanner() {
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // Without camera permission the code asks first, and a grant comes back here through
            // onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 33);
        } else {
            Intent intent = new Intent(this, CaptureActivity.class);
            startActivityForResult(intent, 33);
        }
    }

    /**
     * The send button only validates here; signing starts in onInputSaved, which receives the
     * password.
     */
    @OnClick(R.id.ac_come_out_six)
    public void onViewClicked() {

        if(validateInput()){
            return;
        }

        cancelCalls();
    }

    /**
     * Returns true after showing a toast for the first rejected input, and false when all checks
     * pass. It also stores toAddress without its 0x prefix, plus amountText, memoText and amount,
     * which the sending steps read later.
     */
    private boolean validateInput() {


        toAddress = acComeOutOne.getText().toString();
        amountText = acComeOutTwo.getText().toString();
        memoText = acComeOutThree.getText().toString();

        if (TextUtils.isEmpty(toAddress)) {
            ToastUtil.showQuick(getResources().getString(R.string.请输入) + getResources().getString(R.string.付款地址));
            return true;
        }
        try {
            // The validator throws TokenException for an address it rejects; it checks the text as
            // typed, before the prefix is removed.
            new ETHAddressValidator(toAddress).validate();
        } catch (TokenException e) {
            ToastUtil.showQuick(getResources().getString(R.string.钱包地址不合法));
            return true;
        }
        // The prefix match is case-insensitive, so "0X" is stripped as well.
        if (toAddress.toLowerCase().startsWith("0x")){
            toAddress=toAddress.substring(2);
        }

        // An address longer than 64 hex digits after stripping is rejected, since signTransaction
        // pads the address into a 64-digit slot.
        if (toAddress!=null&&toAddress.length()>64) {
            ToastUtil.showQuick(getResources().getString(R.string.钱包地址不合法));
            return true;
        }

        if (TextUtils.isEmpty(amountText)) {
            ToastUtil.showQuick(getResources().getString(R.string.请输入数量));
            return true;
        } else {

            try {
                amount = Double.parseDouble(amountText);
                // The coin name is compared upper-cased, so "eth" also counts as ether. For
                // example, ethBalance 0.5 with amount 1 is rejected.
                if ("ETH".equals(coinAsset.getCoinName().toUpperCase())) {
                    if (ethBalance < amount) {
                        ToastUtil.showQuick(getResources().getString(R.string.余额不足));
                        return true;
                    }
                } else {
                    if (tokenBalance < amount) {
                        ToastUtil.showQuick(getResources().getString(R.string.余额不足));
                        return true;
                    }

                }
            } catch (Exception e) {
                ToastUtil.showQuick(getResources().getString(R.string.请输入数量));
                return true;
            }
        }
        return false;
    }



    /**
     * Any exception from building the transaction is shown with the toast used for a
     * password_incorrect signing error.
     */
    @Override
    public void onInputSaved(String password) {
        super.onInputSaved(password);
        try {
            sendTransaction(password);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showQuick(getResources().getString(R.string.钱包密码不正确));
        }
    }

    /**
     * Converts the amount to the coin's smallest unit as hex: "1.5" with getDecm() 18 gives
     * 1.5E18, "%.0f" turns that into "1500000000000000000", and toString(16) gives
     * "14d1120d7b160000".
     */
    private void sendTransaction(String password) {

        // amount in the coin's smallest unit
        double du = Double.parseDouble(String.valueOf(Double.parseDouble(amountText))) * Math.pow(10, coinAsset.getDecm());
        // A zero amount such as "0" or "0.00" is refused before the dialog is closed.
        if(du==0){
            ToastUtil.showQuick(getResources().getString(R.string.请输入数量));
            return;
        }
        String amountDecimal = String.format("%.0f", du);
        String amountHex = new BigInteger(amountDecimal, 10).toString(16);

        // inputDialog comes from the base class; the progress HUD stays up until signTransaction
        // or broadcastTransaction dismisses it.
        inputDialog.dismiss();
        showProgressHud("");

        // Signing runs on a new thread, and signTransaction hands its results back through
        // runOnUiThread.
        new Thread() {
            @Override
            public void run() {
                super.run();
                signTransaction(amountHex, toAddress, password);
            }
        }.start();
    }

    /**
     * Builds the call data and value for the coin kind and signs with the keystore wallet found by
     * the sender address. It then passes the 0x-prefixed signed hex to broadcastTransaction on the
     * UI thread; signing errors are shown there instead.
     */
    private void signTransaction(String amountHex, String toAddress, final String password) {


        String datamid="";

        // The parameter arrives from validateInput without 0x, so the else branch usually runs.
        // Either way, toAddressHex ends up prefixed and the local toAddress unprefixed.
        if (toAddress.toLowerCase().startsWith("0x")){
            toAddressHex = toAddress;
            toAddress=toAddress.substring(2);
        }else {
            toAddressHex = "0x"+toAddress;
        }

        // token transfer call data: selector, padded recipient, padded amount
        datamid = zeroPadding.substring(0, 64 - toAddress.length()) + toAddress + zeroPadding.substring(0, 64 - amountHex.length()) + amountHex;
        // For a 40-digit address and amountHex "14d1120d7b160000", the data is the selector, then
        // 24 zeros plus the address, then 48 zeros plus the amount: 8 + 64 + 64 hex digits after
        // 0x.
        String addr = "0xa9059cbb";
        String stringBuilder = addr + datamid;



        String data=stringBuilder;

        // Ether transfers send no call data and carry the amount in the value field.
        if ("ETH".equals(coinAsset.getCoinName().toUpperCase())) {
            data="";
        }

        // token transfers carry no ether value
        if (!"ETH".equals(coinAsset.getCoinName().toUpperCase())) {
            amountHex="0";
        }



        // Token transfers go to the coin contract, and the recipient travels inside the call data.
        if ("ETH".equals(coinAsset.getCoinName().toUpperCase())) {
            txTo=toAddress;
        }else {
            txTo=coinAsset.getCoinAddress();
        }

        // The nonce is parsed from hex after dropping 0x, so "0x1a" gives 26. The third argument
        // is a fixed 100000, the same figure saved later as gasUsed. The value is parsed from hex,
        // so "0" gives zero for tokens.
        EthereumTransaction transaction = new EthereumTransaction(
                new BigInteger(nonceHex.substring(2), 16),
                gasPrice,
                new BigInteger("100000", 10),
                txTo,
                new BigInteger(amountHex, 16),
                data
        );

        String walletPath = wallet.getAddress();
        // The keystore lookup uses the sender address without its 0x prefix.
        if (walletPath.startsWith("0x")) {
            walletPath=walletPath.substring(2);
        }

        try {
            Wallet keyStoreWallet = WalletManager.findWalletByAddress("ETHEREUM", walletPath);
            final String signedTx = "0x" + transaction.signTransaction("1",""+password, keyStoreWallet).getSignedTx();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    broadcastTransaction(signedTx);
                }
            });
        } catch (TokenException e) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismissProgressHud();
                    // A TokenException with the message "password_incorrect" maps to the localized
                    // password toast; any other message is shown as is.
                    if ("password_incorrect".equals(e.getMessage())) {
                        ToastUtil.showQuick(getResources().getString(R.string.钱包密码不正确));
                    } else {
                        ToastUtil.showQuick(e.getMessage());
                    }

                }
            });
        }
    }


    /**
     * 获取nonce
     *
     * @param wallet
     */

    public void fetchNonce(final String wallet) {
        // Asks for the transaction count at the latest block, which is the nonce the next
        // transaction must use. A null result or a failure leaves nonceHex unchanged.
        String requestJson = "{\"jsonrpc\":\"2.0\",\"method\":\"eth_getTransactionCount\",\"params\": [\"" + wallet + "\",\"latest\"],\"id\":1}";
        RequestBody requestBody = RequestBody.create(MediaType.parse("text/plain"), requestJson);
        Call<ETHNetBean<String>> call = ApiClient.getInfuraRetrofit().create(EthNetApi.class).getTransactionCount(requestBody);
        addCall(call);
        call.enqueue(new BaseCallback<ETHNetBean<String>>() {
            @Override
            public void onResponse(Call<ETHNetBean<String>> call, Response<ETHNetBean<String>> response) {
                // Callbacks that arrive after the screen is destroyed are dropped before the base
                // callback runs.
                if (destroyed) return;
                super.onResponse(call, response);
                if (isFailed()) {
                    return;
                }
                if (response.isSuccessful()) {
                    ETHNetBean<String> body = response.body();

                    String nonceHexkk = body.getResult();

                    if (nonceHexkk != null) {
                        nonceHex=nonceHexkk;
                    }
                }

            }

            @Override
            public void onFailure(Call<ETHNetBean<String>> call, Throwable t) {
                super.onFailure(call, t);
                if (isCanceled()) {
                    return;
                }
            }
        });

    }


    public void broadcastTransaction(final String signedTx) {
        String requestJson = "{\"jsonrpc\":\"2.0\",\"method\":\"eth_sendRawTransaction\",\"params\":[\"" + signedTx + "\"],\"id\":1}";
        RequestBody requestBody = RequestBody.create(MediaType.parse("text/plain"), requestJson);
        Call<Map> call = ApiClient.getInfuraRetrofit().create(EthNetApi.class).sendRawTransaction(requestBody);
        addCall(call);
        call.enqueue(new BaseCallback<Map>() {
            @Override
            public void onResponse(Call<Map> call, Response<Map> response) {
                // The HUD is dismissed first in both callbacks, even when the screen has been
                // destroyed.
                dismissProgressHud();
                if (destroyed) return;
                super.onResponse(call, response);
                if (isFailed()) {

                    return;
                }
                if (response.isSuccessful()) {

                    Map body = response.body();

                    String messa = (String) body.get("result");

                    // A result starting with 0x is taken as the transaction hash and counts as
                    // acceptance by the node.
                    if (messa!=null &&messa.toLowerCase().startsWith("0x")) {


                        ToastUtil.showQuick(getResources().getString(R.string.操作成功));

                        // A pending record is built with id "-1", block "~", and flow and
                        // amountDollar 0, holding the hash and the prefixed recipient; it is
                        // inserted at index 0 so it comes first in the saved list.
                        TradesTemListBean trades = UserSession.getTrades();
                        if (trades == null) {
                            trades = new TradesTemListBean();
                        }
                        List<TradeDetailBean> tradeList = trades.getList();

                        if (tradeList == null) {
                            tradeList = new ArrayList<>();
                        }

                        TradeDetailBean tradeDetailBean = new TradeDetailBean();
                        tradeDetailBean.setId("-1");
                        tradeDetailBean.setHashNum(messa);
                        tradeDetailBean.setRelaAddress(toAddressHex);
                        tradeDetailBean.setLocalWalletAddress(wallet.getAddress());
                        tradeDetailBean.setFlow(0d);
                        tradeDetailBean.setCreateTime(DateUtil.formatTimestamp(new Date().getTime()));
                        tradeDetailBean.setTransactionTime(com.dornenia.framework.utils.DateUtil.currentUnixTime());
                        tradeDetailBean.setAmountDollar(0.00);
                        // An amount of 1.5 is stored as "1.5000".
                        tradeDetailBean.setAmount(String.format("%.4f",amount));
                        // Both values are converted from wei to ether, e.g. 1000000000 wei gives
                        // "0.000000001". The base price is the one the fee bar used (gasFee can
                        // still be null when the node's price came after the screen opened).
                        tradeDetailBean.setGas(String.format("%.9f", baseGasPrice/Math.pow(10,18)));
                        // gasPrice converted to ether with twelve decimals: 2000000000 wei gives
                        // "0.000000002000".
                        tradeDetailBean.setGasPrice(String.format("%.12f", Double.parseDouble(gasPrice.toString())/Math.pow(10,18)));
                        tradeDetailBean.setGasUsed("100000");
                        tradeDetailBean.setBlockNum("~");
                        tradeDetailBean.setIsError(0d);
                        tradeDetailBean.setIsComplete("1");
                        tradeDetailBean.setCoinName(coinAsset.getCoinName().toUpperCase());
                        tradeList.add(0,tradeDetailBean);


                        trades.setList(tradeList);

                        UserSession.saveTrades(trades);

                        // The event is posted only after saveTrades, so a subscriber that reads
                        // UserSession sees the new record.
                        EventBus.getDefault().post(new MessageEvent("updata","33"));

                        finish();

                    } else {
                        // Without a 0x result, the body is read as a JSON-RPC error:
                        // JSONObject(Map) wraps the nested error map so that its message can be
                        // shown. A JSONException falls back to R.string.ErrorCode_1000.
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            JSONObject error = (JSONObject) jsonObject.get("error");
                            String rtn = (String) error.get("message");
                            ToastUtil.showQuick(rtn);
                        } catch (JSONException e) {
                            e.printStackTrace();

                            ToastUtil.showQuick(getResources().getString(R.string.ErrorCode_1000));

                        }

                    }
                }

            }

            @Override
            public void onFailure(Call<Map> call, Throwable t) {
                dismissProgressHud();
                super.onFailure(call, t);
                if (isCanceled()) {
                    return;
                }

                // A failure that was not a cancellation shows R.string.ErrorCode_1000.
                ToastUtil.showQuick(getResources().getString(R.string.ErrorCode_1000));
            }
        });
    }


    public void fetchBalance(final String walletAddress) {
        // Reads the ether balance in wei as hex and stores it in whole ether; the decimal count
        // comes from the "ETH_" preference, default 18.
        String getBalanceStr = "{\"jsonrpc\":\"2.0\",\"method\":\"eth_getBalance\",\"params\": [\"" + walletAddress + "\", \"latest\"],\"id\":1}";
        RequestBody requestBody = RequestBody.create(MediaType.parse("text/plain"), getBalanceStr);
        Call<ETHNetBean<String>> call = ApiClient.getInfuraRetrofit().create(EthNetApi.class).getBalance(requestBody);
        addCall(call);
        call.enqueue(new BaseCallback<ETHNetBean<String>>() {
            @Override
            public void onResponse(Call<ETHNetBean<String>> call, Response<ETHNetBean<String>> response) {


                if (destroyed) return;
                super.onResponse(call, response);
                if (isFailed()) {

                    return;
                }
                ETHNetBean<String> body = response.body();
                String balance = body.getResult();

                // A null or empty result and a bare "0x" all parse as zero. Otherwise the prefix
                // is dropped, so "0xde0b6b3a7640000" with 18 decimals gives 1.0.
                String mins = "0";
                if (StringUtils.isEmpty(balance)) {


                } else {
                    if (balance.length() == 2) {
                        mins = "0";
                    } else {
                        mins = balance.substring(2);

                    }
                }
                BigInteger bigBal = new BigInteger(mins, 16);

                String  str = PrefsUtil.getStringOrDefault(ComeOutActivity.this, "ETH_", "18");

                ethBalance =  bigBal.doubleValue() / Math.pow(10, Double.parseDouble(str));



            }

            @Override
            public void onFailure(Call<ETHNetBean<String>> call, Throwable t) {
                super.onFailure(call, t);
                if (isCanceled()) {
                    return;
                }
            }
        });
    }


    public void fetchTokenBalance(final String walletAddress) {
        String mainWa=walletAddress;
        if (mainWa.toLowerCase().startsWith("0x")){
            mainWa=mainWa.substring(2);
        }

        // token balance query for the wallet address
        String getBalanceStr = "{ \"jsonrpc\": \"2.0\",  \"method\": \"eth_call\",  \"params\":   [ { \"to\": \"" +coinAsset.getCoinAddress() + "\",       \"data\":        \"0x70a08231000000000000000000000000"+mainWa+"\"},     \"latest\"],  \"id\": 1 }";
        RequestBody requestBody = RequestBody.create(MediaType.parse("text/plain"), getBalanceStr);
        Call<ETHNetBean<String>> call = ApiClient.getInfuraRetrofit().create(EthNetApi.class).ethCall(requestBody);
        addCall(call);
        call.enqueue(new BaseCallback<ETHNetBean<String>>() {
            @Override
            public void onResponse(Call<ETHNetBean<String>> call, Response<ETHNetBean<String>> response) {
                if (destroyed) return;
                super.onResponse(call, response);
                if (isFailed()) {

                    return;
                }
                ETHNetBean<String> body = response.body();
                String balance = body.getResult();

                String mins = "0";
                if (StringUtils.isEmpty(balance)) {


                } else {
                    if (balance.length() == 2) {
                        mins = "0";
                    } else {
                        mins = balance.substring(2);

                    }
                }
                // The hex result is parsed like the ether balance and scaled by the coin's
                // decimals; for example, 0x5f5e100 with 8 decimals gives 1.0.
                BigInteger bigBal = new BigInteger(mins, 16);

                tokenBalance =  bigBal.doubleValue() / Math.pow(10, coinAsset.getDecm());


            }

            // A failed request leaves tokenBalance at 0.
            @Override
            public void onFailure(Call<ETHNetBean<String>> call, Throwable t) {
            }
        });
    }



    private void fetchMarketPrices() {
        // Market data comes from ApiClient.getRetrofit rather than the RPC client, and this call
        // is not registered with addCall.
        ServiceApi serviceApi = ApiClient.getRetrofit().create(ServiceApi.class);
        Call<BaseResBean<List<MarketBean>>> marketCall = serviceApi.getCoinMarket();
        marketCall.enqueue(new BaseCallback<BaseResBean<List<MarketBean>>>() {
            @Override
            public void onResponse(Call<BaseResBean<List<MarketBean>>> call, Response<BaseResBean<List<MarketBean>>> response) {

                if (destroyed) return;
                super.onResponse(call, response);
                if (isFailed()) {
                    return;
                }

                BaseResBean<List<MarketBean>> baseResBean = response.body();

                String messa = ApiClient.resolveMessage(baseResBean);
                // Success is recognized only by the exact message compared here; any other message
                // is shown as a toast.
                if ("请求成功".equals(messa)) {

                    markets = baseResBean.getData();

                    // The first market whose name matches the coin name case-insensitively sets
                    // priceUsdt; with no match, priceUsdt keeps its earlier value.
                    for (MarketBean market : markets) {

                        if (coinAsset.getCoinName().toUpperCase().equals(market.getName().toUpperCase())) {
                            priceUsdt = market.getPriceUsdt();
                            break;
                        }

                    }


                } else {

                    ToastUtil.showQuick(messa);
                }

            }

            @Override
            public void onFailure(Call<BaseResBean<List<MarketBean>>> call, Throwable t) {
                super.onFailure(call, t);
                if (isCanceled()) {
                    return;
                }
            }
        });
    }


    //处理二位码扫描结果
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        //处理扫描结果（在界面上显示）
        if (requestCode == 33) {
            // Result type 1 puts the scanned text into the address field and type 2 shows a toast.
            // A cancelled scan or missing extras change nothing.
            if (resultCode == RESULT_OK) {
                if (data == null) return;
                Bundle bundle = data.getExtras();
                if (bundle == null) {
                    return;
                }
                if (bundle.getInt("result_type") == 1) {
                    String result = bundle.getString("result_string");
                    acComeOutOne.setText(result.toString());

                } else if (bundle.getInt("result_type") == 2) {
                    Toast.makeText(ComeOutActivity.this, "解析二维码失败", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only a granted camera permission for request 33 retries openScanner, which now starts
        // the scanner; a denial does nothing.
        if (requestCode == 33) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openScanner();
            }
        }
    }

    @Override
    public int getLayoutId() {
        // The layout must hold the six ac_come_out ids, because the binder's required lookups fail
        // without them.
        return R.layout.activity_come_out;
    }
}
