/*
 * Binds ProfitRecordActivity's swipe-refresh layout and record list by id into the activity's
 * fields. No listeners are attached here, and unbind clears both fields.
 */
package com.dornenia.sfctoken.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.dornenia.sfctoken.R;

public class ProfitRecordActivity$$ViewBinder<T extends com.dornenia.sfctoken.activity.ProfitRecordActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each view is looked up and then cast into its field, in the same order as the fields are
    // declared.
    view = finder.findRequiredView(source, R.id.profitRecord_swipeRefreshLayout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.profitRecord_swipeRefreshLayout, "field 'swipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.profitRecord_list, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.profitRecord_list, "field 'recyclerView'");
  }

  @Override
  public void unbind(T target) {
    target.swipeRefreshLayout = null;
    target.recyclerView = null;
  }
}
