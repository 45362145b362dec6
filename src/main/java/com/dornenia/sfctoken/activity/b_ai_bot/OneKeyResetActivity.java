/*
 * Sends a typed amount to the server's investScf request after checking it against a balance
 * passed in by intent and verifying the password of a chosen wallet. The balance is shown on
 * entry. The user types an amount, picks a wallet from the session user's list and types its
 * password. A commit tap runs validateInput on the UI thread. verifyPasswordThenReset then checks
 * the password against the local keystore on a worker thread. Only on success does submitReset
 * post the amount, closing the screen when the server reports success. The right title opens
 * ResetRecordActivity.
 */
package com.dornenia.sfctoken.activity.b_ai_bot;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dornenia.framework.utils.PrefsUtil;
import com.dornenia.framework.utils.ToastUtil;
import com.dornenia.framework.view.QSTNavigateBar;
import com.dornenia.sfctoken.R;
import com.dornenia.sfctoken.activity.MyBaseActivity;
import com.dornenia.sfctoken.beans.WalletBean;
import com.dornenia.sfctoken.net.ApiClient;
import com.dornenia.sfctoken.net.BaseCallback;
import com.dornenia.sfctoken.net.api.ServiceApi;
import com.dornenia.sfctoken.net.parambeans.BaseResBean;
import com.dornenia.sfctoken.session.UserSession;
import com.dornenia.sfctoken.utils.CrashReporter;
import com.dornenia.sfctoken.utils.number.NumberFormatUtils;
import com.dornenia.sfctoken.views.SelectWalletDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.consenlabs.tokencore.wallet.WalletManager;

import retrofit2.Call;
import retrofit2.Response;

public class OneKeyResetActivity extends MyBaseActivity {

    @Bind(R.id.mTV_reset_balance)                TextView  mTVResetBalance;    //   余额
    @Bind(R.id.mET_reset_input_count)            EditText  mETResetInputCount;    //复购数量
    @Bind(R.id.mTV_reset_wallet_name)            TextView  mTVResetWalletName;    //选择钱包
    @Bind(R.id.mLL_reset_wallet_choice)          LinearLayout   mLLResetWalletChoice;
    @Bind(R.id.mET_reset_wallet_password)        EditText   mETResetWalletPassword;
    @Bind(R.id.mTV_reset_commit)                 TextView   mTVResetCommit;

    /**
     * Set once from the intent in createSlidingMenu, and set to "0" when the extra is missing or
     * empty, so the upper-bound check in validateInput then rejects any positive amount.
     */
    private String balance;
    /**
     * amount and walletPassword are snapshots of the two text fields taken by validateInput. The
     * worker thread and submitReset read these fields rather than the views, so validateInput must
     * run before verifyPasswordThenReset starts.
     */
    private String amount;
    private String walletPassword;
    /**
     * Stays null until the dialog's confirm button is pressed. validateInput refuses to go on
     * while it is null, and the worker thread relies on that when it reads the address.
     */
    private WalletBean selectedWallet;
    private List<WalletBean> wallets = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_one_key_reset;
    }

    @Override
    public void handleContentView(View contentView) {
        super.handleContentView(contentView);
        // Binding must happen before createSlidingMenu, which writes into mTVResetBalance.
        ButterKnife.bind(this);
        setLeftIcon(R.drawable.back);
        setLeftTitle(getString(R.string.reset),R.color.textColorBlack,17);
        setRightTitle(getResources().getString(R.string.record),R.color.textColorBlack,17);
        setLeftAction(new QSTNavigateBar.NavigateBarListener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {
                //跳转到交易记录
                Intent intent_reset= new Intent(OneKeyResetActivity.this, ResetRecordActivity.class);
                startActivity(intent_reset);
            }

            @Override
            public void onMiddleClick() {

            }
        });
        createSlidingMenu();
    }

    private void createSlidingMenu() {
        //获取传入的余额
        balance = getIntent().getStringExtra("balance_reset");
        if (TextUtils.isEmpty(balance)){
            balance = "0";
        }
        // The formatted text is only for display; the unformatted string stays in balance for the
        // numeric comparison in validateInput.
        String s = NumberFormatUtils.formatFourDecimals(balance);
        mTVResetBalance.setText(s+" SCF");

    }


    @OnClick({R.id.mLL_reset_wallet_choice,R.id.mTV_reset_commit})
    public void onViewClicked(View view) {
        switch (view.getId()){
            case R.id.mLL_reset_wallet_choice:
                showWalletDialog();
                break;
            case R.id.mTV_reset_commit:
                // validateInput returns true when it has rejected the input and already shown a
                // toast, so true means stop here.
                if(validateInput()) {return;}
                verifyPasswordThenReset();
                break;
        }
    }


    /**
     * 验证钱包密码
     */
    private void verifyPasswordThenReset() {
        // Shown here and dismissed later by the wrong-password branch or by submitReset's
        // callbacks, so each path out of the request has to dismiss it.
        showProgressHud("");
        new Thread(){
            @Override
            public void run() {
                super.run();
                String address = selectedWallet.getAddress();
                // The keystore lookup uses the address without the hex prefix, so "0xabc123"
                // becomes "abc123". An address without the prefix is used unchanged.
                if (address.startsWith("0x")){
                    address = address.substring(2);
                }
                boolean passwordOk = false;
                try {
                    passwordOk = WalletManager.findWalletByAddress("ETHEREUM",address)
                            .getKeystore().verifyPassword(walletPassword);
                } catch (Exception e) {
                    passwordOk = false;
                }
                final boolean verified = passwordOk;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The worker can outlive the activity. The destroyed flag keeps it from
                        // starting a request or touching views afterwards.
                        if (destroyed){return;}
                        if (verified){
                            submitReset();
                        }else {
                            dismissProgressHud();
                            ToastUtil.showQuick(getResources().getString(R.string.钱包密码不正确));
                        }
                    }
                });
            }
        }.start();
    }

    /**
     * 重置
     */
    private void submitReset() {
        ServiceApi serviceApi = ApiClient.getRetrofit().create(ServiceApi.class);
        Map<String,String> paramMap = new HashMap<String,String>();
        // The amount is sent as the raw text the user typed, not the parsed double, so "1.50" goes
        // out as "1.50".
        paramMap.put("amount",amount);
        // Language code from preferences, or "3" when none is stored. The record screen sends the
        // same key and default.
        paramMap.put("language", PrefsUtil.getStringOrDefault(this, "language", "3"));
        Call<BaseResBean> call = serviceApi.investScf(paramMap);
        addCall(call);
        call.enqueue(new BaseCallback<BaseResBean>() {
            @Override
            public void onResponse(Call<BaseResBean> call, Response<BaseResBean> response) {
                if (destroyed){return;}
                dismissProgressHud();
                // isFailed is read only after the base callback has handled the response.
                super.onResponse(call, response);
                if (isFailed()){return;}
                String message = ApiClient.resolveMessage(response.body());
                // Success is recognised only by an exact match between the resolved server message
                // and the success string. Any other message is shown to the user as it is, and the
                // screen stays open.
                if ("请求成功".equals(message)) {
                    ToastUtil.showQuick(getResources().getString(R.string.操作成功));
                    finish();
                }else{
                    ToastUtil.showQuick(message);
                }
            }

            @Override
            public void onFailure(Call<BaseResBean> call, Throwable t) {
                dismissProgressHud();
                super.onFailure(call, t);
                // A cancelled call produces no toast. Other failures show the generic server-busy
                // message.
                if (isCanceled()){return;}
                ToastUtil.showQuick(getResources().getString(R.string.tip_server_busy));
            }
        });
    }

    /**
     * 验证输入
     */
    private boolean validateInput() {
        // Both texts are captured before any check, so later steps use exactly what was validated.
        amount = mETResetInputCount.getText().toString();
        walletPassword = mETResetWalletPassword.getText().toString();
        if (TextUtils.isEmpty(amount)){
            ToastUtil.showQuick(getResources().getString(R.string.请输入数量));
            return true;
        }
        if (selectedWallet == null){
            ToastUtil.showQuick(getResources().getString(R.string.请选择钱包));
            return true;
        }
        if (TextUtils.isEmpty(walletPassword)){
            ToastUtil.showQuick(getResources().getString(R.string.请输入钱包密码));
            return true;
        }

        // Checks run in this order: amount present, wallet chosen, password present, amount
        // parses, amount non-zero, amount not above balance. The first check to fail shows its
        // toast and returns true.
        double tAmount = 0.0;
        try {
            tAmount = Double.parseDouble(amount);
        } catch (Exception e) {
            ToastUtil.showQuick(getResources().getString(R.string.请输入数量)+" : "+getResources().getString(R.string.format_error));
            return true;
        }
        if (tAmount == 0){
            ToastUtil.showQuick(getResources().getString(R.string.请输入数量));
            return true;
        }

        try {
            // Example: balance "12.5" and amount "20" gives 20 > 12.5, so the balance-shortage
            // toast is shown. Amount "12.5" passes, because equality is allowed.
            double max = Double.parseDouble(balance);
            if (tAmount > max){
                ToastUtil.showQuick(getResources().getString(R.string.余额不足));
                return true;
            }
        }catch (Exception e){
            CrashReporter.postException(e);

        }

        return false;
    }

    @Override
    public void onDestroy() {
        ButterKnife.unbind(this);
        super.onDestroy();
    }

    /**
     * 展示对话框
     */
    private void showWalletDialog() {
        // The wallet list is read again from the session user each time the dialog opens.
        wallets = UserSession.getUser().getWallet();
        final SelectWalletDialog.Builder builder = new SelectWalletDialog.Builder(this);
        builder.setWallets(wallets)
                .setConfirmListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The selection is read from the builder when confirm is pressed. Showing
                        // its name tells the user which wallet's password to enter.
                        selectedWallet = builder.getSelectedWallet();
                        mTVResetWalletName.setText(selectedWallet.getName());
                        dialog.dismiss();
                    }
                }).create().show();
    }
}
