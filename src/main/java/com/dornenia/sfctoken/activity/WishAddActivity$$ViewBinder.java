/*
 * Connects WishAddActivity's view fields to the views of its layout and routes clicks from three
 * of those views to the activity's onClick. bind looks up each id through the Finder on the given
 * source, casts the view to the field's type and stores it in the target. unbind sets each of
 * those fields back to null. The target holds the views only between these two calls, so bind must
 * run before any code reads the fields.
 */
package com.dornenia.sfctoken.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dornenia.sfctoken.R;

/**
 * T is bounded by WishAddActivity so the binder can write that activity's package-private view
 * fields directly.
 */
public class WishAddActivity$$ViewBinder<T extends WishAddActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string only feeds the error that findRequiredView raises when the id is
    // missing. A layout without this view therefore fails at bind time rather than at first use.
    view = finder.findRequiredView(source, R.id.wishadd_byschool, "field 'tvBySchool' and method 'onClick'");
    target.tvBySchool = finder.castView(view, R.id.wishadd_byschool, "field 'tvBySchool'");
    // The found view is kept in view so the listener can be attached after the field is set.
    // DebouncingOnClickListener drops a click that arrives before it has re-enabled itself after
    // the previous one, so a fast double tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // Views without a click binding are found and cast in one expression, since nothing else needs
    // the found view.
    target.ivSchoolLine = finder.castView((View) finder.findRequiredView(source, R.id.wishadd_schoolLine, "field 'ivSchoolLine'"), R.id.wishadd_schoolLine, "field 'ivSchoolLine'");
    view = finder.findRequiredView(source, R.id.wishadd_bymajor, "field 'tvByMajor' and method 'onClick'");
    target.tvByMajor = finder.castView(view, R.id.wishadd_bymajor, "field 'tvByMajor'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.ivMajorLine = finder.castView((View) finder.findRequiredView(source, R.id.wishadd_majorLine, "field 'ivMajorLine'"), R.id.wishadd_majorLine, "field 'ivMajorLine'");
    target.tvTabnum1 = finder.castView((View) finder.findRequiredView(source, R.id.wishadd_tabNum1, "field 'tvTabnum1'"), R.id.wishadd_tabNum1, "field 'tvTabnum1'");
    target.tvTabnum2 = finder.castView((View) finder.findRequiredView(source, R.id.wishadd_tabNum2, "field 'tvTabnum2'"), R.id.wishadd_tabNum2, "field 'tvTabnum2'");
    target.tvTabnum3 = finder.castView((View) finder.findRequiredView(source, R.id.wishadd_tabNum3, "field 'tvTabnum3'"), R.id.wishadd_tabNum3, "field 'tvTabnum3'");
    target.tvTabnum4 = finder.castView((View) finder.findRequiredView(source, R.id.wishadd_tabNum4, "field 'tvTabnum4'"), R.id.wishadd_tabNum4, "field 'tvTabnum4'");
    target.ivTabline4 = finder.castView((View) finder.findRequiredView(source, R.id.wishadd_tabNumline4, "field 'ivTabline4'"), R.id.wishadd_tabNumline4, "field 'ivTabline4'");
    target.tvTabtxt1 = finder.castView((View) finder.findRequiredView(source, R.id.wishadd_tabTxt1, "field 'tvTabtxt1'"), R.id.wishadd_tabTxt1, "field 'tvTabtxt1'");
    target.tvTabtxt2 = finder.castView((View) finder.findRequiredView(source, R.id.wishadd_tabTxt2, "field 'tvTabtxt2'"), R.id.wishadd_tabTxt2, "field 'tvTabtxt2'");
    target.tvTabtxt3 = finder.castView((View) finder.findRequiredView(source, R.id.wishadd_tabTxt3, "field 'tvTabtxt3'"), R.id.wishadd_tabTxt3, "field 'tvTabtxt3'");
    target.tvTabtxt4 = finder.castView((View) finder.findRequiredView(source, R.id.wishadd_tabTxt4, "field 'tvTabtxt4'"), R.id.wishadd_tabTxt4, "field 'tvTabtxt4'");
    view = finder.findRequiredView(source, R.id.wishadd_next, "field 'tvNext' and method 'onClick'");
    target.tvNext = finder.castView(view, R.id.wishadd_next, "field 'tvNext'");
    // Clicks on tvNext, like those on the two mode labels, go to the single onClick, which tells
    // them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.etSearch = finder.castView((View) finder.findRequiredView(source, R.id.wishadd_search, "field 'etSearch'"), R.id.wishadd_search, "field 'etSearch'");
    target.districtsLayout = finder.castView((View) finder.findRequiredView(source, R.id.wishadd_districts, "field 'districtsLayout'"), R.id.wishadd_districts, "field 'districtsLayout'");
    target.recyclerView = finder.castView((View) finder.findRequiredView(source, R.id.wishadd_recycler, "field 'recyclerView'"), R.id.wishadd_recycler, "field 'recyclerView'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields drops the activity's references to the view tree. Code that reads a field
    // after unbind gets a NullPointerException.
    target.tvBySchool = null;
    target.ivSchoolLine = null;
    target.tvByMajor = null;
    target.ivMajorLine = null;
    target.tvTabnum1 = null;
    target.tvTabnum2 = null;
    target.tvTabnum3 = null;
    target.tvTabnum4 = null;
    target.ivTabline4 = null;
    target.tvTabtxt1 = null;
    target.tvTabtxt2 = null;
    target.tvTabtxt3 = null;
    target.tvTabtxt4 = null;
    target.tvNext = null;
    target.etSearch = null;
    target.districtsLayout = null;
    target.recyclerView = null;
  }
}
