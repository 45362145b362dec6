/*
 * Shows the details of one transaction handed in by the caller. handleContentView binds the views
 * and sets up a back-only navigation bar. bindTradeDetail then reads a TradeDetailBean under
 * "bean" and a WalletBean under "wallet" from the intent. It chooses the status icon, text and
 * direction from the error, flow and completion flags, and fills the views, including a fee
 * computed as gas times gas price. onViewClicked opens the transaction's Etherscan page in
 * WebShowActivity, using the tradeDetail kept in the field.
 */
package com.dornenia.sfctoken.activity.a_wallet;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dornenia.framework.utils.DateUtil;
import com.dornenia.framework.utils.ToastUtil;
import com.dornenia.framework.view.QSTNavigateBar;
import com.dornenia.sfctoken.R;
import com.dornenia.sfctoken.activity.MyBaseActivity;
import com.dornenia.sfctoken.activity.d_mine.WebShowActivity;
import com.dornenia.sfctoken.beans.TradeDetailBean;
import com.dornenia.sfctoken.beans.WalletBean;

import java.text.DecimalFormat;

public class TradeDetailActivity extends MyBaseActivity {

    @Bind(R.id.mIvTradeStatus)
    ImageView mIvTradeStatus;
    @Bind(R.id.mTvTradeStatus)
    TextView mTvTradeStatus;
    @Bind(R.id.mTvTradeTime)
    TextView mTvTradeTime;
    @Bind(R.id.mTvAmount)
    TextView mTvAmount;
    @Bind(R.id.mTvMiningFee)
    TextView mTvMiningFee;
    @Bind(R.id.mTvMiningFeeFormula)
    TextView mTvMiningFeeFormula;
    @Bind(R.id.mTvTo)
    TextView mTvTo;
    @Bind(R.id.mTvFrom)
    TextView mTvFrom;
    @Bind(R.id.mTvMemo)
    TextView mTvMemo;
    @Bind(R.id.mTvHash)
    TextView mTvHash;
    @Bind(R.id.mTvBlock)
    TextView mTvBlock;
    @Bind(R.id.mTvLink)
    TextView mTvLink;


    /**
     * Set by bindTradeDetail and read by onViewClicked. It is null when the intent carried no
     * "bean" extra.
     */
    private TradeDetailBean tradeDetail;
    private WalletBean wallet;

    @Override
    public int getLayoutId() {
        return R.layout.activity_trade_detail;
    }

    @Override
    public void handleContentView(View rootView) {
        super.handleContentView(rootView);
        ButterKnife.bind(this);
        setLeftTitle(getString(R.string.详情), R.color.color484848, 17);
        setLeftIcon(R.drawable.back);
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
        // Runs after ButterKnife.bind because it writes into the bound views.
        bindTradeDetail();
    }


    private void bindTradeDetail() {
        Intent intent = getIntent();
        tradeDetail = intent.getParcelableExtra("bean");

        System.out.println("========================222: " + (tradeDetail != null ? tradeDetail.getIsComplete() : null));

        wallet = (WalletBean) intent.getSerializableExtra("wallet");
        // Both extras are required. If either is missing, no view is filled and only a toast is
        // shown.
        if (tradeDetail != null && wallet != null) {
           // ==0:转账标识   ==1：收帐表示
            String status = "";
            String to = "";
            String from = "";
            int imgState = 0;
            // isError 0 with flow 0 is an outgoing payment from this wallet to the related
            // address, and flow 1 is the reverse. Any other flow leaves status and addresses empty
            // and imgState at 0. A nonzero isError gives the error icon with an empty status.
            if (tradeDetail.getIsError() == 0) {
                if (tradeDetail.getFlow() == 0) {
                    status = getResources().getString(R.string.转账成功);
                    to = tradeDetail.getRelaAddress();
                    from = wallet.getAddress();
                    imgState = R.drawable.coin_out_logo;
                } else if (tradeDetail.getFlow() == 1) {
                    status = getResources().getString(R.string.收款成功);
                    to = wallet.getAddress();
                    from = tradeDetail.getRelaAddress();
                    imgState = R.drawable.coin_in_logo;
                }

            } else {
                imgState = R.drawable.trade_error;
            }
            // A pending trade overrides both icon and text, even on an error row: isError 1 with
            // isComplete "1" shows the waiting state.
            if("1".equals(tradeDetail.getIsComplete())){
                imgState = R.drawable.trade_wait;
                status = getResources().getString(R.string.waiting);
            }

            mIvTradeStatus.setImageResource(imgState);
            mTvTradeStatus.setText(status);
            String time = DateUtil.formatTimestamp(tradeDetail.getTransactionTime());
            mTvTradeTime.setText(time);
            mTvAmount.setText(tradeDetail.getAmount());
            double gasUsed = 0;
            String gas;
            // Prefers gasUsed and falls back to gas when it is empty. The same string feeds both
            // the arithmetic and the displayed formula, and text that is not a number throws
            // NumberFormatException.
            if (TextUtils.isEmpty(tradeDetail.getGasUsed())) {
                gasUsed = Double.valueOf(tradeDetail.getGas());
                gas = tradeDetail.getGas();
            } else {
                gasUsed = Double.valueOf(tradeDetail.getGasUsed());
                gas = tradeDetail.getGasUsed();
            }
            // Gas price is taken in ether, as the fee label and the Gwei conversion show. For
            // example, gasUsed 21000 with gasPrice 0.00000002 gives a fee of 0.00042 ether and a
            // formula price of 20 Gwei.
            double gasPrice = Double.parseDouble(tradeDetail.getGasPrice());
            //手续费 gas * gasprice
            double miningFee = gasUsed * gasPrice;

            // Formats to at most nine decimals with trailing zeros dropped, so 1.0 shows as "1"
            // and a fee under 0.0000000005 rounds to "0".
            DecimalFormat format = new DecimalFormat("0.#########");
            String miningFeeStr = format.format(miningFee);
            String.format("%.9f", miningFee);
            mTvMiningFee.setText(miningFeeStr + " ether");
            String gasPriceStr = format.format(gasPrice * Math.pow(10, 9));
            mTvMiningFeeFormula.setText("=Gas(" + gas + ")*GasPrice(" + gasPriceStr + " Gwei)");
            mTvTo.setText(to);
            mTvFrom.setText(from);
            mTvHash.setText(tradeDetail.getHashNum());
            mTvBlock.setText(tradeDetail.getBlockNum());
        } else {
            ToastUtil.showQuick("数据为空");
        }

    }


    /**
     * Needs only tradeDetail, so the link still opens when wallet was missing and the details were
     * left blank. The page address is the Etherscan transaction URL followed by the hash.
     */
    @OnClick(R.id.mTvLink)
    public void onViewClicked() {
        if (tradeDetail == null) {
            ToastUtil.showQuick("数据为空");
            return;
        }
        Intent intent = new Intent(this, WebShowActivity.class);
        intent.putExtra("link", "https://etherscan.io/tx/" + tradeDetail.getHashNum());
        intent.putExtra("title", "Etherscan");
        startActivity(intent);
    }
}
