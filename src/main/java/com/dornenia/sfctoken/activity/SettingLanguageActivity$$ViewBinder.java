/*
 * Generated ButterKnife binder that looks up the required set_language_container view in the given
 * source, casts it and assigns it to the activity's setLanguageContainer field; unbind clears that
 * field to null.
 */
package com.dornenia.sfctoken.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.dornenia.sfctoken.R;

public class SettingLanguageActivity$$ViewBinder<T extends SettingLanguageActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.set_language_container, "field 'setLanguageContainer'");
    target.setLanguageContainer = finder.castView(view, R.id.set_language_container, "field 'setLanguageContainer'");
  }

  @Override public void unbind(T target) {
    target.setLanguageContainer = null;
  }
}
