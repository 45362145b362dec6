/*
 * Generated ButterKnife binder for SystemDetailActivity: bind looks up the three required
 * TextViews for title, time and content by id, casts each and stores it in the matching field;
 * unbind sets all three fields to null.
 */
package com.dornenia.sfctoken.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.dornenia.sfctoken.R;

public class SystemDetailActivity$$ViewBinder<T extends SystemDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails the bind if any of these ids is missing from the inflated layout.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.systemDetail_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.systemDetail_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.systemDetail_time, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.systemDetail_time, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.systemDetail_content, "field 'tvContent'");
    target.tvContent = finder.castView(view, R.id.systemDetail_content, "field 'tvContent'");
  }

  @Override public void unbind(T target) {
    target.tvTitle = null;
    target.tvTime = null;
    target.tvContent = null;
  }
}
