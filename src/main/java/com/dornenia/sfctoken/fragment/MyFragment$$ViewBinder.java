/*
 * Connects MyFragment's profile screen to its layout. Three fields (avatar image, user name and
 * phone text) are looked up and cast. Nine views, the avatar plus eight menu rows, get click
 * listeners that all call the fragment's single onClick, which switches on the view id. Each
 * listener filters rapid repeat taps before calling through. unbind nulls only the three fields,
 * and the listeners stay attached to their views.
 */
package com.dornenia.sfctoken.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dornenia.sfctoken.R;

public class MyFragment$$ViewBinder<T extends MyFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The avatar view is both a field and a click target, so it is looked up once and that
        // same view gets the listener.
        view = finder.findRequiredView(source, R.id.fmine_header, "field 'ivHead' and method 'onClick'");
        target.ivHead = finder.castView(view, R.id.fmine_header, "field 'ivHead'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        // Name and phone are fields only, so taps on them are not routed to onClick.
        target.tvUname = finder.castView(finder.findRequiredView(source, R.id.fmine_uname, "field 'tvUname'"), R.id.fmine_uname, "field 'tvUname'");
        target.fragMineTvPhone = finder.castView(finder.findRequiredView(source, R.id.frag_mine_tv_phone, "field 'fragMineTvPhone'"), R.id.frag_mine_tv_phone, "field 'fragMineTvPhone'");
        // From here on each view is needed only for its listener, so nothing is stored on the
        // target. A missing id still fails at bind time because the lookup is required.
        view = finder.findRequiredView(source, R.id.fmine_qrcode, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = finder.findRequiredView(source, R.id.fmine_community, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = finder.findRequiredView(source, R.id.fmine_messagecenter, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = finder.findRequiredView(source, R.id.fmine_contactus, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = finder.findRequiredView(source, R.id.fmine_settings, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = finder.findRequiredView(source, R.id.fmine_aboutus, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = finder.findRequiredView(source, R.id.fmine_games, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = finder.findRequiredView(source, R.id.fmine_logout, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Clearing these references lets the fragment release its views once onDestroyView
        // unbinds.
        target.ivHead = null;
        target.tvUname = null;
        target.fragMineTvPhone = null;
    }
}
