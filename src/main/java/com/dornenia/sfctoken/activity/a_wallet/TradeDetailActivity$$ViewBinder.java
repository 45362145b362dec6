/*
 * Connects TradeDetailActivity's twelve detail views to its fields by id and makes the link text
 * clickable. bind looks up each id, casts the view into the matching field and, for mTvLink only,
 * attaches a click listener. unbind nulls all twelve fields. The activity's bindTradeDetail writes
 * into these fields, so bind must come first, and handleContentView arranges this by calling
 * ButterKnife.bind before it.
 */
package com.dornenia.sfctoken.activity.a_wallet;

import android.view.View;

import butterknife.ButterKnife;

import com.dornenia.sfctoken.R;

public class TradeDetailActivity$$ViewBinder<T extends TradeDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView raises an error quoting the field text when an id is missing, so every one
    // of these ids must exist in the layout the activity shows.
    view = finder.findRequiredView(source, R.id.mIvTradeStatus, "field 'mIvTradeStatus'");
    target.mIvTradeStatus = finder.castView(view, R.id.mIvTradeStatus, "field 'mIvTradeStatus'");
    view = finder.findRequiredView(source, R.id.mTvTradeStatus, "field 'mTvTradeStatus'");
    target.mTvTradeStatus = finder.castView(view, R.id.mTvTradeStatus, "field 'mTvTradeStatus'");
    view = finder.findRequiredView(source, R.id.mTvTradeTime, "field 'mTvTradeTime'");
    target.mTvTradeTime = finder.castView(view, R.id.mTvTradeTime, "field 'mTvTradeTime'");
    view = finder.findRequiredView(source, R.id.mTvAmount, "field 'mTvAmount'");
    target.mTvAmount = finder.castView(view, R.id.mTvAmount, "field 'mTvAmount'");
    view = finder.findRequiredView(source, R.id.mTvMiningFee, "field 'mTvMiningFee'");
    target.mTvMiningFee = finder.castView(view, R.id.mTvMiningFee, "field 'mTvMiningFee'");
    view = finder.findRequiredView(source, R.id.mTvMiningFeeFormula, "field 'mTvMiningFeeFormula'");
    target.mTvMiningFeeFormula = finder.castView(view, R.id.mTvMiningFeeFormula, "field 'mTvMiningFeeFormula'");
    view = finder.findRequiredView(source, R.id.mTvTo, "field 'mTvTo'");
    target.mTvTo = finder.castView(view, R.id.mTvTo, "field 'mTvTo'");
    view = finder.findRequiredView(source, R.id.mTvFrom, "field 'mTvFrom'");
    target.mTvFrom = finder.castView(view, R.id.mTvFrom, "field 'mTvFrom'");
    view = finder.findRequiredView(source, R.id.mTvMemo, "field 'mTvMemo'");
    target.mTvMemo = finder.castView(view, R.id.mTvMemo, "field 'mTvMemo'");
    view = finder.findRequiredView(source, R.id.mTvHash, "field 'mTvHash'");
    target.mTvHash = finder.castView(view, R.id.mTvHash, "field 'mTvHash'");
    view = finder.findRequiredView(source, R.id.mTvBlock, "field 'mTvBlock'");
    target.mTvBlock = finder.castView(view, R.id.mTvBlock, "field 'mTvBlock'");
    view = finder.findRequiredView(source, R.id.mTvLink, "field 'mTvLink' and method 'onViewClicked'");
    target.mTvLink = finder.castView(view, R.id.mTvLink, "field 'mTvLink'");
    // The clicked view is dropped because onViewClicked takes no argument, and only one view here
    // is clickable. The debouncing base ignores a second tap that arrives too quickly.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          View clickedView
        ) {
          target.onViewClicked();
        }
      });
  }

  /**
   * Nulls the same twelve fields, while the link's listener stays on the view.
   */
  @Override public void unbind(T target) {
    target.mIvTradeStatus = null;
    target.mTvTradeStatus = null;
    target.mTvTradeTime = null;
    target.mTvAmount = null;
    target.mTvMiningFee = null;
    target.mTvMiningFeeFormula = null;
    target.mTvTo = null;
    target.mTvFrom = null;
    target.mTvMemo = null;
    target.mTvHash = null;
    target.mTvBlock = null;
    target.mTvLink = null;
  }
}
