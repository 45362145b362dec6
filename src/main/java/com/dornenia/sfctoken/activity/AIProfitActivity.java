/*
 * Shows a user's SCF profit summary and its USD value, and routes taps to the recharge, withdraw,
 * reset and profit-record screens. Two Retrofit calls feed the screen. loadMarketPrice runs once
 * when the content view is set up and stores the SCF price, while createSlidingMenu runs on every
 * onResume and stores the profit figures. Both success paths end by calling refreshBalanceUsd, so
 * the USD line is filled by whichever response arrives last, in either order. Fields shared
 * between the callbacks and onClick hold the parsed numbers and the last ProfitBean.
 */
package com.dornenia.sfctoken.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dornenia.framework.utils.ToastUtil;
import com.dornenia.sfctoken.R;
import com.dornenia.sfctoken.activity.b_ai_bot.OneKeyResetActivity;
import com.dornenia.sfctoken.activity.b_ai_bot.WithdrawActivity;
import com.dornenia.sfctoken.beans.MarketBean;
import com.dornenia.sfctoken.beans.ProfitBean;
import com.dornenia.sfctoken.net.ApiClient;
import com.dornenia.sfctoken.net.BaseCallback;
import com.dornenia.sfctoken.net.api.ServiceApi;
import com.dornenia.sfctoken.net.parambeans.BaseResBean;
import com.dornenia.sfctoken.utils.number.NumberFormatUtils;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class AIProfitActivity extends MyBaseActivity{

    @Bind(R.id.aiprofit_balance)
    TextView tvBalance;
    @Bind(R.id.aiprofit_balanceUsd)
    TextView  tvBalanceUsd;
    @Bind(R.id.aiprofit_totalProfitSCF)
    TextView tvTotalProfitSCF;
    @Bind(R.id.aiprofit_totalProfit1)
    TextView tvTotalProfit1;

    @Bind(R.id.aiprofit_profitCommunity1)
    TextView tvProfitCommunity1;
    @Bind(R.id.aiprofit_one_key_reset)
    TextView aiprofitOneKeyReset;


    /**
     * balanceLock and totalInvest stay 0 until the first successful profit response; their sum is
     * the SCF total that is shown and converted to USD.
     */
    private double balanceLock;
    private double totalInvest;
    /**
     * SCF price in USDT taken from the market list; 0 means no price has been found yet, and it
     * blocks the USD line.
     */
    private double scfPriceUsdt;
    private List<MarketBean> marketList;
    /**
     * Raw invest figure passed on to the reset screen; it is null until a profit response arrives,
     * and "0" when the server sent it empty.
     */
    private String totalInvestText;

    @Override
    public int getLayoutId() {
        return R.layout.activity_aiprofit;
    }


    @Override
    public void handleContentView(View v) {
        super.handleContentView(v);
        // Binding comes first so the label lookups below and the later callbacks find the view
        // fields set.
        ButterKnife.bind(this);
        hideNavigateBar();
        ((TextView)findViewById(R.id.aiprofit_commuProfit)).setText(getString(R.string.社区)+getString(R.string.总收益));
        ((TextView)findViewById(R.id.aiprofit_scfProfit)).setText(getString(R.string.AI量化收益));
        loadMarketPrice();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on each resume, so returning from any screen opened in onClick triggers a fresh
        // request and a progress HUD.
        createSlidingMenu();
    }

    /**
     * Last profit data from a successful response; recharge and withdraw ignore taps while it is
     * null.
     */
    ProfitBean profitBean = null;

    private void createSlidingMenu() {
        Call<BaseResBean<ProfitBean>> call = ApiClient.getRetrofit().create(ServiceApi.class).getProfitIncome();
        showProgressHud("");
        addCall(call);
        call.enqueue(new BaseCallback<BaseResBean<ProfitBean>>() {
            @Override
            public void onResponse(Call<BaseResBean<ProfitBean>> call, Response<BaseResBean<ProfitBean>> response) {

                // Once the activity is destroyed, the response is dropped before any view or the
                // HUD is touched.
                if(destroyed){
                    return;
                }

                dismissProgressHud();

                super.onResponse(call, response);

                // Returns when the base callback reports the call as failed; this check comes
                // after super.onResponse.
                if(isFailed()){
                    return;
                }
                BaseResBean<ProfitBean> body = response.body();

                String msg = ApiClient.resolveMessage(body);
                // Only this exact message text counts as success. Any other message is shown as a
                // toast and the screen keeps its previous values.
                if("请求成功".equals(msg)){
                    profitBean = body.getOut_data();
                } else {
                    ToastUtil.showQuick(msg);
                    return;
                }

                // A success with no payload leaves profitBean null, which also disables recharge
                // and withdraw.
                if(profitBean == null){
                    return;
                }

                // totalProfit holds the locked balance, not a profit count; profitOut is the value
                // shown in tvBalance.
                String totalProfit = profitBean.getBalanceLock();
                totalInvestText = profitBean.getTotalInvestSto();
                String profitOut = profitBean.getTotalProfitCount();
                String profitLock = profitBean.getTypeOneProfitCount();
                String profitCommunity = profitBean.getTypeTwoProfitCount();

                // Empty values become "0" so that Double.parseDouble does not throw on an empty
                // string.
                if(TextUtils.isEmpty(totalProfit)){
                    totalProfit = "0";
                }

                if(TextUtils.isEmpty(totalInvestText)){
                    totalInvestText = "0";
                }

                balanceLock = Double.parseDouble(totalProfit);
                totalInvest = Double.parseDouble(totalInvestText);

                // Example: balanceLock 10 and totalInvest 5.5 give 15.5, which is formatted to
                // four decimals and shown with the SCF suffix.
                String v1 =  NumberFormatUtils.formatFourDecimals(balanceLock + totalInvest);

                tvTotalProfitSCF.setText(v1+" SCF");
                tvBalance.setText(NumberFormatUtils.formatFourDecimals(profitOut)+"  SCF");
                tvTotalProfit1.setText(NumberFormatUtils.formatFourDecimals(profitLock)+" SCF");
                tvProfitCommunity1.setText(NumberFormatUtils.formatFourDecimals(profitCommunity)+" SCF");
                // Recomputes the USD line with the new balances if the price has already arrived.
                refreshBalanceUsd();
            }

            @Override
            public void onFailure(Call<BaseResBean<ProfitBean>> call, Throwable t) {
                dismissProgressHud();
                super.onFailure(call, t);

                // A cancelled call ends silently; other failures show the server-busy tip.
                if(isCanceled()){
                    return;
                }

                ToastUtil.showQuick(getResources().getString(R.string.tip_server_busy));
            }
        });
    }

    private void refreshBalanceUsd() {

        // Without a price nothing is written. If the price arrives before the profit data, the sum
        // is still 0, so the line shows a formatted zero until the profit callback calls this
        // again.
        if(scfPriceUsdt == 0){
            return;
        }

        // Example: balances 10 + 5.5 at a price of 0.2 give 15.5 × 0.2 = 3.1, which is passed to
        // formatTwoDecimals and shown with a dollar sign.
        double usdValue = (balanceLock + totalInvest) * scfPriceUsdt;
        tvBalanceUsd.setText("$" + NumberFormatUtils.formatTwoDecimals(usdValue));
    }

    private void loadMarketPrice() {
        // Unlike the profit request, this one shows no progress HUD.
        Call<BaseResBean<List<MarketBean>>> call = ApiClient.getRetrofit().create(ServiceApi.class).getCoinMarket();
        addCall(call);
        call.enqueue(new BaseCallback<BaseResBean<List<MarketBean>>>() {
            @Override
            public void onResponse(Call<BaseResBean<List<MarketBean>>> call, Response<BaseResBean<List<MarketBean>>> response) {

                if(destroyed){
                    return;
                }

                super.onResponse(call, response);

                if(isFailed()){
                    return;
                }
                BaseResBean<List<MarketBean>> body = response.body();

                String msg = ApiClient.resolveMessage(body);
                if("请求成功".equals(msg)){
                    marketList = body.getData();
                    // Takes the first entry whose lowercased name equals "scf". If none matches,
                    // scfPriceUsdt keeps its earlier value, 0 on this single load, and the USD
                    // line stays unfilled.
                    for(MarketBean bean : marketList){
                        if("scf".equals(bean.getName().toLowerCase())){
                            scfPriceUsdt = Double.parseDouble(bean.getPriceUsdt());
                            break;
                        }
                    }

                    refreshBalanceUsd();
                } else {
                    ToastUtil.showQuick(msg);
                }
            }

            @Override
            public void onFailure(Call<BaseResBean<List<MarketBean>>> call, Throwable t) {
                // Failures of the price request show no message; only the base callback's handling
                // runs.
                super.onFailure(call, t);

                if(isCanceled()){
                    return;
                }

            }
        });
    }

    @OnClick({R.id.aiprofit_back,R.id.aiprofit_withdraw,R.id.aiprofit_recharge,R.id.aiprofit_totalProfitContainer,R.id.aiprofit_profitCommunityContainer,R.id.aiprofit_one_key_reset})
    @Override
    public void onClick(View v){
        // All six bound views share this handler and are told apart by id.
        int vid = v.getId();
        switch (vid){
            case R.id.aiprofit_back:
                finish();
                break;
            case R.id.aiprofit_recharge:
                // Recharge and withdraw read getLeftProfitSto from the loaded profit data, so taps
                // made before a successful response do nothing.
                if(profitBean==null){
                    return;
                }
                Intent recharge=new Intent(this, AiWalletPageActivity.class);
                // The type extra 2 and the coin extras configure AiWalletPageActivity, and
                // totalAssets carries getLeftProfitSto.
                recharge.putExtra("type",2);
                recharge.putExtra("totalAssets",profitBean.getLeftProfitSto());
                recharge.putExtra("coinName","SCF");
                // The SCF token contract, which the page sends its ERC-20 transfer to.
                recharge.putExtra("coinAddress","0xd3ebdaea9aeac98de723f640bce4aa07e2e44192");
                startActivity(recharge);
                break;
            case R.id.aiprofit_withdraw:
                if(profitBean==null){
                    return;
                }
                Intent withDraw =new Intent(this, WithdrawActivity.class);
                withDraw.putExtra("totalAssets",profitBean.getLeftProfitSto());
                withDraw.putExtra("coinName","SCF");
                withDraw.putExtra("coinAddress","0xd3ebdaea9aeac98de723f640bce4aa07e2e44192");
                startActivity(withDraw);
                break;
            case R.id.aiprofit_totalProfitContainer:
                Intent intent1 = new Intent(this,ProfitRecordActivity.class);
                // ProfitRecordActivity receives "1" from the total-profit container and "2" from
                // the community container, both as strings.
                intent1.putExtra("type","1");
                startActivity(intent1);
                break;
            case R.id.aiprofit_profitCommunityContainer:
                Intent intent = new Intent(this,ProfitRecordActivity.class);
                intent.putExtra("type","2");
                startActivity(intent);
                break;
            case R.id.aiprofit_one_key_reset:
                Intent intent2 = new Intent(this, OneKeyResetActivity.class);
                // This tap also works before any profit response, and in that case the extra it
                // passes is null.
                intent2.putExtra("balance_reset",totalInvestText);
                startActivity(intent2);
                break;
        }
    }
}
