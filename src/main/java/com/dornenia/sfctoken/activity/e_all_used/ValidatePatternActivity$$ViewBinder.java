/*
 * Connects ValidatePatternActivity's view fields to the layout. bind looks up each view by id,
 * casts it to the field's type and wires the password-login text to onViewClicked; unbind clears
 * the fields again. findRequiredView throws when an id is missing from the layout, so the layout
 * must contain all four views.
 */
package com.dornenia.sfctoken.activity.e_all_used;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dornenia.sfctoken.R;

public class ValidatePatternActivity$$ViewBinder<T extends ValidatePatternActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mTV_user_name, "field 'mTVUserName'");
    target.mTVUserName = finder.castView(view, R.id.mTV_user_name, "field 'mTVUserName'");
    view = finder.findRequiredView(source, R.id.mTV_tips, "field 'mTVTips'");
    target.mTVTips = finder.castView(view, R.id.mTV_tips, "field 'mTVTips'");
    view = finder.findRequiredView(source, R.id.m_pattern_lock_view, "field 'mPatternLockView'");
    target.mPatternLockView = finder.castView(view, R.id.m_pattern_lock_view, "field 'mPatternLockView'");
    view = finder.findRequiredView(source, R.id.mTV_use_password_login, "field 'mTVUsePasswordLogin' and method 'onViewClicked'");
    target.mTVUsePasswordLogin = finder.castView(view, R.id.mTV_use_password_login, "field 'mTVUsePasswordLogin'");
    // DebouncingOnClickListener drops a click that arrives right after another one, so a double
    // tap runs onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mTVUserName = null;
    target.mTVTips = null;
    target.mPatternLockView = null;
    target.mTVUsePasswordLogin = null;
  }
}
