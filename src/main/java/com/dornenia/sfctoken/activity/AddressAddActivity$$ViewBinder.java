/*
 * Binds AddressAddActivity's three EditText fields. bind finds each required view by id and casts
 * it into its field, failing with the quoted description when one is missing; unbind sets the same
 * three fields back to null.
 */
package com.dornenia.sfctoken.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.dornenia.sfctoken.R;

public class AddressAddActivity$$ViewBinder<T extends AddressAddActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.addressAdd_name, "field 'etName'");
    target.etName = finder.castView(view, R.id.addressAdd_name, "field 'etName'");
    view = finder.findRequiredView(source, R.id.addressAdd_phone, "field 'etPhone'");
    target.etPhone = finder.castView(view, R.id.addressAdd_phone, "field 'etPhone'");
    view = finder.findRequiredView(source, R.id.addressAdd_detail, "field 'etDetail'");
    target.etDetail = finder.castView(view, R.id.addressAdd_detail, "field 'etDetail'");
  }

  /**
   * No listeners are attached, so unbind has only these fields to clear.
   */
  @Override public void unbind(T target) {
    target.etName = null;
    target.etPhone = null;
    target.etDetail = null;
  }
}
