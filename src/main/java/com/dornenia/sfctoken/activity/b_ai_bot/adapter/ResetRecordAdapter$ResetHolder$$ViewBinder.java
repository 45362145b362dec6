/*
 * Binds the three TextViews of a ResetHolder row by looking up each required view in the source
 * and casting it into the matching holder field. unbind nulls all three fields so the holder no
 * longer keeps those views.
 */
package com.dornenia.sfctoken.activity.b_ai_bot.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dornenia.sfctoken.R;

public class ResetRecordAdapter$ResetHolder$$ViewBinder<T extends ResetRecordAdapter.ResetHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is missing from the row layout; the quoted text names the
    // field for that error.
    view = finder.findRequiredView(source, R.id.adapter_profitRecordName, "field 'adapterProfitRecordName'");
    target.adapterProfitRecordName = finder.castView(view, R.id.adapter_profitRecordName, "field 'adapterProfitRecordName'");
    view = finder.findRequiredView(source, R.id.adapter_profitRecordCount, "field 'adapterProfitRecordCount'");
    target.adapterProfitRecordCount = finder.castView(view, R.id.adapter_profitRecordCount, "field 'adapterProfitRecordCount'");
    view = finder.findRequiredView(source, R.id.adapter_profitRecordTime, "field 'adapterProfitRecordTime'");
    target.adapterProfitRecordTime = finder.castView(view, R.id.adapter_profitRecordTime, "field 'adapterProfitRecordTime'");
  }

  @Override public void unbind(T target) {
    target.adapterProfitRecordName = null;
    target.adapterProfitRecordCount = null;
    target.adapterProfitRecordTime = null;
  }
}
