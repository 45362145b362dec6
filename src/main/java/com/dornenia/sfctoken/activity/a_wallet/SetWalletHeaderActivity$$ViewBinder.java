/*
 * Connects SetWalletHeaderActivity's avatar image, its name text and its two tappable rows to
 * views found in source, and clears all four in unbind. Both rows get a listener that passes the
 * tapped view to the same onViewClicked(View), which tells the rows apart by id.
 */
package com.dornenia.sfctoken.activity.a_wallet;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dornenia.sfctoken.R;

public class SetWalletHeaderActivity$$ViewBinder<T extends SetWalletHeaderActivity> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ac_set_wallet_head, "field 'acSetWalletHead'");
    target.acSetWalletHead = finder.castView(view, R.id.ac_set_wallet_head, "field 'acSetWalletHead'");
    // The description names both the field and the method, so a missing row is reported against
    // both.
    view = finder.findRequiredView(source, R.id.ac_wallet_set_image, "field 'acWalletSetImage' and method 'onViewClicked'");
    target.acWalletSetImage = finder.castView(view, R.id.ac_wallet_set_image, "field 'acWalletSetImage'");
    // Debouncing keeps a quick double tap on the avatar row from opening two dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ac_set_wallet_name, "field 'acSetWalletName'");
    target.acSetWalletName = finder.castView(view, R.id.ac_set_wallet_name, "field 'acSetWalletName'");
    // Reusing view is fine because the first row's listener is already attached.
    view = finder.findRequiredView(source, R.id.ac_wallet_set_name, "field 'acWalletSetName' and method 'onViewClicked'");
    target.acWalletSetName = finder.castView(view, R.id.ac_wallet_set_name, "field 'acWalletSetName'");
    // Same handler as the avatar row; the passed view's id is what selects the name branch.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Clearing all four fields stops the activity from holding the views after unbind.
   */
  @Override public void unbind(T target) {
    target.acSetWalletHead = null;
    target.acWalletSetImage = null;
    target.acSetWalletName = null;
    target.acWalletSetName = null;
  }
}
