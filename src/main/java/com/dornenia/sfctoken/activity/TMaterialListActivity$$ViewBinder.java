/*
 * Wires the material list layout to TMaterialListActivity. bind looks up the search box and the
 * list by id, casts each view into its matching field, and unbind sets both fields back to null.
 */
package com.dornenia.sfctoken.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.dornenia.sfctoken.R;

public class TMaterialListActivity$$ViewBinder<T extends com.dornenia.sfctoken.activity.TMaterialListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // If an id is missing from the layout, ButterKnife names the field from this description
    // string in the error it raises.
    view = finder.findRequiredView(source, R.id.materialList_etSearch, "field 'etSearch'");
    target.etSearch = finder.castView(view, R.id.materialList_etSearch, "field 'etSearch'");
    view = finder.findRequiredView(source, R.id.materialList_recyclerView, "field 'materialList'");
    target.materialList = finder.castView(view, R.id.materialList_recyclerView, "field 'materialList'");
  }

  @Override
  public void unbind(T target) {
    target.etSearch = null;
    target.materialList = null;
  }
}
