/*
 * Looks up the view with id wishshow_list in the source and stores it in the activity's
 * recyclerView field on bind; unbind clears that field so the view is no longer held.
 */
package com.dornenia.sfctoken.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.dornenia.sfctoken.R;

public class WishShowActivity$$ViewBinder<T extends com.dornenia.sfctoken.activity.WishShowActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.wishshow_list, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.wishshow_list, "field 'recyclerView'");
  }

  @Override
  public void unbind(T target) {
    target.recyclerView = null;
  }
}
