/*
 * Lists market entries with the coin icon, name, USD price and rate. The rate text is red when its
 * text form contains a minus sign and blue otherwise. setMarketList stores the caller's list
 * without refreshing, so the caller must notify the adapter.
 */
package com.dornenia.sfctoken.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornenia.sfctoken.R;
import com.dornenia.sfctoken.beans.MarketBean;
import com.dornenia.sfctoken.utils.CoinIconUtil;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * 行情的列表
 */
public class MarketListAdapter extends RecyclerView.Adapter {

    /**
     * May become null through setMarketList; getItemCount then reports zero rows.
     */
    private List<MarketBean> marketList=new ArrayList<MarketBean>();


    public void setMarketList(List<MarketBean> dataList) {
        this.marketList = dataList;
    }



    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createMarketHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates MarketViewHolder.
        bindMarketItem((MarketViewHolder) holder, position);
    }


    public MarketViewHolder createMarketHolder(ViewGroup parent, int viewType) {
        View rtnView = View.inflate(parent.getContext(), R.layout.adapter_fmarketlists, null);
        rtnView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new MarketViewHolder(rtnView);
    }

    public void bindMarketItem(MarketViewHolder holder, int position) {

        MarketBean marketBean=marketList.get(position);
        // A null entry returns early and the recycled row keeps its previous content.
        if (marketBean==null)return;

        // The icon is chosen by the lowercased name, and lr_logo shows while Picasso loads it; a
        // null name throws here.
        int resId= CoinIconUtil.getCoinIcon(marketBean.getName().toLowerCase());//设置当前的图片
        Picasso.with(holder.itemView.getContext()).load(resId)
                .placeholder(R.drawable.lr_logo).into(holder.icon);
        holder.nameText.setText(marketBean.getName()+"");
        holder.priceText.setText(marketBean.getPriceUsdt()+" USD");//设置当前的价格
        holder.rateText.setText(marketBean.getRate()+"%");//设置当前的比例
        // The colour is chosen from the text form of the rate, so -2.5 is shown as "-2.5%" in red
        // and 3.1 as "3.1%" in blue3.
        holder.rateText.setTextColor(holder.itemView.getResources().getColor((marketBean.getRate()+"").contains("-")?R.color.textColorRed:R.color.textColorBlue3));

    }

    @Override
    public int getItemCount() {
        return marketList == null ? 0 : marketList.size();
    }

    /**
     * Caches the four row views once, so binds do not search the layout again.
     */
    class MarketViewHolder extends RecyclerView.ViewHolder {

        ImageView icon;
        TextView nameText,priceText,rateText;

        public MarketViewHolder(View rtnView) {
            super(rtnView);
            icon = (ImageView) rtnView.findViewById(R.id.adapter_fmarketlist_icon);
            nameText = (TextView) rtnView.findViewById(R.id.adapter_fmarketlist_name);
            priceText = (TextView) rtnView.findViewById(R.id.adapter_fmarketlist_priceUsdt);
            rateText=(TextView)rtnView.findViewById(R.id.adapter_fmarketlist_rate);
        }
    }
}
