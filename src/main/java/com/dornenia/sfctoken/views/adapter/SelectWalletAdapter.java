// Stands in for com.dornenia.sfctoken.views.adapter.SelectWalletAdapter (no source in the tree),
// written from its one caller, SelectWalletDialog: (Context, List<WalletBean>) and
// setOnItemClickListener(OnItemClickListener).
package com.dornenia.sfctoken.views.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dornenia.sfctoken.R;
import com.dornenia.sfctoken.beans.WalletBean;
import com.dornenia.sfctoken.utils.TextUtil;

import java.util.List;

/**
 * One row per wallet, in list order, showing its name and shortened address. A tap reports the
 * row's position, which is the wallet's index in the list.
 */
public class SelectWalletAdapter extends RecyclerView.Adapter<SelectWalletAdapter.WalletHolder> {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private final Context context;
    private final List<WalletBean> wallets;
    private OnItemClickListener onItemClickListener;

    public SelectWalletAdapter(Context context, List<WalletBean> wallets) {
        this.context = context;
        this.wallets = wallets;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public WalletHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.adapter_select_wallet, parent, false);
        return new WalletHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final WalletHolder holder, int position) {
        WalletBean wallet = wallets.get(position);
        holder.nameView.setText(wallet.getName() == null ? "" : wallet.getName());
        String address = wallet.getAddress() == null ? "" : wallet.getAddress();
        // abbreviateMiddle needs at least 20 characters; shorter text is shown whole.
        holder.addressView.setText(address.length() > 23 ? TextUtil.abbreviateMiddle(address) : address);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int adapterPosition = holder.getAdapterPosition();
                if (onItemClickListener != null && adapterPosition != RecyclerView.NO_POSITION) {
                    onItemClickListener.onItemClick(v, adapterPosition);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return wallets == null ? 0 : wallets.size();
    }

    static class WalletHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        TextView addressView;

        WalletHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.adapter_selectWalletName);
            addressView = (TextView) itemView.findViewById(R.id.adapter_selectWalletAddress);
        }
    }
}
