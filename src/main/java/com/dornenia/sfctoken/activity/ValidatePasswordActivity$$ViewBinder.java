/*
 * Wires the login layout's views into a ValidatePasswordActivity and sends clicks on five of them
 * to its onClick. bind looks up each view by id in the source, stores three of them in the
 * target's fields, and gives the password-visibility icon and four other views a
 * DebouncingOnClickListener that forwards the clicked view to target.onClick. unbind clears only
 * the three field references; the listeners stay attached to the views.
 */
package com.dornenia.sfctoken.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dornenia.sfctoken.R;

public class ValidatePasswordActivity$$ViewBinder<T extends com.dornenia.sfctoken.activity.ValidatePasswordActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the source, and the quoted text names what
    // needed the view in that error.
    view = finder.findRequiredView(source, R.id.login_etUnameInput, "field 'etUnameInput'");
    target.etUnameInput = finder.castView(view, R.id.login_etUnameInput, "field 'etUnameInput'");
    view = finder.findRequiredView(source, R.id.login_etPasswordInput, "field 'etPasswordInput'");
    target.etPasswordInput = finder.castView(view, R.id.login_etPasswordInput, "field 'etPasswordInput'");
    // A single lookup serves both the field and the click listener, so the description names both.
    view = finder.findRequiredView(source, R.id.login_ivPasswordVisible, "field 'ivPasswordVisible' and method 'onClick'");
    target.ivPasswordVisible = finder.castView(view, R.id.login_ivPasswordVisible, "field 'ivPasswordVisible'");
    // DebouncingOnClickListener ignores a further click until the current one has been handled, so
    // a fast double tap does not run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
    // Only a listener is attached here; the login button has no field in the activity.
    view = finder.findRequiredView(source, R.id.login_tvBtnlogin, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.login_tvToRegister, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.login_tvForgetPassword, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.login_allLanguage, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
  }

  /**
   * Nulling the fields releases the views held by the target.
   */
  @Override public void unbind(T target) {
    target.etUnameInput = null;
    target.etPasswordInput = null;
    target.ivPasswordVisible = null;
  }
}
