/*
 * Fills the fragment's recycler view and multi-state view fields from its layout by ID, failing
 * with the field description if either is missing. On unbind it clears both fields, and the
 * fragment's delayed task checks for that null before touching the list.
 */
package com.dornenia.sfctoken.activity.a_wallet.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.kennyc.view.MultiStateView;
import com.dornenia.sfctoken.R;

public class CoinDetailFragment$$ViewBinder<T extends CoinDetailFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mRecyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.mRecyclerView, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.mMultiStateView, "field 'mMultiStateView'");
    target.mMultiStateView = finder.castView(view, R.id.mMultiStateView, "field 'mMultiStateView'");
  }

  @Override
  public void unbind(T target) {
    target.mRecyclerView = null;
    target.mMultiStateView = null;
  }
}
