/*
 * Finds the old-password, new-password and confirmation fields by id in the source and stores them
 * on the target activity; unbind sets the same three fields back to null. Each lookup is required,
 * so the layout must contain all three ids, and no click listeners are attached here.
 */
package com.dornenia.sfctoken.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.dornenia.sfctoken.R;

public class LoginPassChangeActivity$$ViewBinder<T extends LoginPassChangeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.acLoginPassChangeOld = finder.castView((View) finder.findRequiredView(source, R.id.ac_login_pass_change_old, "field 'acLoginPassChangeOld'"), R.id.ac_login_pass_change_old, "field 'acLoginPassChangeOld'");
    target.acLoginPassChangeNewOne = finder.castView((View) finder.findRequiredView(source, R.id.ac_login_pass_change_new_one, "field 'acLoginPassChangeNewOne'"), R.id.ac_login_pass_change_new_one, "field 'acLoginPassChangeNewOne'");
    target.acLoginPassChangeNewTwo = finder.castView((View) finder.findRequiredView(source, R.id.ac_login_pass_change_new_two, "field 'acLoginPassChangeNewTwo'"), R.id.ac_login_pass_change_new_two, "field 'acLoginPassChangeNewTwo'");
  }

  /**
   * Only the activity's references are cleared; the views themselves are not touched.
   */
  @Override public void unbind(T target) {
    target.acLoginPassChangeOld = null;
    target.acLoginPassChangeNewOne = null;
    target.acLoginPassChangeNewTwo = null;
  }
}
