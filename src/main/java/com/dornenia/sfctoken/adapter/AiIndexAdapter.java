/*
 * Fills the rows of a list of investment entries. For each row, bindItemView shows the coin icon,
 * the coin name, the dollar value with two decimals plus " USD", and the coin count with four
 * decimals; the count is shown only when it parses as a number greater than zero. The in and out
 * buttons differ only in the "type" extra they send, 0 or 1. For ETH either button opens
 * AiWalletPageActivity with the coin count, name and address as extras; for any other coin it
 * shows a toast instead. Entries come from the items list of BaseListAdapter by position.
 */
package com.dornenia.sfctoken.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornenia.framework.app.QSTApplication;
import com.dornenia.framework.utils.ToastUtil;
import com.dornenia.sfctoken.R;
import com.dornenia.sfctoken.activity.AiWalletPageActivity;
import com.dornenia.sfctoken.beans.InvestmentBean;
import com.dornenia.sfctoken.utils.CoinIconUtil;
import com.dornenia.sfctoken.utils.number.NumberFormatUtils;
import com.dornenia.sfctoken.views.LoadMoreViewHolder;
import com.squareup.picasso.Picasso;

/**
 * ai首页的列表
 */
public class AiIndexAdapter extends BaseListAdapter<InvestmentBean> {

    @Override
    public View createItemView(Context context, int viewType) {
        // Inflating with a null parent leaves the view without layout params, so the next line
        // sets them: full width, height from content.
        View rtnView = View.inflate(context, R.layout.adapter_aiindex, null);
        rtnView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return rtnView;
    }

    @Override
    public void bindItemView(LoadMoreViewHolder holder, int position) {

        // The position must be within the inherited items list, or get throws.
        final InvestmentBean investmentBean=items.get(position);
        // A null entry returns before any view is touched, so a recycled row keeps whatever the
        // previous entry put there.
        if (investmentBean==null)return;
        ImageView icon=(ImageView)holder.view.findViewById(R.id.adapter_aiIndexIcon);
        TextView nameText=(TextView)holder.view.findViewById(R.id.adapter_aiIndexName);
        TextView priceText=(TextView)holder.view.findViewById(R.id.adapter_aiIndexPriceUsdt);
        TextView countText=(TextView)holder.view.findViewById(R.id.adapter_aiIndexCoinCount);
        TextView inButton=(TextView)holder.view.findViewById(R.id.adapter_aiIndexIn);
        TextView outButton=(TextView)holder.view.findViewById(R.id.adapter_aiIndexOut);

        // The icon is looked up by the lowercased coin name, so "ETH" and "eth" give the same
        // resource, and lr_logo shows until Picasso has loaded it. A null coin name throws here.
        int resId= CoinIconUtil.getCoinIcon(investmentBean.getCoinName().toLowerCase());
        Picasso.with(holder.view.getContext()).load(resId)
                .placeholder(R.drawable.lr_logo).into(icon);
        nameText.setText(investmentBean.getCoinName());


        // The count is hidden before each bind, so a recycled row never shows the count of the
        // coin it showed before. It becomes visible again only on the positive branch below.
        countText.setVisibility(View.GONE);
        try {
            // A null or non-numeric count throws, and the catch leaves the count hidden. For
            // example, "0" parses but stays hidden, and "1.25" is shown formatted to four
            // decimals.
            float amount = Float.parseFloat(investmentBean.getAmountCoinCount());
            if (amount > 0){
                countText.setText(NumberFormatUtils.formatFourDecimals(investmentBean.getAmountCoinCount()));
                countText.setVisibility(View.VISIBLE);
            }
        }catch (Exception e){
            System.out.println("=====================dddd:   "+e.getMessage());
        }
        priceText.setText(NumberFormatUtils.formatTwoDecimals(investmentBean.getAmountDollar())+" USD");

        //点击转入事件
        inButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The match is exact and case-sensitive, so only a name of exactly "ETH" opens the
                // wallet page; "eth" shows the toast.
                if ("ETH".equals(investmentBean.getCoinName())){
                    Intent intent=new Intent(v.getContext(),AiWalletPageActivity.class);
                    intent.putExtra("type",0);//记录是转入页面进行的跳转
                    intent.putExtra("totalAssets",investmentBean.getAmountCoinCount());//总资产
                    intent.putExtra("coinName",investmentBean.getCoinName());
                    intent.putExtra("coinAddress",investmentBean.getCoinAddress());
                    v.getContext().startActivity(intent);
                }else {//非ETH币种提示暂不支持
                    ToastUtil.showQuick(QSTApplication.getInstance().getResources().getString(R.string.即将支持));
                }
            }
        });
        //转出事件
        outButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same check and extras as the in button, except that "type" is 1.
                if ("ETH".equals(investmentBean.getCoinName())){
                    Intent intent=new Intent(v.getContext(),AiWalletPageActivity.class);
                    intent.putExtra("type",1);//记录是转出页面进行的跳转
                    intent.putExtra("totalAssets",investmentBean.getAmountCoinCount());//总资产
                    intent.putExtra("coinName",investmentBean.getCoinName());
                    intent.putExtra("coinAddress",investmentBean.getCoinAddress());
                    v.getContext().startActivity(intent);
                }else {//非ETH币种提示暂不支持
                    ToastUtil.showQuick(QSTApplication.getInstance().getResources().getString(R.string.即将支持));
                }
            }
        });

    }
}
