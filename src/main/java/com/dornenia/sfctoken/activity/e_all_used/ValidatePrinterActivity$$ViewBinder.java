/*
 * Connects ValidatePrinterActivity's view fields to the layout. Clicks on the fingerprint image
 * and on the password-login text both go to onViewClicked(View), which tells them apart by the
 * clicked view's id. findRequiredView throws when an id is missing, and unbind clears the three
 * fields.
 */
package com.dornenia.sfctoken.activity.e_all_used;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dornenia.sfctoken.R;

public class ValidatePrinterActivity$$ViewBinder<T extends ValidatePrinterActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mIV_week_up_printer, "field 'mIVWeekUppPrinter' and method 'onViewClicked'");
    target.mIVWeekUppPrinter = finder.castView(view, R.id.mIV_week_up_printer, "field 'mIVWeekUppPrinter'");
    // DebouncingOnClickListener ignores a click that comes right after another, so repeated taps
    // do not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.mTV_use_password_login, "field 'mTVUsePasswordLogin' and method 'onViewClicked'");
    target.mTVUsePasswordLogin = finder.castView(view, R.id.mTV_use_password_login, "field 'mTVUsePasswordLogin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The tip text gets no click handler; the activity only changes its visibility.
    view = finder.findRequiredView(source, R.id.mTV_can_not_use_tip, "field 'mTVCanNotUseTip'");
    target.mTVCanNotUseTip = finder.castView(view, R.id.mTV_can_not_use_tip, "field 'mTVCanNotUseTip'");
  }

  @Override
  public void unbind(T target) {
    target.mIVWeekUppPrinter = null;
    target.mTVUsePasswordLogin = null;
    target.mTVCanNotUseTip = null;
  }
}
