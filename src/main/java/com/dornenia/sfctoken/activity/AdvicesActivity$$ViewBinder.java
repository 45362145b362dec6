/*
 * Binds AdvicesActivity's content and email fields and routes the commit button to its onClick.
 * bind looks up each required view by id and casts it into the matching EditText field. The button
 * gets a debouncing listener that passes the clicked view on. unbind nulls both fields so the
 * activity no longer holds the views.
 */
package com.dornenia.sfctoken.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dornenia.sfctoken.R;

public class AdvicesActivity$$ViewBinder<T extends AdvicesActivity> implements ButterKnife.ViewBinder<T> {

    @Override

    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        target.etContent = (EditText) finder.castView((View)
                finder.findRequiredView(source, R.id.advices_content, "field 'etContent'"),
                R.id.advices_content, "field 'etContent'");
        target.advicesContentEmail = (EditText) finder.castView((View)
                finder.findRequiredView(source, R.id.advices_content_email, "field 'advicesContentEmail'"),
                R.id.advices_content_email, "field 'advicesContentEmail'");
        View view;
        view = finder.findRequiredView(source, R.id.advices_commit, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);


            }
        });
    }

    @Override
    public void unbind(T target) {

        // Only fields need clearing, because the click listener is not stored on the target.
        target.etContent = null;
        target.advicesContentEmail = null;
    }
}
