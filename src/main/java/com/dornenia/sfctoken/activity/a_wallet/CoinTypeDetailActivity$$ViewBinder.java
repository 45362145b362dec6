/*
 * Wires the coin detail screen's views to the activity's fields on bind, and routes clicks from
 * the back, send and receive views to its onViewClicked(View), which tells them apart by id. Each
 * lookup requires the view to be present in the layout; the quoted description names the field in
 * the error raised otherwise. unbind nulls all eight fields.
 */
package com.dornenia.sfctoken.activity.a_wallet;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dornenia.sfctoken.R;

public class CoinTypeDetailActivity$$ViewBinder<T extends com.dornenia.sfctoken.activity.a_wallet.CoinTypeDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ac_coin_type_title, "field 'acCoinTypeTitle'");
    target.acCoinTypeTitle = finder.castView(view, R.id.ac_coin_type_title, "field 'acCoinTypeTitle'");
    view = finder.findRequiredView(source, R.id.ac_coin_type_count, "field 'acCoinTypeCount'");
    target.acCoinTypeCount = finder.castView(view, R.id.ac_coin_type_count, "field 'acCoinTypeCount'");
    view = finder.findRequiredView(source, R.id.ac_coin_type_amount, "field 'acCoinTypeAmount'");
    target.acCoinTypeAmount = finder.castView(view, R.id.ac_coin_type_amount, "field 'acCoinTypeAmount'");
    view = finder.findRequiredView(source, R.id.ac_fl_back, "field 'acFlBack' and method 'onViewClicked'");
    target.acFlBack = finder.castView(view, R.id.ac_fl_back, "field 'acFlBack'");
    // A debouncing listener ignores repeat clicks that arrive before the previous one has been
    // handled, so one tap acts once; the clicked view is passed on so the id switch can work.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ac_coin_type_tl_items, "field 'acCoinTypeTlItems'");
    target.acCoinTypeTlItems = finder.castView(view, R.id.ac_coin_type_tl_items, "field 'acCoinTypeTlItems'");
    view = finder.findRequiredView(source, R.id.ac_coin_type_vp_content, "field 'acCoinTypeVpContent'");
    target.acCoinTypeVpContent = finder.castView(view, R.id.ac_coin_type_vp_content, "field 'acCoinTypeVpContent'");
    // Send and receive share the same handler as back; only the view id decides which screen
    // opens.
    view = finder.findRequiredView(source, R.id.ac_coin_type_come_out, "field 'acCoinTypeComeOut' and method 'onViewClicked'");
    target.acCoinTypeComeOut = finder.castView(view, R.id.ac_coin_type_come_out, "field 'acCoinTypeComeOut'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ac_coin_type_come_in, "field 'acCoinTypeComeIn' and method 'onViewClicked'");
    target.acCoinTypeComeIn = finder.castView(view, R.id.ac_coin_type_come_in, "field 'acCoinTypeComeIn'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
  }

  /**
   * Only the field references are cleared; call this when the activity's views are torn down so
   * they are not held.
   */
  @Override
  public void unbind(T target) {
    target.acCoinTypeTitle = null;
    target.acCoinTypeCount = null;
    target.acCoinTypeAmount = null;
    target.acFlBack = null;
    target.acCoinTypeTlItems = null;
    target.acCoinTypeVpContent = null;
    target.acCoinTypeComeOut = null;
    target.acCoinTypeComeIn = null;
  }
}
