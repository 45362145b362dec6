/*
 * Wires AIProfitActivity's layout to the activity. bind looks up each required view in source
 * through the ButterKnife Finder and casts six of them into the activity's fields. It also gives
 * six views click listeners that all forward to the same target.onClick, which tells them apart by
 * view id. unbind only nulls the six fields, so the listeners set in bind stay attached to the
 * views.
 */
package com.dornenia.sfctoken.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dornenia.sfctoken.R;

public class AIProfitActivity$$ViewBinder<T extends AIProfitActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is missing, and the quoted description names the field in
    // that error; castView then converts the view to the field's declared type.
    view = finder.findRequiredView(source, R.id.aiprofit_balance, "field 'tvBalance'");
    target.tvBalance = finder.castView(view, R.id.aiprofit_balance, "field 'tvBalance'");
    view = finder.findRequiredView(source, R.id.aiprofit_balanceUsd, "field 'tvBalanceUsd'");
    target.tvBalanceUsd = finder.castView(view, R.id.aiprofit_balanceUsd, "field 'tvBalanceUsd'");
    view = finder.findRequiredView(source, R.id.aiprofit_totalProfitSCF, "field 'tvTotalProfitSCF'");
    target.tvTotalProfitSCF = finder.castView(view, R.id.aiprofit_totalProfitSCF, "field 'tvTotalProfitSCF'");
    view = finder.findRequiredView(source, R.id.aiprofit_totalProfit1, "field 'tvTotalProfit1'");
    target.tvTotalProfit1 = finder.castView(view, R.id.aiprofit_totalProfit1, "field 'tvTotalProfit1'");
    view = finder.findRequiredView(source, R.id.aiprofit_profitCommunity1, "field 'tvProfitCommunity1'");
    target.tvProfitCommunity1 = finder.castView(view, R.id.aiprofit_profitCommunity1, "field 'tvProfitCommunity1'");
    // This id is both a field and a click target, so the same view is cast into
    // aiprofitOneKeyReset and then given a listener.
    view = finder.findRequiredView(source, R.id.aiprofit_one_key_reset, "field 'aiprofitOneKeyReset' and method 'onClick'");
    target.aiprofitOneKeyReset = finder.castView(view, R.id.aiprofit_one_key_reset, "field 'aiprofitOneKeyReset'");
    // DebouncingOnClickListener suppresses rapid repeat clicks before doClick forwards the view to
    // the activity's shared onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The remaining ids are click-only: each gets a listener but is not stored in any field.
    view = finder.findRequiredView(source, R.id.aiprofit_back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.aiprofit_withdraw, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.aiprofit_recharge, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.aiprofit_totalProfitContainer, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.aiprofit_profitCommunityContainer, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Clears only the field references; the click listeners set in bind remain on the views.
   */
  @Override public void unbind(T target) {
    target.tvBalance = null;
    target.tvBalanceUsd = null;
    target.tvTotalProfitSCF = null;
    target.tvTotalProfit1 = null;
    target.tvProfitCommunity1 = null;
    target.aiprofitOneKeyReset = null;
  }
}
