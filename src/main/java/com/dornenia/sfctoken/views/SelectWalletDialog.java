/*
 * Builds a non-cancelable dialog that lists wallets in a vertical RecyclerView and reports the one
 * tapped. The Builder collects the wallet list and a confirm listener, and create inflates the
 * layout, binds its views through the generated ViewBinder and connects the adapter. A tap on a
 * row stores the wallet in a static field, shared by every dialog, and calls the listener with
 * BUTTON_POSITIVE; the cancel button only dismisses.
 */
package com.dornenia.sfctoken.views;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dornenia.sfctoken.R;
import com.dornenia.sfctoken.beans.WalletBean;
import com.dornenia.sfctoken.views.adapter.SelectWalletAdapter;

import java.util.List;

public class SelectWalletDialog extends Dialog {

    /**
     * Static, so it keeps the last wallet tapped in any dialog and stays null until a row is first
     * tapped.
     */
    private static WalletBean selectedWallet;

    public SelectWalletDialog(Context context) {
        super(context);
    }

    public static class Builder {

        private Context context;

        private List<WalletBean> wallets;

        private DialogInterface.OnClickListener confirmListener;

        private SelectWalletDialog dialog;

        public Builder(Context context) {
            this.context = context;
        }

        private SelectWalletAdapter adapter;
        @Bind(R.id.dialog_select_wallets_list)
        RecyclerView dialogSelectWalletsList;
        @Bind(R.id.dialog_select_wallets_cancel)
        TextView dialogSelectWalletsCancel;

        public Builder setWallets(List<WalletBean> wallets) {
            // The list is kept by reference; the adapter and the click handler both read this same
            // list.
            this.wallets = wallets;
            return this;
        }

        public Builder setConfirmListener(DialogInterface.OnClickListener listener) {
            this.confirmListener = listener;
            return this;
        }

        public WalletBean getSelectedWallet() {
            // Reads the shared static field, which is null until some row has been tapped.
            return selectedWallet;
        }

        public SelectWalletDialog create() {
            dialog = new SelectWalletDialog(context);
            View layout = LayoutInflater.from(context).inflate(R.layout.dilog_select_wallets, null);
            // The bound list and cancel fields are null until this call fills them from the
            // inflated layout.
            ButterKnife.bind(this, layout);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Width wraps the layout's content while height fills the window.
            dialog.setContentView(layout, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
            Window window = dialog.getWindow();
            // A colour of 0 gives a transparent window background around the layout.
            window.setBackgroundDrawable(new ColorDrawable(0));

            //创建RecyclerView管理器
            LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
            //给RecyclerView设置管理器
            dialogSelectWalletsList.setLayoutManager(layoutManager);

            //设置RecyclerView的大小不变
            dialogSelectWalletsList.setHasFixedSize(true);
            // setWallets must come before create, since the adapter is built from the list held at
            // this point.
            adapter = new SelectWalletAdapter(context, wallets);
            dialogSelectWalletsList.setAdapter(adapter);

            adapter.setOnItemClickListener(new SelectWalletAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // The position is used as an index into the same wallets list given to the
                    // adapter; confirmListener must already be set, and it receives this Builder's
                    // current dialog.
                    selectedWallet = wallets.get(position);
                    confirmListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                }
            });
            // Back presses and outside taps do not close the dialog, so a row tap or the cancel
            // button is the way to act on it.
            dialog.setCancelable(false);
            return dialog;
        }

        @OnClick(R.id.dialog_select_wallets_cancel)
        public void onViewClicked() {
            // Dismisses the dialog from this Builder's latest create().
            dialog.dismiss();
        }
    }
}
