/*
 * Binds the views of Main2Activity's layout to its fields and routes clicks to it. bind looks up
 * every id in the source through the finder and casts each view to its field's type. Each of the
 * seven buttons gets a debouncing click listener, and all of them forward to the single
 * target.onViewClicked, which tells the buttons apart by view id. unbind clears the same nineteen
 * fields. bind must run after the layout is set, which Main2Activity does in onCreate, or the
 * required lookups fail.
 */
package com.dornenia.sfctoken.activity.a_wallet;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dornenia.sfctoken.R;

/**
 * The type bound T lets one binder serve Main2Activity or any subclass, and assign its
 * package-private fields directly.
 */
public class Main2Activity$$ViewBinder<T extends Main2Activity> implements ButterKnife.ViewBinder<T> {

    /**
     * Views are bound in layout order. A missing id or a wrong view type fails on the spot, and
     * the description string names the field in the error.
     */
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView throws when the id is absent instead of returning null, so every field
        // is non-null once bind returns.
        target.inputOneName = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.input_one_name, "field 'inputOneName'"), R.id.input_one_name, "field 'inputOneName'");
        target.inputOnePassword = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.input_one_password, "field 'inputOnePassword'"), R.id.input_one_password, "field 'inputOnePassword'");
        // A view that gets both a field and a click handler is looked up once into the local view
        // and reused for the cast and the listener.
        View view = (View) finder.findRequiredView(source, R.id.btn_one, "field 'btnOne' and method 'onViewClicked'");
        target.btnOne = (Button) finder.castView(view, R.id.btn_one, "field 'btnOne'");
        // DebouncingOnClickListener drops rapid repeat clicks, so one double tap cannot start two
        // wallet creations or imports.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Every button calls the same handler with the clicked view, and onViewClicked
                // switches on view.getId() to pick the action.
                target.onViewClicked(v);
            }
        });
        target.tvAdress = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_adress, "field 'tvAdress'"), R.id.tv_adress, "field 'tvAdress'");
        // view is reassigned for each clickable button. Each listener captures target rather than
        // view, so reusing the local does not change earlier listeners.
        view = (View) finder.findRequiredView(source, R.id.btn_two_mne, "field 'btnTwoMne' and method 'onViewClicked'");
        target.btnTwoMne = (Button) finder.castView(view, R.id.btn_two_mne, "field 'btnTwoMne'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvTwoMen = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_two_men, "field 'tvTwoMen'"), R.id.tv_two_men, "field 'tvTwoMen'");
        view = (View) finder.findRequiredView(source, R.id.btn_three_private, "field 'btnThreePrivate' and method 'onViewClicked'");
        target.btnThreePrivate = (Button) finder.castView(view, R.id.btn_three_private, "field 'btnThreePrivate'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvThreePrivate = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_three_private, "field 'tvThreePrivate'"), R.id.tv_three_private, "field 'tvThreePrivate'");
        view = (View) finder.findRequiredView(source, R.id.btn_four_key, "field 'btnFourKey' and method 'onViewClicked'");
        target.btnFourKey = (Button) finder.castView(view, R.id.btn_four_key, "field 'btnFourKey'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvFourKey = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_four_key, "field 'tvFourKey'"), R.id.tv_four_key, "field 'tvFourKey'");
        target.etFiveNewPass = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.et_five_new_pass, "field 'etFiveNewPass'"), R.id.et_five_new_pass, "field 'etFiveNewPass'");
        view = (View) finder.findRequiredView(source, R.id.btn_five_change_pass, "field 'btnFiveChangePass' and method 'onViewClicked'");
        target.btnFiveChangePass = (Button) finder.castView(view, R.id.btn_five_change_pass, "field 'btnFiveChangePass'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvFiveNewStore = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_five_new_store, "field 'tvFiveNewStore'"), R.id.tv_five_new_store, "field 'tvFiveNewStore'");
        target.etSixExportPrivate = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.et_six_export_private, "field 'etSixExportPrivate'"), R.id.et_six_export_private, "field 'etSixExportPrivate'");
        view = (View) finder.findRequiredView(source, R.id.btn_six_export_wallet, "field 'btnSixExportWallet' and method 'onViewClicked'");
        target.btnSixExportWallet = (Button) finder.castView(view, R.id.btn_six_export_wallet, "field 'btnSixExportWallet'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvSevenWallets = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_seven_wallets, "field 'tvSevenWallets'"), R.id.tv_seven_wallets, "field 'tvSevenWallets'");
        view = (View) finder.findRequiredView(source, R.id.btn_six_export_wallet_one, "field 'btnSixExportWalletOne' and method 'onViewClicked'");
        target.btnSixExportWalletOne = (Button) finder.castView(view, R.id.btn_six_export_wallet_one, "field 'btnSixExportWalletOne'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvSevenWalletsOne = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_seven_wallets_one, "field 'tvSevenWalletsOne'"), R.id.tv_seven_wallets_one, "field 'tvSevenWalletsOne'");
        // This is the last binding, so a failure on any earlier id leaves the fields after it
        // unset.
        target.etSixExportPrivateOne = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.et_six_export_private_one, "field 'etSixExportPrivateOne'"), R.id.et_six_export_private_one, "field 'etSixExportPrivateOne'");
    }

    /**
     * Clears only the field references so the activity stops holding views. The click listeners
     * set in bind stay attached to the views.
     */
    @Override
    public void unbind(T target) {
        // Any handler that runs after unbind would find these fields null.
        target.inputOneName = null;
        target.inputOnePassword = null;
        target.btnOne = null;
        target.tvAdress = null;
        target.btnTwoMne = null;
        target.tvTwoMen = null;
        target.btnThreePrivate = null;
        target.tvThreePrivate = null;
        target.btnFourKey = null;
        target.tvFourKey = null;
        target.etFiveNewPass = null;
        target.btnFiveChangePass = null;
        target.tvFiveNewStore = null;
        target.etSixExportPrivate = null;
        target.btnSixExportWallet = null;
        target.tvSevenWallets = null;
        target.btnSixExportWalletOne = null;
        target.tvSevenWalletsOne = null;
        target.etSixExportPrivateOne = null;
    }
}
