/*
 * Connects an InPutNameDialog.Builder to its inflated layout: bind looks up the cancel and confirm
 * text views and the text field by id in source, stores them in the Builder's fields, and sends
 * clicks on both text views to onViewClicked. unbind clears the three fields but leaves the click
 * listeners on their views.
 */
package com.dornenia.sfctoken.views;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dornenia.sfctoken.R;

public class InPutNameDialog$Builder$$ViewBinder<T extends InPutNameDialog.Builder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is missing; the description names the field and method in
    // that error.
    view = finder.findRequiredView(source, R.id.dialog_input_wallet_name_cancel, "field 'dialogInputWalletNameCancel' and method 'onViewClicked'");
    target.dialogInputWalletNameCancel = finder.castView(view, R.id.dialog_input_wallet_name_cancel, "field 'dialogInputWalletNameCancel'");
    // Clicks go through ButterKnife's debouncing listener, which ignores one that follows another
    // too closely.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.dialog_input_wallet_name_sure, "field 'dialogInputWalletNameSure' and method 'onViewClicked'");
    target.dialogInputWalletNameSure = finder.castView(view, R.id.dialog_input_wallet_name_sure, "field 'dialogInputWalletNameSure'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.dilog_input_wallet_et, "field 'dilogInputWalletEt'");
    target.dilogInputWalletEt = finder.castView(view, R.id.dilog_input_wallet_et, "field 'dilogInputWalletEt'");
  }

  @Override
  public void unbind(T target) {
    target.dialogInputWalletNameCancel = null;
    target.dialogInputWalletNameSure = null;
    target.dilogInputWalletEt = null;
  }
}
