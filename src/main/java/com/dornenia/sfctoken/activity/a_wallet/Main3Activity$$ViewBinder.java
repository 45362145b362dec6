/*
 * Connects Main3Activity's two text fields and its button to views found in source, wires the
 * button's click to onViewClicked, and clears those fields again in unbind.
 */
package com.dornenia.sfctoken.activity.a_wallet;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dornenia.sfctoken.R;

public class Main3Activity$$ViewBinder<T extends Main3Activity> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // ButterKnife puts this description text in its error when the id is not found, so binding
    // fails loudly instead of leaving a null field.
    view = finder.findRequiredView(source, R.id.input_one_name, "field 'inputOneName'");
    target.inputOneName = finder.castView(view, R.id.input_one_name, "field 'inputOneName'");
    view = finder.findRequiredView(source, R.id.input_one_password, "field 'inputOnePassword'");
    target.inputOnePassword = finder.castView(view, R.id.input_one_password, "field 'inputOnePassword'");
    view = finder.findRequiredView(source, R.id.btn_one, "field 'btnOne' and method 'onViewClicked'");
    target.btnOne = finder.castView(view, R.id.btn_one, "field 'btnOne'");
    // The debouncing listener drops further taps until a posted re-enable has run on the main
    // thread, so a fast double tap runs onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override public void unbind(T target) {
    // Drops the field references so the activity no longer holds the views once unbound.
    target.inputOneName = null;
    target.inputOnePassword = null;
    target.btnOne = null;
  }
}
