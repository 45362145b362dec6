/*
 * Links HomeFragment's seven text fields to views in the inflated layout: a hot-news line and two
 * market rows of name, rate and price. It also attaches click handling to ten shortcut views. bind
 * looks up every view as required, so a missing id fails at once. unbind clears only the seven
 * stored fields, because the clickable views are never kept on the fragment.
 */
package com.dornenia.sfctoken.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dornenia.sfctoken.R;

public class HomeFragment$$ViewBinder<T extends HomeFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each field is filled by findRequiredView and then castView on the same id, and both name the
    // field in the error if the view is absent or of the wrong type.
    target.tvHotNewtxt = finder.castView(finder.findRequiredView(source, R.id.fhome_hotNewsTxt, "field 'tvHotNewtxt'"), R.id.fhome_hotNewsTxt, "field 'tvHotNewtxt'");
    target.tvMarketName1 = finder.castView(finder.findRequiredView(source, R.id.fhome_marketName1, "field 'tvMarketName1'"), R.id.fhome_marketName1, "field 'tvMarketName1'");
    target.tvMarketRate1 = finder.castView(finder.findRequiredView(source, R.id.fhome_marketRate1, "field 'tvMarketRate1'"), R.id.fhome_marketRate1, "field 'tvMarketRate1'");
    target.tvMarketPrice1 = finder.castView(finder.findRequiredView(source, R.id.fhome_marketPrice1, "field 'tvMarketPrice1'"), R.id.fhome_marketPrice1, "field 'tvMarketPrice1'");
    target.tvMarketName2 = finder.castView(finder.findRequiredView(source, R.id.fhome_marketName2, "field 'tvMarketName2'"), R.id.fhome_marketName2, "field 'tvMarketName2'");
    target.tvMarketRate2 = finder.castView(finder.findRequiredView(source, R.id.fhome_marketRate2, "field 'tvMarketRate2'"), R.id.fhome_marketRate2, "field 'tvMarketRate2'");
    target.tvMarketPrice2 = finder.castView(finder.findRequiredView(source, R.id.fhome_marketPrice2, "field 'tvMarketPrice2'"), R.id.fhome_marketPrice2, "field 'tvMarketPrice2'");
    // Click-only views are held only in the local view variable, which each of the ten lookups
    // overwrites after its listener is attached.
    view = finder.findRequiredView(source, R.id.fhome_notices, "method 'onClick'");
    // Every listener forwards to the same target.onClick, which tells the ten views apart by id;
    // the debouncing base class guards against rapid repeated clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.fhome_scan, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.fhome_paycode, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.fhome_income, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.fhome_outcome, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.fhome_news, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.fhome_package, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.fhome_assets, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.fhome_games, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // Any id wired here that has no matching case in onClick would be accepted and do nothing,
    // because that switch has no default branch.
    view = finder.findRequiredView(source, R.id.fhome_aiContainer, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // The listeners set in bind stay on their views; only these references are dropped.
    target.tvHotNewtxt = null;
    target.tvMarketName1 = null;
    target.tvMarketRate1 = null;
    target.tvMarketPrice1 = null;
    target.tvMarketName2 = null;
    target.tvMarketRate2 = null;
    target.tvMarketPrice2 = null;
  }
}
