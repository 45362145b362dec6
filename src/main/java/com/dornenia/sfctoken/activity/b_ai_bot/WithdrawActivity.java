/*
 * Lets the user send an SCF balance to one of their wallets, either as SCF or converted to ETH. On
 * setup it reads the available total from the launching intent and shows it. Two dialogs then let
 * the user pick a destination wallet and a coin, which set selectedWallet and coinType. Confirm
 * runs validateInput, checks the typed password against the local keystore for that wallet's
 * address on a background thread, and only on success posts a request to the endpoint chosen by
 * coinType. The progress HUD is closed when the password is wrong or when the server replies or
 * fails.
 */
package com.dornenia.sfctoken.activity.b_ai_bot;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.dornenia.framework.utils.PrefsUtil;
import com.dornenia.framework.utils.ToastUtil;
import com.dornenia.sfctoken.R;
import com.dornenia.sfctoken.activity.MyBaseActivity;
import com.dornenia.sfctoken.beans.WalletBean;
import com.dornenia.sfctoken.net.ApiClient;
import com.dornenia.sfctoken.net.BaseCallback;
import com.dornenia.sfctoken.net.api.ServiceApi;
import com.dornenia.sfctoken.net.parambeans.BaseResBean;
import com.dornenia.sfctoken.session.UserSession;
import com.dornenia.sfctoken.utils.ValidationUtil;
import com.dornenia.sfctoken.utils.number.NumberFormatUtils;
import com.dornenia.sfctoken.views.SelectCoinDialog;
import com.dornenia.sfctoken.views.SelectWalletDialog;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.consenlabs.tokencore.wallet.Wallet;
import org.consenlabs.tokencore.wallet.WalletManager;

import retrofit2.Call;
import retrofit2.Response;

public class WithdrawActivity extends MyBaseActivity {

    /**
     * The fields below are filled by WithdrawActivity$$ViewBinder when ButterKnife.bind runs, and
     * are cleared again on unbind.
     */
    @Bind(R.id.walletPage_title)
    TextView walletPageTitle;
    @Bind(R.id.walletPage_back)
    ImageView walletPageBack;
    @Bind(R.id.profitRecord_container)
    RelativeLayout profitRecordContainer;

    @Bind(R.id.walletPage_wIcon)
    ImageView walletPageWIcon;
    @Bind(R.id.walletPage_wName)
    TextView walletPageWName;
    @Bind(R.id.walletPage_chooseName)
    TextView walletPageChooseName;
    @Bind(R.id.walletPage_walletChoice)
    LinearLayout walletPageWalletChoice;
    @Bind(R.id.ac_ai_page_text)
    TextView acAiPageText;
    @Bind(R.id.walletPage_walletBalance)
    TextView walletPageWalletBalance;
    @Bind(R.id.walletPage_transtionType)
    TextView walletPageTranstionType;
    @Bind(R.id.walletPage_transtionCount)
    EditText walletPageTranstionCount;
    @Bind(R.id.walletPage_transtionAmount)
    EditText walletPageTranstionAmount;
    @Bind(R.id.walletPage_otherTip)
    TextView walletPageOtherTip;
    @Bind(R.id.mIv_change_coin_image)
    ImageView mIvChangeCoinImage;
    @Bind(R.id.mTv_change_coin_name)
    TextView mTvChangeCoinName;
    @Bind(R.id.mLl_change_coin)
    LinearLayout mLlChangeCoin;
    @Bind(R.id.walletPage_otherTip_two)
    TextView walletPageOtherTipTwo;
    @Bind(R.id.walletPage_walletPassword)
    EditText walletPageWalletPassword;
    @Bind(R.id.walletPage_comfirm)
    TextView walletPageComfirm;


    /**
     * Refilled from the session user each time the wallet picker opens.
     */
    private List<WalletBean> wallets = new ArrayList<>();
    /**
     * Null until a wallet is confirmed in the picker. validateInput refuses to go on while it is
     * null, and both the password lookup and the request use its address.
     */
    private WalletBean selectedWallet = null;
    /**
     * Starts as SCF, so confirming without opening the coin picker goes to the SCF endpoint. Only
     * the picker changes this value.
     */
    private String coinType="SCF";

    /**
     * walletPassword and amount are captured from the edit texts by validateInput and reused
     * later. They hold what was typed when confirm was pressed.
     */
    private String walletPassword;
    private String amount;
    /**
     * Available balance as text from the intent. Validation parses it with Double.parseDouble.
     */
    private String totalAssets;
    private SelectCoinDialog coinDialog;
    /**
     * The wallet most recently returned by the picker's builder; it is copied into selectedWallet.
     */
    private WalletBean pickedWallet;


    @Override
    public int getLayoutId() {
        return R.layout.activity_withdraw;
    }

    @Override
    public void handleContentView(View contentView) {
        super.handleContentView(contentView);
        // Binding must come after super so the content view exists. createSlidingMenu must run
        // before showWalletInfo, because the balance text is built from the totalAssets value it
        // sets.
        ButterKnife.bind(this);
        initViews();
        createSlidingMenu();
        showWalletInfo();
    }

    private void initViews() {
        setLeftIcon(R.drawable.back);
        setLeftTitle("SCF", R.color.textColorBlack, 17);
    }

    private void createSlidingMenu() {
        // Loads the totalAssets extra and passes it through NumberFormatUtils.orZero. When there
        // is no intent, the field stays null.
        if (getIntent() != null) {
            totalAssets = getIntent().getStringExtra("totalAssets");
            totalAssets = NumberFormatUtils.orZero(totalAssets);
        }
    }

    private void showWalletInfo() {
        Picasso.with(this).load(R.drawable.lr_logo).into( walletPageWIcon);
        walletPageWName.setText("SCF");
        walletPageWalletBalance.setText(NumberFormatUtils.formatFourDecimals(totalAssets));
        Picasso.with(this).load(R.drawable.lr_logo).into(mIvChangeCoinImage);
        mTvChangeCoinName.setText("SCF");
        // The second tip starts hidden because the screen opens on SCF. The coin picker shows it
        // only for ETH.
        walletPageOtherTipTwo.setVisibility(View.GONE);
    }

    @OnClick({R.id.walletPage_back, R.id.mLl_change_coin,R.id.walletPage_comfirm,R.id.walletPage_walletChoice})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.walletPage_back:
                finish();
                break;
            case R.id.mLl_change_coin:
                showCoinPicker();
                break;
            case R.id.walletPage_walletChoice:
                showWalletPicker();
                break;
            case R.id.walletPage_comfirm:
                 // validateInput returns true when input is rejected, after it has already shown a
                 // toast, so confirm stops here. A false result lets the password check go ahead.
                 if (validateInput()) {
                    return;
                }
                // The password check is asynchronous, and the request is sent only from its
                // callback.
                verifyPassword2(walletPassword);
                break;
        }
    }
    private void showWalletPicker() {
        wallets= UserSession.getUser().getWallet();
        SelectWalletDialog.Builder builder= new SelectWalletDialog.Builder(this);
        SelectWalletDialog wallePickerDialog=builder
                .setWallets(wallets)
                .setConfirmListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The builder's selection is read when confirm is pressed. If it were
                        // null, selectedWallet would already be set to null before getName throws,
                        // the exception would be printed, and the dialog would still close.
                        pickedWallet = builder.getSelectedWallet();
                        try {
                            selectedWallet = pickedWallet;
                            walletPageChooseName.setText(pickedWallet.getName());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        dialogInterface.dismiss();
                    }
                })
                .create();
        wallePickerDialog.show();
    }

    private void showCoinPicker() {
        // An open coin dialog is dismissed before a new one replaces it, so two pickers never
        // stack.
        if (coinDialog != null && coinDialog.isShowing()) {
            coinDialog.dismiss();
        }
        coinDialog =  new SelectCoinDialog(this, new SelectCoinDialog.OnCoinSelectedListener() {
            @Override
            public void onSelected(Object object, int position) {
                // Position 0 picks SCF and hides the second tip; position 1 picks ETH and shows
                // it. Any other position leaves coinType and the views unchanged.
                switch (position) {
                    case 0:
                        Picasso.with(WithdrawActivity.this).load(R.drawable.lr_logo).into(mIvChangeCoinImage);
                        mTvChangeCoinName.setText("SCF");
                        coinType = "SCF";
                        walletPageOtherTipTwo.setVisibility(View.GONE);
                        break;
                    case 1:
                        Picasso.with(WithdrawActivity.this).load(R.drawable.eth).into(mIvChangeCoinImage);
                        mTvChangeCoinName.setText("ETH");
                        coinType = "ETH";
                        walletPageOtherTipTwo.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });
        coinDialog.show();
    }
    private boolean validateInput() {
        // The amount is taken from walletPageTranstionCount, not from walletPageTranstionAmount.
        amount = walletPageTranstionCount.getText().toString();
        walletPassword = walletPageWalletPassword.getText().toString();

        if (selectedWallet == null) {
            ToastUtil.show(getResources().getString(R.string.请选择钱包));
            return true;
        }
        String amountTip = getResources().getString(R.string.请输入数量);
        // The tip text is passed to ValidationUtil, so the message for a bad amount is chosen
        // here. A true result ends validation.
        if (ValidationUtil.isInvalidAmount(amount, amountTip)) {
            return true;
        }

        String errTip = getResources().getString(R.string.ke_yu_e);
        if (ValidationUtil.isInvalidNumber(totalAssets, errTip)) {
            return true;
        }

        // Example: totalAssets "100.5" and amount "120" give 120 > 100.5, so the
        // insufficient-balance toast appears and the method returns true.
        double maxanAmount = Double.parseDouble(totalAssets);
        if (Double.parseDouble(amount) > maxanAmount) {
            ToastUtil.show(getResources().getString(R.string.余额不足));
            return true;
        }
        // ETH conversions below 20 are rejected. Amount "15" with coinType ETH stops here, while
        // "15" with SCF passes this check.
        if ("ETH".equals(coinType) && Double.parseDouble(amount)<20) {
            ToastUtil.showQuick(getResources().getString(R.string.At_least));
            return true;
        }
        // The password is checked last, so wallet, amount and balance messages appear before a
        // missing-password message.
        if (TextUtils.isEmpty(walletPassword)) {
            ToastUtil.show(getResources().getString(R.string.请输入钱包密码));
            return true;
        }

        return false;
    }

    private void verifyPassword2(String password) {
        showProgressHud("");
        // The keystore lookup and password check run off the main thread. Their result is posted
        // back with runOnUiThread before any view or toast is touched.
        new Thread() {
            @Override
            public void run() {
                super.run();
                String address = selectedWallet.getAddress();
                // The wallet store is searched without the 0x prefix, so "0xab12" becomes "ab12".
                if (address.startsWith("0x")) {
                    address = address.substring(2);
                }

                // The lookup always uses the ETHEREUM chain, whichever coin was picked. Because of
                // the null check, a wallet missing from local storage counts as a wrong password.
                Wallet localWallet = WalletManager.findWalletByAddress("ETHEREUM", address);
                final boolean passwordCorrect = localWallet != null
                        && localWallet.getKeystore().verifyPassword(password);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (passwordCorrect) {
                            // On success the HUD stays up, and submitWithdraw's callback closes
                            // it.
                            submitWithdraw();
                        } else {
                            dismissProgressHud();
                            ToastUtil.showQuick(getResources().getString(R.string.钱包密码不正确));
                        }
                    }
                });
            }
        }.start();
    }

    private void submitWithdraw() {

        ServiceApi service = ApiClient.getRetrofit().create(ServiceApi.class);
        Map params = new HashMap<>();
        // The destination is the selected wallet's address, and the amount is sent as the raw
        // typed text. Language falls back to "3" when no value is saved.
        params.put("toAddress", selectedWallet.getAddress());
        params.put("amount", amount);
        params.put("language", PrefsUtil.getStringOrDefault(this, "language", "3"));

        Call<BaseResBean> call;
        // SCF and any unexpected coinType use investScf; only ETH uses convertScfToEth.
        switch (coinType) {
            case "SCF":
                call=service.investScf(params);
                break;
            case "ETH":
                call=service.convertScfToEth(params);
                break;
                default:
                    call=service.investScf(params);
                    break;
        }
        // The call is registered with the base activity through addCall before it is enqueued.
        addCall(call);
        call.enqueue(new BaseCallback<BaseResBean>() {
            @Override
            public void onResponse(Call<BaseResBean> call, Response<BaseResBean> response) {
                // If the activity was destroyed while waiting, the reply is ignored and no view or
                // toast is touched.
                if (destroyed) {
                    return;
                }
                dismissProgressHud();
                // The base callback handles the response before isFailed is read, so a failure it
                // detects ends handling here.
                super.onResponse(call, response);
                if (isFailed()) {
                    return;
                }

                String msg = ApiClient.resolveMessage(response.body());
                // Success is decided by comparing the resolved message with a fixed text, not by
                // HTTP status. Any other message is shown to the user and the activity stays open.
                if ("请求成功".equals(msg)) {
                    ToastUtil.showQuick(getResources().getString(R.string.操作成功));
                    finish();
                } else {
                    ToastUtil.showQuick(msg);
                    System.out.println("======================"+"提币说明： "+new Gson().toJson(response.body()));
                }
            }

            @Override
            public void onFailure(Call<BaseResBean> call, Throwable t) {
                dismissProgressHud();
                super.onFailure(call, t);
                // A cancelled call returns quietly after the HUD closes. Any other failure shows
                // the server-busy toast.
                if (isCanceled()) {
                    return;
                }
                ToastUtil.showQuick(getResources().getString(R.string.tip_server_busy));
            }
        });

    }
}
