/*
 * Generated ButterKnife binder that finds the required settingNext_recycler view, casts it into
 * SettingNextActivity's recyclerView field, and sets that field back to null on unbind.
 */
package com.dornenia.sfctoken.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.dornenia.sfctoken.R;

public class SettingNextActivity$$ViewBinder<T extends SettingNextActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.settingNext_recycler, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.settingNext_recycler, "field 'recyclerView'");
  }

  @Override public void unbind(T target) {
    target.recyclerView = null;
  }
}
