/*
 * Connects GestureActivity's title text and pattern lock view to its layout. bind finds each by id
 * and casts it into the target's field, and unbind clears both fields.
 */
package com.dornenia.sfctoken.activity.d_mine;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.github.ihsg.patternlocker.PatternLockerView;
import com.dornenia.sfctoken.R;

public class GestureActivity$$ViewBinder<T extends GestureActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so a missing id fails with the quoted field name.
    view = finder.findRequiredView(source, R.id.mTV_title, "field 'mTVTitle'");
    target.mTVTitle = finder.castView(view, R.id.mTV_title, "field 'mTVTitle'");
    view = finder.findRequiredView(source, R.id.pattern_lock_view, "field 'patternLockView'");
    target.patternLockView = finder.castView(view, R.id.pattern_lock_view, "field 'patternLockView'");
  }

  @Override
  public void unbind(T target) {
    target.mTVTitle = null;
    target.patternLockView = null;
  }
}
