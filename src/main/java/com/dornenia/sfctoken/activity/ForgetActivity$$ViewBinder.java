/*
 * Connects a ForgetActivity to its layout. bind finds each required view by resource ID, casts it
 * into the matching field on the target, and sends clicks on three of the views to the target's
 * single onClick method. unbind clears those fields again, and bind must run before the activity
 * reads any of its view fields.
 */
package com.dornenia.sfctoken.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dornenia.sfctoken.R;

public class ForgetActivity$$ViewBinder<T extends ForgetActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call fails with an error that names the quoted field or method when the
   * view is missing from source, so every listed ID must exist in the layout. castView then
   * converts the view to the field's declared type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.register_tvCountry, "field 'tvCountry'");
    target.tvCountry = finder.castView(view, R.id.register_tvCountry, "field 'tvCountry'");
    view = finder.findRequiredView(source, R.id.forget_etPhone, "field 'etPhone'");
    target.etPhone = finder.castView(view, R.id.forget_etPhone, "field 'etPhone'");
    view = finder.findRequiredView(source, R.id.forget_etVerifyCode, "field 'etCode'");
    target.etCode = finder.castView(view, R.id.forget_etVerifyCode, "field 'etCode'");
    view = finder.findRequiredView(source, R.id.forget_etLoginPsw, "field 'etPassword'");
    target.etPassword = finder.castView(view, R.id.forget_etLoginPsw, "field 'etPassword'");
    view = finder.findRequiredView(source, R.id.forget_etLoginPswConfirm, "field 'etPasswordRe'");
    target.etPasswordRe = finder.castView(view, R.id.forget_etLoginPswConfirm, "field 'etPasswordRe'");
    view = finder.findRequiredView(source, R.id.forget_tvGetVerifyCode, "field 'tvGetCode' and method 'onClick'");
    target.tvGetCode = finder.castView(view, R.id.forget_tvGetVerifyCode, "field 'tvGetCode'");
    // The debouncing listener drops a rapid repeat click, so one tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.forget_etLoginName, "field 'forgetEtLoginName'");
    target.forgetEtLoginName = finder.castView(view, R.id.forget_etLoginName, "field 'forgetEtLoginName'");
    view = finder.findRequiredView(source, R.id.forget_tvSubmit, "field 'forgetTvSubmit' and method 'onClick'");
    target.forgetTvSubmit = finder.castView(view, R.id.forget_tvSubmit, "field 'forgetTvSubmit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The country container is wired for clicks only and is not kept in a field, so unbind has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.register_countryContainer, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Nulls every field that bind set, so the target no longer holds references to the views.
   */
  @Override public void unbind(T target) {
    target.tvCountry = null;
    target.etPhone = null;
    target.etCode = null;
    target.etPassword = null;
    target.etPasswordRe = null;
    target.tvGetCode = null;
    target.forgetEtLoginName = null;
    target.forgetTvSubmit = null;
  }
}
