/*
 * Connects a CustomDialog.Builder to the views of its inflated layout: bind looks up four views by
 * id in source, stores them in the Builder's fields, and routes clicks on the third text view and
 * the close frame to onViewClicked. unbind clears only the fields; the click listeners set in bind
 * stay on their views.
 */
package com.dornenia.sfctoken.views;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dornenia.sfctoken.R;

public class CustomDialog$Builder$$ViewBinder<T extends CustomDialog.Builder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is missing, using the description text in its error.
    view = finder.findRequiredView(source, R.id.dilog_tv_one, "field 'dilogTvOne'");
    target.dilogTvOne = finder.castView(view, R.id.dilog_tv_one, "field 'dilogTvOne'");
    view = finder.findRequiredView(source, R.id.dilog_tv_two, "field 'dilogTvTwo'");
    target.dilogTvTwo = finder.castView(view, R.id.dilog_tv_two, "field 'dilogTvTwo'");
    view = finder.findRequiredView(source, R.id.dilog_tv_three, "field 'dilogTvThree' and method 'onViewClicked'");
    target.dilogTvThree = finder.castView(view, R.id.dilog_tv_three, "field 'dilogTvThree'");
    // ButterKnife's debouncing listener ignores a click that follows another too closely.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.dilog_fl_close, "field 'dilogFlClose' and method 'onViewClicked'");
    target.dilogFlClose = finder.castView(view, R.id.dilog_fl_close, "field 'dilogFlClose'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.dilogTvOne = null;
    target.dilogTvTwo = null;
    target.dilogTvThree = null;
    target.dilogFlClose = null;
  }
}
