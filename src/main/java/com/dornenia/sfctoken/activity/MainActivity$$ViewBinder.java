/*
 * Wires MainActivity's four bottom-tab TextViews to the activity. bind looks up each view by its
 * id and stores it in the matching target field. It then gives each view a click listener that
 * forwards the click to target.onClick, where the view's id selects the tab. unbind clears the
 * four fields again. The description strings passed to findRequiredView and castView name the
 * field and method being bound.
 */
package com.dornenia.sfctoken.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dornenia.sfctoken.R;

public class MainActivity$$ViewBinder<T extends com.dornenia.sfctoken.activity.MainActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each tab repeats the same three steps: find the view, cast and store it in the target, then
    // attach the click forwarder.
    view = finder.findRequiredView(source, R.id.main_home, "field 'tvHome' and method 'onClick'");
    target.tvHome = finder.castView(view, R.id.main_home, "field 'tvHome'");
    // A DebouncingOnClickListener filters rapid repeated clicks, so a quick double tap does not
    // reach onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.main_ai, "field 'tvAI' and method 'onClick'");
    target.tvAI = finder.castView(view, R.id.main_ai, "field 'tvAI'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.main_market, "field 'tvMarket' and method 'onClick'");
    target.tvMarket = finder.castView(view, R.id.main_market, "field 'tvMarket'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.main_mine, "field 'tvMine' and method 'onClick'");
    target.tvMine = finder.castView(view, R.id.main_mine, "field 'tvMine'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Nulls only the view fields. The click listeners stay attached to the views themselves.
   */
  @Override
  public void unbind(T target) {
    target.tvHome = null;
    target.tvAI = null;
    target.tvMarket = null;
    target.tvMine = null;
  }
}
