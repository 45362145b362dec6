/*
 * Wires MarketFragment's two tab labels to their views and sends clicks on both to the fragment's
 * onClick. bind must run after the layout is inflated. unbind only clears the two fields and
 * leaves the click listeners on the views.
 */
package com.dornenia.sfctoken.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dornenia.sfctoken.R;

public class MarketFragment$$ViewBinder<T extends MarketFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with an error if the bound layout lacks this id, so both tab ids
        // must exist in it.
        view = finder.findRequiredView(source, R.id.fmarket_tabMarkets, "field 'tvMarkets' and method 'onClick'");
        target.tvMarkets = finder.castView(view, R.id.fmarket_tabMarkets, "field 'tvMarkets'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = finder.findRequiredView(source, R.id.fmarket_tabNews, "field 'tvNews' and method 'onClick'");
        target.tvNews = finder.castView(view, R.id.fmarket_tabNews, "field 'tvNews'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.tvMarkets = null;
        target.tvNews = null;
    }
}
