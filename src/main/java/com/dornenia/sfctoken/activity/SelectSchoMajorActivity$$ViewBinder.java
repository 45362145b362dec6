/*
 * Wires the school/major picker's search field and list into a SelectSchoMajorActivity, and
 * forwards clicks on the done view to its onClick through a debouncing listener. unbind clears the
 * two stored fields but leaves the listener on the view.
 */
package com.dornenia.sfctoken.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dornenia.sfctoken.R;

public class SelectSchoMajorActivity$$ViewBinder<T extends SelectSchoMajorActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.selectSchoolMajor_search, "field 'etSearch'");
        target.etSearch = (EditText) finder.castView(view, R.id.selectSchoolMajor_search, "field 'etSearch'");
        view = (View) finder.findRequiredView(source, R.id.selectSchoolMajor_recycler, "field 'recyclerView'");
        target.recyclerView = (RecyclerView) finder.castView(view, R.id.selectSchoolMajor_recycler, "field 'recyclerView'");
        // The done view only gets a click handler, so no field holds it and unbind leaves it
        // alone.
        view = (View) finder.findRequiredView(source, R.id.selectSchoolMajor_done, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.etSearch = null;
        target.recyclerView = null;
    }
}
