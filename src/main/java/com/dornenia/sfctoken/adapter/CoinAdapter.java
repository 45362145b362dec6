/*
 * Lists coin holdings in a RecyclerView, one row per CoinAssets1Bean, each showing an icon, the
 * name, the amount to four decimals and the value to two decimals after a dollar sign.
 * createHolder inflates the wallet-assets row and caches its four views in CoinViewHolder, and
 * bindCoinItem fills them from the list passed to the constructor. Row taps go to an optional
 * OnCoinClickListener with the row position.
 */
package com.dornenia.sfctoken.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornenia.sfctoken.R;
import com.dornenia.sfctoken.beans.CoinAssets1Bean;
import com.dornenia.sfctoken.utils.CoinIconUtil;
import com.dornenia.sfctoken.utils.number.NumberFormatUtils;
import com.squareup.picasso.Picasso;

import java.util.List;

public class CoinAdapter extends RecyclerView.Adapter {

    /**
     * Null when the no-argument constructor is used, in which case getItemCount reports zero rows.
     */
    private List<CoinAssets1Bean> coins;
    private int selectedIndex = -1;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindCoinItem((CoinViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public CoinAdapter() {
    }

    public CoinAdapter(List<CoinAssets1Bean> coins) {
        this.coins = coins;
    }

    /**
     * Returns the same list the adapter reads, so edits to it show after a notify.
     */
    public List<CoinAssets1Bean> getCoins() {
        return coins;
    }

    /**
     * Must be set before rows are bound, because bindCoinItem attaches a click handler only when
     * this is non-null.
     */
    private OnCoinClickListener listener;

    public void setListener(OnCoinClickListener listener) {
        this.listener = listener;
    }

    public CoinViewHolder createHolder(ViewGroup parent, int viewType){
        View itemView = View.inflate(parent.getContext(), R.layout.adpter_walletassets, null);
        itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        CoinViewHolder holder = new CoinViewHolder(itemView);
        return holder;
    }

    public void bindCoinItem(final CoinViewHolder holder, final int position){
        // A null entry returns early and leaves the recycled row showing its previous content.
        CoinAssets1Bean coin = coins.get(position);
        if(coin == null){
            return;
        }

        // The icon is looked up by the lower-cased coin name, so the name must be non-null;
        // Picasso shows lr_logo until the icon loads.
        int iconRes = CoinIconUtil.getCoinIcon(coin.getCoinName().toLowerCase());
        Picasso.with(holder.itemView.getContext()).load(iconRes).placeholder(R.drawable.lr_logo).into(holder.iconView);
        holder.nameView.setText(coin.getCoinName());
        // For example, a count is shown with four decimals and a value with two decimals after the
        // "$ " prefix.
        String number = NumberFormatUtils.formatFourDecimals(coin.getCoinCount());
        holder.countView.setText(number);
        String valuedouble = NumberFormatUtils.formatTwoDecimals(coin.getCoinValue());
        holder.valueView.setText("$ "+valuedouble);
        if(listener != null){
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the position captured when the row was bound.
                    listener.onItemClick(holder.itemView, position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return coins == null ? 0 : coins.size();
    }

    /**
     * Caches the row's four views so binding does not repeat findViewById.
     */
    class CoinViewHolder extends RecyclerView.ViewHolder {
         ImageView iconView;
         TextView nameView;
         TextView countView;
         TextView valueView;
        public CoinViewHolder(View itemView) {
            super(itemView);
            iconView = (ImageView) itemView.findViewById(R.id.adapter_walletAssetsIcon);
            nameView = (TextView) itemView.findViewById(R.id.adapter_walletAssetsName);
            countView = (TextView) itemView.findViewById(R.id.adapter_walletAssetNumber);
            valueView = (TextView) itemView.findViewById(R.id.adapter_walletAssetValue);
        }
    }

    /**
     * Callback for row taps; pos indexes into getCoins().
     */
    public interface OnCoinClickListener{
        void onItemClick(View view, int pos);
    }
}
