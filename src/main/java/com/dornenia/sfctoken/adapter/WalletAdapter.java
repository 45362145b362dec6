/*
 * Lists wallets, each with an avatar, name, shortened address, ether balance and a check mark on
 * the current wallet. The current wallet is the address stored under the "Current_Wallet"
 * preference. Tapping a row writes that row's address to the preference and redraws every row, so
 * the check mark moves. The avatar is one of ten bundled drawables, picked by the number before
 * the first dot in the wallet's cover string.
 */
package com.dornenia.sfctoken.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornenia.framework.utils.PrefsUtil;
import com.dornenia.sfctoken.R;
import com.dornenia.sfctoken.beans.WalletBean;
import com.dornenia.sfctoken.utils.TextUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class WalletAdapter extends RecyclerView.Adapter {

    /**
     * Starts empty; setWallets replaces it without notifying.
     */
    private List<WalletBean> wallets = new ArrayList<>();
    private int selectedIndex = -1;
    /**
     * Ten avatars at indices 0 to 9, so cover numbers 1 to 10 map onto t1 to t10.
     */
    private int[] avatarIcons = new int[]{R.drawable.t1, R.drawable.t2, R.drawable.t3,
            R.drawable.t4, R.drawable.t5, R.drawable.t6,
            R.drawable.t7, R.drawable.t8, R.drawable.t9, R.drawable.t10
    };

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindWalletItem((WalletViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public void setWallets(List<WalletBean> wallets) {
        this.wallets = wallets;
    }

    public WalletViewHolder createHolder(ViewGroup parent, int viewType){
        View itemView = View.inflate(parent.getContext(), R.layout.adapter_wallet, null);
        itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        WalletViewHolder holder = new WalletViewHolder(itemView);
        return holder;
    }

    public void bindWalletItem(final WalletViewHolder holder, final int position){
        final WalletBean wallet = wallets.get(position);
        if(wallet == null){
            return;
        }

        holder.nameView.setText(""+wallet.getName());
        holder.addressView.setText(TextUtil.abbreviateMiddle(wallet.getAddress()));
        // Read on every bind, so a changed preference shows once the rows are redrawn.
        String currentWallet = PrefsUtil.getStringOrDefault(holder.itemView.getContext(), "Current_Wallet", "");
        // The wallet address must be non-null for the comparison.
        holder.checkedIcon.setVisibility(wallet.getAddress().equals(currentWallet) ? View.VISIBLE : View.INVISIBLE);
        holder.assetsView.setText(wallet.getBalance() + " ether");
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrefsUtil.putString(v.getContext(), "Current_Wallet", wallet.getAddress());
                // A full refresh is needed because the previously checked row must also clear its
                // mark.
                WalletAdapter.this.notifyDataSetChanged();
            }
        });

        // set header icon
        String[] cover = wallet.getCover().split("\\.");
        // For example, cover "3.png" gives "3", then index 2, which is t3; cover "0" stays 0,
        // which is t1. The leading part must be an integer or parseInt throws, and only numbers 0
        // to 10 land inside the array.
        int index = Integer.parseInt(cover[0]);
        if(index >= 1){
            index = index-1;
        }
        holder.headerImage.setImageResource(avatarIcons[index]);
    }

    @Override
    public int getItemCount() {
        return wallets == null ? 0 : wallets.size();
    }

    class WalletViewHolder extends RecyclerView.ViewHolder {
        ImageView checkedIcon;
        CircleImageView headerImage;
        TextView nameView;
        TextView addressView;
        TextView assetsView;
        public WalletViewHolder(View itemView) {
            super(itemView);
            checkedIcon = (ImageView) itemView.findViewById(R.id.adapter_walletChecked);
            headerImage = (CircleImageView) itemView.findViewById(R.id.adapter_walletHeader);
            nameView = (TextView) itemView.findViewById(R.id.adapter_walletName);
            addressView = (TextView) itemView.findViewById(R.id.adapter_walletAddress);
            assetsView = (TextView) itemView.findViewById(R.id.adapter_walletAssets);
        }
    }

}
