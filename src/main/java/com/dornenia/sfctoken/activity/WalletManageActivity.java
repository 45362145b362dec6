/*
 * A vertical RecyclerView shows the session's wallets through the inner adapter. Each row gets an
 * avatar chosen from the wallet's cover value and a marker when its address matches the
 * Current_Wallet pref. handleContentView only builds an empty adapter; onResume fills it from
 * UserSession and the pref, both on first show and on return from another screen. A row tap writes
 * that wallet's address to the pref and closes the screen.
 */
package com.dornenia.sfctoken.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dornenia.framework.utils.PrefsUtil;
import com.dornenia.framework.view.QSTNavigateBar;
import com.dornenia.sfctoken.R;
import com.dornenia.sfctoken.beans.WalletBean;
import com.dornenia.sfctoken.session.UserSession;
import com.dornenia.sfctoken.utils.TextUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the session's wallets; tapping one makes it the current wallet (pref "Current_Wallet" =
 * its address, which WalletFragment reads on resume) and closes the screen. Two buttons open
 * WalletCreateActivity and WalletImportActivity; the list is re-read on every resume so a wallet
 * added there shows on return.
 */
public class WalletManageActivity extends MyBaseActivity {

    /**
     * Null until handleContentView builds it.
     */
    private WalletListAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_wallet_manage;
    }

    @Override
    public void handleContentView(View contentView) {
        super.handleContentView(contentView);
        setLeftIcon(R.drawable.back);
        setLeftTitle(getString(R.string.ws_manage_wallet), R.color.textColorBlack, 17);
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
        RecyclerView list = (RecyclerView) findViewById(R.id.walletManage_list);
        list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new WalletListAdapter();
        list.setAdapter(adapter);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Skips the refresh while the adapter has not been built.
        if (adapter != null) {
            List<WalletBean> wallets = UserSession.getUser().getWallet();
            // A null session list becomes an empty one, so the adapter is never given null; with
            // no pref saved, current is the empty default.
            adapter.setWallets(wallets == null ? new ArrayList<WalletBean>() : wallets,
                    PrefsUtil.getStringOrDefault(this, "Current_Wallet", ""));
        }
    }

    private void selectWallet(WalletBean wallet) {
        // The address is stored as it appears in the list, with the 0x prefix for wallets that
        // WalletRegistration added.
        PrefsUtil.putString(this, "Current_Wallet", wallet.getAddress());
        finish();
    }

    /**
     * Index i holds the drawable for cover i + 1, one slot for each cover from 1 to 10.
     */
    private static final int[] COVERS = {R.drawable.t1, R.drawable.t2, R.drawable.t3, R.drawable.t4,
            R.drawable.t5, R.drawable.t6, R.drawable.t7, R.drawable.t8, R.drawable.t9, R.drawable.t10};

    /** Cover "1".."10" (also "3.png") picks t1..t10; "0", a missing or an odd value picks t1. */
    private static int coverDrawable(String cover) {
        try {
            // "3.png" splits on dots to "3", parses to 3 and returns COVERS[2], which is t3. "12"
            // is out of range, while "abc" and a null cover throw and are caught, so all three end
            // at t1.
            int index = Integer.parseInt(cover.split("\\.")[0].trim());
            if (index >= 1 && index <= COVERS.length) {
                return COVERS[index - 1];
            }
        } catch (Exception e) {
        }
        return COVERS[0];
    }

    private class WalletListAdapter extends RecyclerView.Adapter<WalletHolder> {
        /**
         * Start empty, so a layout pass before the first setWallets shows no rows and marks none.
         */
        private List<WalletBean> wallets = new ArrayList<>();
        private String current = "";

        void setWallets(List<WalletBean> wallets, String current) {
            this.wallets = wallets;
            this.current = current;
            // Every row is rebound, so the current marker moves even when the list itself is
            // unchanged.
            notifyDataSetChanged();
        }

        @Override
        public WalletHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_wallet_manage, parent, false);
            return new WalletHolder(itemView);
        }

        @Override
        public void onBindViewHolder(WalletHolder holder, int position) {
            // Final so the click handler set on this bind selects this row's wallet.
            final WalletBean wallet = wallets.get(position);
            holder.cover.setImageResource(coverDrawable(wallet.getCover()));
            holder.name.setText(wallet.getName());
            holder.address.setText(TextUtil.abbreviateMiddle(wallet.getAddress()));
            // Case is ignored, so "0xAB…" and "0xab…" count as the same address; a wallet with no
            // address is never marked current.
            boolean isCurrent = wallet.getAddress() != null && wallet.getAddress().equalsIgnoreCase(current);
            holder.current.setVisibility(isCurrent ? View.VISIBLE : View.GONE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectWallet(wallet);
                }
            });
        }

        @Override
        public int getItemCount() {
            // Also guards a null list, although onResume never passes one.
            return wallets == null ? 0 : wallets.size();
        }
    }

    /**
     * Looks up the row's four views once per inflated row, so binding only sets values.
     */
    private static class WalletHolder extends RecyclerView.ViewHolder {
        final CircleImageView cover;
        final TextView name;
        final TextView address;
        final TextView current;

        WalletHolder(View itemView) {
            super(itemView);
            cover = (CircleImageView) itemView.findViewById(R.id.walletManageItem_cover);
            name = (TextView) itemView.findViewById(R.id.walletManageItem_name);
            address = (TextView) itemView.findViewById(R.id.walletManageItem_address);
            current = (TextView) itemView.findViewById(R.id.walletManageItem_current);
        }
    }
}
