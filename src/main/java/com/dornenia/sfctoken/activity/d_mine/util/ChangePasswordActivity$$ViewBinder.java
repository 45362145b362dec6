/*
 * Wires the password-change screen: four text fields and two clickable labels are found by id in
 * the activity and stored in its fields. Both labels route clicks to the activity's onViewClicked,
 * which tells them apart by view id. unbind clears every field.
 */
package com.dornenia.sfctoken.activity.d_mine.util;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dornenia.sfctoken.R;

public class ChangePasswordActivity$$ViewBinder<T extends ChangePasswordActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ac_change_code_one, "field 'acChangeCodeOne'");
    target.acChangeCodeOne = finder.castView(view, R.id.ac_change_code_one, "field 'acChangeCodeOne'");
    view = finder.findRequiredView(source, R.id.ac_change_code_two, "field 'acChangeCodeTwo'");
    target.acChangeCodeTwo = finder.castView(view, R.id.ac_change_code_two, "field 'acChangeCodeTwo'");
    view = finder.findRequiredView(source, R.id.ac_change_code_three, "field 'acChangeCodeThree'");
    target.acChangeCodeThree = finder.castView(view, R.id.ac_change_code_three, "field 'acChangeCodeThree'");
    // The message names both the field and the method, since this one view serves both.
    view = finder.findRequiredView(source, R.id.ac_change_code_export, "field 'acChangeCodeExport' and method 'onViewClicked'");
    target.acChangeCodeExport = finder.castView(view, R.id.ac_change_code_export, "field 'acChangeCodeExport'");
    // DebouncingOnClickListener filters rapid repeated clicks, so a double tap does not open the
    // import screen twice or start two password changes.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ac_change_code_change, "field 'acChangeCodeChange' and method 'onViewClicked'");
    target.acChangeCodeChange = finder.castView(view, R.id.ac_change_code_change, "field 'acChangeCodeChange'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ac_change_code_four, "field 'acChangeCodeFour'");
    target.acChangeCodeFour = finder.castView(view, R.id.ac_change_code_four, "field 'acChangeCodeFour'");
  }

  /**
   * Listeners set in bind stay on the views; only the field references are cleared.
   */
  @Override public void unbind(T target) {
    target.acChangeCodeOne = null;
    target.acChangeCodeTwo = null;
    target.acChangeCodeThree = null;
    target.acChangeCodeExport = null;
    target.acChangeCodeChange = null;
    target.acChangeCodeFour = null;
  }
}
