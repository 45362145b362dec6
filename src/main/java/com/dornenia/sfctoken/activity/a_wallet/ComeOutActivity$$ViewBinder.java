/*
 * Connects the six views of ComeOutActivity's layout to its fields and routes clicks on the last
 * one to onViewClicked, while unbind clears the same fields. bind must run after the layout is
 * set, because every lookup here is a required one.
 */
package com.dornenia.sfctoken.activity.a_wallet;

import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dornenia.sfctoken.R;

public class ComeOutActivity$$ViewBinder<T extends ComeOutActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ac_come_out_one, "field 'acComeOutOne'");
    // castView casts the view to the declared field type (EditText, SeekBar or TextView), and the
    // description string names the field in the error if the lookup or the cast fails.
    target.acComeOutOne = finder.castView(view, R.id.ac_come_out_one, "field 'acComeOutOne'");
    view = finder.findRequiredView(source, R.id.ac_come_out_two, "field 'acComeOutTwo'");
    target.acComeOutTwo = finder.castView(view, R.id.ac_come_out_two, "field 'acComeOutTwo'");
    view = finder.findRequiredView(source, R.id.ac_come_out_three, "field 'acComeOutThree'");
    target.acComeOutThree = finder.castView(view, R.id.ac_come_out_three, "field 'acComeOutThree'");
    view = finder.findRequiredView(source, R.id.ac_come_out_four, "field 'acComeOutFour'");
    target.acComeOutFour = finder.castView(view, R.id.ac_come_out_four, "field 'acComeOutFour'");
    view = finder.findRequiredView(source, R.id.ac_come_out_five, "field 'acComeOutFive'");
    target.acComeOutFive = finder.castView(view, R.id.ac_come_out_five, "field 'acComeOutFive'");
    view = finder.findRequiredView(source, R.id.ac_come_out_six, "field 'acComeOutSix' and method 'onViewClicked'");
    target.acComeOutSix = finder.castView(view, R.id.ac_come_out_six, "field 'acComeOutSix'");
    // The debouncing listener passes only one of several rapid taps on to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the field references are cleared; the click listener set in bind stays on the view.
    target.acComeOutOne = null;
    target.acComeOutTwo = null;
    target.acComeOutThree = null;
    target.acComeOutFour = null;
    target.acComeOutFive = null;
    target.acComeOutSix = null;
  }
}
