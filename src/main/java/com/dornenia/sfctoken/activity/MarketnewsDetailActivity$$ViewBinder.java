/*
 * Stores the required web view, found by id in the source, on the target activity and clears that
 * reference on unbind; binding throws if the layout lacks the id.
 */
package com.dornenia.sfctoken.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.dornenia.sfctoken.R;

public class MarketnewsDetailActivity$$ViewBinder<T extends MarketnewsDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.acMarketNewsDetail = finder.castView((View) finder.findRequiredView(source, R.id.ac_market_news_detail, "field 'acMarketNewsDetail'"), R.id.ac_market_news_detail, "field 'acMarketNewsDetail'");
  }

  @Override public void unbind(T target) {
    target.acMarketNewsDetail = null;
  }
}
