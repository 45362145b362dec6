/*
 * Connects the wallet screen's layout to WalletFragment. bind looks up each view by its ID in the
 * source and stores it, cast to the field's type, in a field of the target. It gives eight of
 * those views a debounced click listener that forwards to target.onClick(View), and the fragment's
 * switch on the view ID decides what happens. Three IDs (fwallet_manager, fwallet_rechange,
 * mRlWalletTitle) only get a listener and no field. unbind reverses the field assignments by
 * setting all thirteen bound fields to null.
 */
package com.dornenia.sfctoken.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dornenia.sfctoken.R;

/**
 * The type parameter lets any subclass of WalletFragment use this binder. The fields are written
 * directly on the target, so they must stay non-private in the fragment.
 */
public class WalletFragment$$ViewBinder<T extends com.dornenia.sfctoken.fragment.WalletFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with an exception when the ID is not in the source view tree. The
        // quoted text is used only to name the missing field or method in that error.
        view = finder.findRequiredView(source, R.id.fwallet_showCreateWallet, "field 'llNoWallet'");
        // castView converts the found View to the declared field type, so a layout widget of a
        // different class fails here instead of at first use.
        target.llNoWallet = finder.castView(view, R.id.fwallet_showCreateWallet, "field 'llNoWallet'");
        view = finder.findRequiredView(source, R.id.fwallet_showWallet, "field 'scrollView'");
        target.scrollView = finder.castView(view, R.id.fwallet_showWallet, "field 'scrollView'");
        view = finder.findRequiredView(source, R.id.fwallet_createWallet, "field 'tvCreateWallet' and method 'onClick'");
        target.tvCreateWallet = finder.castView(view, R.id.fwallet_createWallet, "field 'tvCreateWallet'");
        // DebouncingOnClickListener ignores a second click that arrives before the first has been
        // handled, so a quick double tap does not start the same screen twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.fwallet_coinTypeContainer, "field 'rlCoinTypeContainer' and method 'onClick'");
        target.rlCoinTypeContainer = finder.castView(view, R.id.fwallet_coinTypeContainer, "field 'rlCoinTypeContainer'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.fwallet_coinType, "field 'tvCoinType'");
        target.tvCoinType = finder.castView(view, R.id.fwallet_coinType, "field 'tvCoinType'");
        view = finder.findRequiredView(source, R.id.fwallet_header, "field 'ciHeader'");
        target.ciHeader = finder.castView(view, R.id.fwallet_header, "field 'ciHeader'");
        view = finder.findRequiredView(source, R.id.fwallet_wname, "field 'tvWname'");
        target.tvWname = finder.castView(view, R.id.fwallet_wname, "field 'tvWname'");
        view = finder.findRequiredView(source, R.id.fwallet_waddress, "field 'tvWAddress'");
        target.tvWAddress = finder.castView(view, R.id.fwallet_waddress, "field 'tvWAddress'");
        view = finder.findRequiredView(source, R.id.fwallet_tatalAssets, "field 'tvWTotalAssets'");
        target.tvWTotalAssets = finder.castView(view, R.id.fwallet_tatalAssets, "field 'tvWTotalAssets'");
        view = finder.findRequiredView(source, R.id.fwallet_assetsList, "field 'assetsList'");
        target.assetsList = finder.castView(view, R.id.fwallet_assetsList, "field 'assetsList'");
        view = finder.findRequiredView(source, R.id.fwallet_addNewAssets_new, "field 'fwalletAddNewAssetsNew' and method 'onClick'");
        target.fwalletAddNewAssetsNew = finder.castView(view, R.id.fwallet_addNewAssets_new, "field 'fwalletAddNewAssetsNew'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.mIvWalletQrcode, "field 'mIvWalletQrcode' and method 'onClick'");
        target.mIvWalletQrcode = finder.castView(view, R.id.mIvWalletQrcode, "field 'mIvWalletQrcode'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.mIvAddressCopy, "field 'mIvAddressCopy' and method 'onClick'");
        target.mIvAddressCopy = finder.castView(view, R.id.mIvAddressCopy, "field 'mIvAddressCopy'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // This view has a click handler but no field, so only the listener is set and unbind has
        // nothing to clear for it.
        view = finder.findRequiredView(source, R.id.fwallet_manager, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.fwallet_rechange, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.mRlWalletTitle, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only field references are cleared here; the click listeners set in bind stay on the
        // views and still point at the target.
        target.llNoWallet = null;
        target.scrollView = null;
        target.tvCreateWallet = null;
        target.rlCoinTypeContainer = null;
        target.tvCoinType = null;
        target.ciHeader = null;
        target.tvWname = null;
        target.tvWAddress = null;
        target.tvWTotalAssets = null;
        target.assetsList = null;
        target.fwalletAddNewAssetsNew = null;
        target.mIvWalletQrcode = null;
        target.mIvAddressCopy = null;
    }
}
