/*
 * Converts SCF to ETH for the chosen wallet in three steps. handleContentView resolves the wallet
 * and the shown balance, then the confirm button runs validateInput, then verifyPassword, then
 * submitChange. The wallet, scfAssets and amount fields carry state from one step to the next, and
 * amount is set only by validateInput and read by submitChange. The progress hud opened in
 * verifyPassword is closed in one of two places: that method's failure branch, or the request
 * callbacks in submitChange.
 */
package com.dornenia.sfctoken.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dornenia.framework.utils.PrefsUtil;
import com.dornenia.framework.utils.StringUtils;
import com.dornenia.framework.utils.ToastUtil;
import com.dornenia.framework.view.QSTNavigateBar;
import com.dornenia.sfctoken.R;
import com.dornenia.sfctoken.beans.WalletBean;
import com.dornenia.sfctoken.net.ApiClient;
import com.dornenia.sfctoken.net.BaseCallback;
import com.dornenia.sfctoken.net.api.ServiceApi;
import com.dornenia.sfctoken.net.parambeans.BaseResBean;
import com.dornenia.sfctoken.session.UserSession;
import com.dornenia.sfctoken.utils.ValidationUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.consenlabs.tokencore.wallet.Wallet;
import org.consenlabs.tokencore.wallet.WalletManager;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Quick change of SCF into ETH for the current wallet (pref "Current_Wallet"): shows the SCF
 * amount passed by WalletFragment in the "scfAssets" extra (only sent for wallets of type "0";
 * without it the service alone checks the amount), takes an amount and the wallet password,
 * checks the password against the local keystore and posts services/profit/scftoeth
 * (toAddress, amount, language), the same call WithdrawActivity makes for ETH.
 */
public class QuickChangeActivity extends MyBaseActivity {

    private EditText etAmount;
    private EditText etPassword;
    private WalletBean wallet;
    /** The SCF held as passed by the caller, or null when it was not passed or is no number. */
    private String scfAssets;
    private String amount;

    @Override
    public int getLayoutId() {
        return R.layout.activity_quick_change;
    }

    @Override
    public void handleContentView(View contentView) {
        super.handleContentView(contentView);
        // Sets the shared WalletManager storage from this app's files directory before
        // verifyPassword looks up a keystore.
        WalletManager.storage = storageIn(getFilesDir());
        setLeftIcon(R.drawable.back);
        setLeftTitle(getString(R.string.ws_quick_change), R.color.textColorBlack, 17);
        setLeftAction(new QSTNavigateBar.NavigateBarListener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onMiddleClick() {

            }

            @Override
            public void onRightClick() {

            }
        });
        TextView tvWallet = (TextView) findViewById(R.id.quickChange_wallet);
        TextView tvBalance = (TextView) findViewById(R.id.quickChange_balance);
        etAmount = (EditText) findViewById(R.id.quickChange_amount);
        etPassword = (EditText) findViewById(R.id.quickChange_password);
        findViewById(R.id.quickChange_confirm).setOnClickListener(this);

        // Without a wallet the screen closes, and the return keeps the rest of the setup from
        // using a null wallet.
        wallet = currentWallet();
        if (wallet == null) {
            ToastUtil.showQuick(getResources().getString(R.string.请选择钱包));
            finish();
            return;
        }
        tvWallet.setText(wallet.getName() + "  " + wallet.getAddress());

        Intent intent = getIntent();
        String passed = intent == null ? null : intent.getStringExtra("scfAssets");
        // Only digits and dots survive, so "12.5 SCF" becomes "12.5" and the balance check in
        // validateInput can use it.
        scfAssets = parseAmount(passed);
        tvBalance.setText(scfAssets == null ? "--" : scfAssets);
    }

    /** The session wallet whose address is in "Current_Wallet", else the first one. */
    private WalletBean currentWallet() {
        List<WalletBean> wallets = UserSession.getUser().getWallet();
        if (wallets == null || wallets.isEmpty()) {
            return null;
        }
        // The "" default matches no real address, so the loop falls through to the first wallet;
        // case is ignored, so "0xAB" and "0xab" match.
        String current = PrefsUtil.getStringOrDefault(this, "Current_Wallet", "");
        for (WalletBean wb : wallets) {
            if (current.equalsIgnoreCase(wb.getAddress())) {
                return wb;
            }
        }
        return wallets.get(0);
    }

    /** The number in text such as "12.5" or " ≈ 12.5" (commas dropped), or null. */
    private static String parseAmount(String text) {
        if (text == null) {
            return null;
        }
        // Every character except digits and dots is dropped, so "1,234.5" becomes "1234.5" and
        // "-3" becomes "3".
        String cleaned = text.replaceAll("[^0-9.]", "");
        return StringUtils.isNumber(cleaned) ? cleaned : null;
    }

    @Override
    protected void checkNetWorkOnClick(View v) {
        if (v.getId() == R.id.quickChange_confirm) {
            if (validateInput()) {
                // The password is passed untrimmed, while the amount is trimmed.
                verifyPassword(etPassword.getText().toString());
            }
        }
    }

    /** True when the amount and the password may be sent; otherwise a message is shown. */
    private boolean validateInput() {
        // Kept in a field because submitChange sends this trimmed text as it is.
        amount = etAmount.getText().toString().trim();
        if (ValidationUtil.isInvalidAmount(amount, getResources().getString(R.string.请输入数量))) {
            return false;
        }
        if (Double.parseDouble(amount) < 0) {
            ToastUtil.showQuick(getResources().getString(R.string.请输入数量));
            return false;
        }
        // Runs only when the caller passed a readable balance; for example, amount 20 against
        // scfAssets "12.5" shows 余额不足 and stops.
        if (scfAssets != null && Double.parseDouble(amount) > Double.parseDouble(scfAssets)) {
            ToastUtil.showQuick(getResources().getString(R.string.余额不足));
            return false;
        }
        if (TextUtils.isEmpty(etPassword.getText().toString())) {
            ToastUtil.showQuick(getResources().getString(R.string.请输入钱包密码));
            return false;
        }
        return true;
    }

    /** Checks the password on a worker thread; the hud stays up through the request. */
    private void verifyPassword(final String password) {
        showProgressHud("");
        // Drops a leading "0x", so "0xabc" is looked up as "abc".
        final String address = wallet.getAddress().startsWith("0x")
                ? wallet.getAddress().substring(2) : wallet.getAddress();
        new Thread() {
            @Override
            public void run() {
                super.run();
                // Runs on the worker thread, and the result goes back to the UI thread through
                // runOnUiThread.
                Wallet local = WalletManager.findWalletByAddress("ETHEREUM", address);
                if (local == null) {
                    // The keystore may not have been loaded yet.
                    WalletManager.scanWallets();
                    local = WalletManager.findWalletByAddress("ETHEREUM", address);
                }
                // found separates a missing keystore from a wrong password, so each gets its own
                // message.
                final boolean found = local != null;
                final boolean correct = found && local.getKeystore().verifyPassword(password);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The activity may have closed while the thread ran, so nothing is shown
                        // then.
                        if (destroyed) {
                            return;
                        }
                        if (correct) {
                            // The hud stays up here; the callbacks in submitChange dismiss it.
                            submitChange();
                        } else {
                            dismissProgressHud();
                            ToastUtil.showQuick(getResources().getString(
                                    found ? R.string.钱包密码不正确 : R.string.ws_no_local_keystore));
                        }
                    }
                });
            }
        }.start();
    }

    private void submitChange() {
        Map<String, String> params = new HashMap<>();
        // The address is sent with its "0x" prefix kept, unlike the keystore lookup.
        params.put("toAddress", wallet.getAddress());
        params.put("amount", amount);
        // Falls back to "3" when no language was saved.
        params.put("language", PrefsUtil.getStringOrDefault(this, "language", "3"));
        Call<BaseResBean> call = ApiClient.getRetrofit().create(ServiceApi.class).convertScfToEth(params);
        // Registers the call with the base activity before it is queued.
        addCall(call);
        call.enqueue(new BaseCallback<BaseResBean>() {
            @Override
            public void onResponse(Call<BaseResBean> call, Response<BaseResBean> response) {
                // After destruction it returns before any UI work, including dismissing the hud.
                if (destroyed) {
                    return;
                }
                dismissProgressHud();
                // Must run before isFailed(), which reports on what the base callback saw.
                super.onResponse(call, response);
                if (isFailed()) {
                    ToastUtil.showQuick(getResources().getString(R.string.tip_server_busy));
                    return;
                }
                String msg = ApiClient.resolveMessage(response.body());
                // Only the exact message "请求成功" counts as success and closes the screen; any other
                // message is shown as is.
                if ("请求成功".equals(msg)) {
                    ToastUtil.showQuick(getResources().getString(R.string.操作成功));
                    finish();
                } else {
                    ToastUtil.showQuick(msg);
                }
            }

            @Override
            public void onFailure(Call<BaseResBean> call, Throwable t) {
                dismissProgressHud();
                super.onFailure(call, t);
                // A canceled call shows no toast.
                if (isCanceled()) {
                    return;
                }
                ToastUtil.showQuick(getResources().getString(R.string.tip_server_busy));
            }
        });
    }
}
