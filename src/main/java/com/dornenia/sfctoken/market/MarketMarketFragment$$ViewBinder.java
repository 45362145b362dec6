/*
 * Wires the market fragment's two view fields to the views with the matching ids in the inflated
 * layout, and sets both fields back to null on unbind.
 */
package com.dornenia.sfctoken.market;

import android.view.View;

import butterknife.ButterKnife;

import com.dornenia.sfctoken.R;

public class MarketMarketFragment$$ViewBinder<T extends MarketMarketFragment> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails when the id is absent, so the layout must contain both ids;
        // castView then narrows each view to the field's declared type.
        view = (View) finder.findRequiredView(source, R.id.mRecyclerView, "field 'mRecyclerView'");
        target.mRecyclerView = finder.castView(view, R.id.mRecyclerView, "field 'mRecyclerView'");
        view = (View) finder.findRequiredView(source, R.id.mMultiStateView, "field 'mMultiStateView'");
        target.mMultiStateView = finder.castView(view, R.id.mMultiStateView, "field 'mMultiStateView'");
    }

    @Override
    public void unbind(T target) {
        target.mRecyclerView = null;
        target.mMultiStateView = null;
    }

}
