/*
 * Binds the receive screen's address text, avatar, copy button and QR image to the activity's
 * fields, and routes clicks on the copy button to the activity's no-argument onViewClicked.
 */
package com.dornenia.sfctoken.activity.a_wallet;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dornenia.sfctoken.R;

public class ComeInActivity$$ViewBinder<T extends com.dornenia.sfctoken.activity.a_wallet.ComeInActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup fails if the id is absent from the layout; the quoted text names the field in
    // that error.
    view = finder.findRequiredView(source, R.id.ac_come_in_tv, "field 'acComeInTv'");
    target.acComeInTv = finder.castView(view, R.id.ac_come_in_tv, "field 'acComeInTv'");
    view = finder.findRequiredView(source, R.id.ac_comein_cv_header, "field 'acComeinCvHeader'");
    target.acComeinCvHeader = finder.castView(view, R.id.ac_comein_cv_header, "field 'acComeinCvHeader'");
    view = finder.findRequiredView(source, R.id.ac_come_in_tv_two, "field 'acComeInTvTwo' and method 'onViewClicked'");
    target.acComeInTvTwo = finder.castView(view, R.id.ac_come_in_tv_two, "field 'acComeInTvTwo'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          // The clicked view is not forwarded, since only one view uses this handler.
          target.onViewClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.ac_come_in_iv, "field 'acComeInIv'");
    target.acComeInIv = finder.castView(view, R.id.ac_come_in_iv, "field 'acComeInIv'");
  }

  /**
   * Clears the four field references; the click listener set on the view is left in place.
   */
  @Override
  public void unbind(T target) {
    target.acComeInTv = null;
    target.acComeinCvHeader = null;
    target.acComeInTvTwo = null;
    target.acComeInIv = null;
  }
}
