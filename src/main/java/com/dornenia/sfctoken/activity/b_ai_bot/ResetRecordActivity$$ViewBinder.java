/*
 * Attaches three views of the record screen to the activity's fields: the list, the state
 * container and the back icon. Each is looked up by id and cast. A tap on the back icon goes
 * through a debouncing listener to onViewClicked. unbind clears the three fields, matching the
 * unbind call in the activity's onDestroy.
 */
package com.dornenia.sfctoken.activity.b_ai_bot;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.kennyc.view.MultiStateView;
import com.dornenia.sfctoken.R;

public class ResetRecordActivity$$ViewBinder<T extends com.dornenia.sfctoken.activity.b_ai_bot.ResetRecordActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mRecyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = (XRecyclerView) finder.castView(view, R.id.mRecyclerView, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.mMultiStateView, "field 'mMultiStateView'");
    target.mMultiStateView = (MultiStateView) finder.castView(view, R.id.mMultiStateView, "field 'mMultiStateView'");
    view = finder.findRequiredView(source, R.id.profitRecord_back, "field 'profitRecordBack' and method 'onViewClicked'");
    target.profitRecordBack = (ImageView) finder.castView(view, R.id.profitRecord_back, "field 'profitRecordBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The target method takes no view argument, because the back icon is the only clickable
        // view bound here.
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mRecyclerView = null;
    target.mMultiStateView = null;
    target.profitRecordBack = null;
  }
}
