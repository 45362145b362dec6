/*
 * Connects WebShowActivity's WebView and progress bar to its layout. bind finds each by id and
 * casts it into the target's field, and unbind clears both fields.
 */
package com.dornenia.sfctoken.activity.d_mine;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.dornenia.sfctoken.R;

public class WebShowActivity$$ViewBinder<T extends WebShowActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so a layout without either id fails binding with the quoted field
    // name.
    view = finder.findRequiredView(source, R.id.ac_web_show_wb, "field 'acWebShowWb'");
    target.acWebShowWb = finder.castView(view, R.id.ac_web_show_wb, "field 'acWebShowWb'");
    view = finder.findRequiredView(source, R.id.ac_web_show_pb, "field 'acWebShowPb'");
    target.acWebShowPb = finder.castView(view, R.id.ac_web_show_pb, "field 'acWebShowPb'");
  }

  @Override
  public void unbind(T target) {
    target.acWebShowWb = null;
    target.acWebShowPb = null;
  }
}
