/*
 * Connects TestWalletActivity's layout to its fields. bind finds each of nine views by id, casts
 * it into the matching field, and gives each of the four create buttons a click listener that
 * forwards to the activity's onViewClicked. unbind sets the same nine fields back to null. bind
 * must run before the activity reads any of these fields, and the activity triggers it through
 * ButterKnife.bind in handleContentView.
 */
package com.dornenia.sfctoken.activity.a_wallet;

import android.view.View;

import butterknife.ButterKnife;

import com.dornenia.sfctoken.R;

public class TestWalletActivity$$ViewBinder<T extends TestWalletActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // One local view is reused for every lookup. findRequiredView fails with an error quoting the
    // field text when the id is absent from the layout, so a renamed or removed id breaks at bind
    // time rather than on first use.
    view = finder.findRequiredView(source, R.id.input_one_name, "field 'inputOneName'");
    target.inputOneName = finder.castView(view, R.id.input_one_name, "field 'inputOneName'");
    view = finder.findRequiredView(source, R.id.btn_create_one, "field 'btnCreateOne' and method 'onViewClicked'");
    target.btnCreateOne = finder.castView(view, R.id.btn_create_one, "field 'btnCreateOne'");
    // The listener passes the clicked view on, and onViewClicked tells the four buttons apart by
    // its id. The debouncing base class keeps a rapid double tap from being handled twice.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          View clickedView
        ) {
          target.onViewClicked(clickedView);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_adress_one, "field 'tvAdressOne'");
    target.tvAdressOne = finder.castView(view, R.id.tv_adress_one, "field 'tvAdressOne'");
    view = finder.findRequiredView(source, R.id.btn_create_two, "field 'btnCreateTwo' and method 'onViewClicked'");
    target.btnCreateTwo = finder.castView(view, R.id.btn_create_two, "field 'btnCreateTwo'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          View clickedView
        ) {
          target.onViewClicked(clickedView);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_adress_two, "field 'tvAdressTwo'");
    target.tvAdressTwo = finder.castView(view, R.id.tv_adress_two, "field 'tvAdressTwo'");
    view = finder.findRequiredView(source, R.id.btn_create_three, "field 'btnCreateThree' and method 'onViewClicked'");
    target.btnCreateThree = finder.castView(view, R.id.btn_create_three, "field 'btnCreateThree'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          View clickedView
        ) {
          target.onViewClicked(clickedView);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_adress_three, "field 'tvAdressThree'");
    target.tvAdressThree = finder.castView(view, R.id.tv_adress_three, "field 'tvAdressThree'");
    view = finder.findRequiredView(source, R.id.btn_create_four, "field 'btnCreateFour' and method 'onViewClicked'");
    target.btnCreateFour = finder.castView(view, R.id.btn_create_four, "field 'btnCreateFour'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          View clickedView
        ) {
          target.onViewClicked(clickedView);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_adress_four, "field 'tvAdressFour'");
    target.tvAdressFour = finder.castView(view, R.id.tv_adress_four, "field 'tvAdressFour'");
  }

  /**
   * Clears exactly the fields bind assigned, while the click listeners stay attached to the views
   * themselves.
   */
  @Override public void unbind(T target) {
    target.inputOneName = null;
    target.btnCreateOne = null;
    target.tvAdressOne = null;
    target.btnCreateTwo = null;
    target.tvAdressTwo = null;
    target.btnCreateThree = null;
    target.tvAdressThree = null;
    target.btnCreateFour = null;
    target.tvAdressFour = null;
  }
}
