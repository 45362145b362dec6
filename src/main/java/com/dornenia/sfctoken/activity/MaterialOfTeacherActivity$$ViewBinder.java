/*
 * Finds the search field and the material list by id in the given source, casts each to its field
 * type and stores it on the target activity. unbind nulls both fields so the activity no longer
 * points at its views, and findRequiredView fails if either id is absent from the layout.
 */
package com.dornenia.sfctoken.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.dornenia.sfctoken.R;

public class MaterialOfTeacherActivity$$ViewBinder<T extends MaterialOfTeacherActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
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
