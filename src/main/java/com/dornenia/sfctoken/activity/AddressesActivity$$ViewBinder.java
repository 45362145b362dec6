/*
 * Binds AddressesActivity's recyclerView field and routes the confirm button to its onClick. bind
 * casts the required view into the field, and unbind sets the field back to null so the activity
 * no longer holds the view.
 */
package com.dornenia.sfctoken.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dornenia.sfctoken.R;

public class AddressesActivity$$ViewBinder<T extends AddressesActivity> implements ButterKnife.ViewBinder<T> {

    @Override

    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        target.recyclerView = (RecyclerView) finder.castView((View)
                finder.findRequiredView(source, R.id.addresses_recycler, "field 'recyclerView'"),
                R.id.addresses_recycler, "field 'recyclerView'");

        View view;
        view = finder.findRequiredView(source, R.id.addresses_confirm, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {

                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {

        target.recyclerView = null;
    }
}
