package com.dornenia.sfctoken.views;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dornenia.sfctoken.R;

public class SelectWalletDialog$Builder$$ViewBinder<T extends SelectWalletDialog.Builder> implements ButterKnife.ViewBinder<T> {
  /**
   * Called by ButterKnife to look up the wallet list and cancel button in the inflated layout and
   * store them in the Builder; a missing id makes findRequiredView throw.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.dialog_select_wallets_list, "field 'dialogSelectWalletsList'");
    target.dialogSelectWalletsList = finder.castView(view, R.id.dialog_select_wallets_list, "field 'dialogSelectWalletsList'");
    view = finder.findRequiredView(source, R.id.dialog_select_wallets_cancel, "field 'dialogSelectWalletsCancel' and method 'onViewClicked'");
    target.dialogSelectWalletsCancel = finder.castView(view, R.id.dialog_select_wallets_cancel, "field 'dialogSelectWalletsCancel'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(
          View v) {
          target.onViewClicked();
        }
        });
  }

  /**
   * Drops both view references so the Builder stops holding the inflated layout's views.
   */
  @Override public void unbind(T target) {
    target.dialogSelectWalletsList = null;
    target.dialogSelectWalletsCancel = null;
  }
}
