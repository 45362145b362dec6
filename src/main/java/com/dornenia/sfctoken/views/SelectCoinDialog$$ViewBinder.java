/*
 * Connects a SelectCoinDialog to its inflated layout: bind finds the SCF and ETH button layouts by
 * id in source, stores them in the dialog's fields and sends their clicks to onViewClicked. unbind
 * clears both fields and leaves the listeners in place.
 */
package com.dornenia.sfctoken.views;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dornenia.sfctoken.R;

public class SelectCoinDialog$$ViewBinder<T extends SelectCoinDialog> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is missing, naming the field in its error.
    view = finder.findRequiredView(source, R.id.dialog_button_scf, "field 'dialogButtonScf' and method 'onViewClicked'");
    target.dialogButtonScf = finder.castView(view, R.id.dialog_button_scf, "field 'dialogButtonScf'");
    // ButterKnife's debouncing listener ignores a click that follows another too closely.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.dialog_button_eth, "field 'dialogButtonEth' and method 'onViewClicked'");
    target.dialogButtonEth = finder.castView(view, R.id.dialog_button_eth, "field 'dialogButtonEth'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.dialogButtonScf = null;
    target.dialogButtonEth = null;
  }
}
