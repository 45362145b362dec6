/*
 * Lock screen that unlocks with a fingerprint. When FingerprintUtil reports fingerprint use as
 * enabled, it shows a non-cancelable FingerprintDialogFragment built with FingerprintUtil.cipher.
 * A successful scan closes the dialog and the activity, opening SystemActivity first when an event
 * or a pending push asked for it. onResume and onStop dismiss the dialog once fingerprint use is
 * no longer enabled, and the password link leads to ValidatePasswordActivity.
 */
package com.dornenia.sfctoken.activity.e_all_used;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dornenia.sfctoken.R;
import com.dornenia.sfctoken.activity.MyBaseActivity;
import com.dornenia.sfctoken.activity.SystemActivity;
import com.dornenia.sfctoken.activity.ValidatePasswordActivity;
import com.dornenia.sfctoken.activity.d_mine.util.FingerprintDialogFragment;
import com.dornenia.sfctoken.application.SFCApplication;
import com.dornenia.sfctoken.beans.MessageEvent;
import com.dornenia.sfctoken.utils.FingerprintUtil;
import com.dornenia.framework.utils.LogUtil;

import javax.crypto.Cipher;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ValidatePrinterActivity extends MyBaseActivity {
    @Bind(R.id.mIV_week_up_printer)
    ImageView mIVWeekUppPrinter;
    @Bind(R.id.mTV_use_password_login)
    TextView mTVUsePasswordLogin;
    @Bind(R.id.mTV_can_not_use_tip)
    TextView mTVCanNotUseTip;

    /**
     * Set to "to_to" by onMessageEven when a "to_system" message arrives, and checked in the
     * dialog's onSuccess.
     */
    private String redirectTarget;
    /**
     * Holds only the latest dialog; each call to showFingerprintDialog replaces it, so the
     * lifecycle methods dismiss only that one.
     */
    public FingerprintDialogFragment fingerprintDialog;
    @Override
    public int getLayoutId() {
        return R.layout.activity_validate_printer;
    }

    @Override
    public void onBackPressed() {
        // 禁用回退
    }

    @Override
    public void handleContentView(View mRootView) {
        super.handleContentView(mRootView);
        ButterKnife.bind(this);
        // Registration comes before the dialog is shown, so a redirect event can arrive while the
        // user is scanning.
        EventBus.getDefault().register(this);
        createSlidingMenu();
    }

    private void createSlidingMenu() {
        // If fingerprint use is not enabled, no dialog appears here and the user must tap the
        // image or use the password link.
        if (FingerprintUtil.enableFingerprint()) {
            showFingerprintDialog(FingerprintUtil.cipher);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Dismisses the dialog if fingerprint use stopped being enabled while the screen was in
        // the background.
        if (!FingerprintUtil.enableFingerprint()) {
            if (fingerprintDialog != null) {
                fingerprintDialog.dismiss();
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (!FingerprintUtil.enableFingerprint()) {
            if (fingerprintDialog != null) {
                // dismissAllowingStateLoss is used because after onStop the state may already be
                // saved, and a plain dismiss would then throw IllegalStateException.
                fingerprintDialog.dismissAllowingStateLoss();
            }
        }
    }


    @OnClick({R.id.mIV_week_up_printer, R.id.mTV_use_password_login})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.mIV_week_up_printer:

                if (FingerprintUtil.enableFingerprint()) {
                    showFingerprintDialog(FingerprintUtil.cipher);
                    // When fingerprint use is enabled the can't-use tip is hidden; otherwise the
                    // tip is shown and no dialog opens.
                    mTVCanNotUseTip.setVisibility(View.INVISIBLE);
                } else {
                    mTVCanNotUseTip.setVisibility(View.VISIBLE);
                }

                break;
            case R.id.mTV_use_password_login:
                startActivity(new Intent(this, ValidatePasswordActivity.class));
                finish();
                break;
        }
    }

    private void showFingerprintDialog(Cipher cipher) {
        fingerprintDialog = new FingerprintDialogFragment();
        // Because it is not cancelable, the dialog stays until a successful scan or a lifecycle
        // method dismisses it; onCancel and onFailure do nothing here.
        fingerprintDialog.setCancelable(false);
        fingerprintDialog.setCipher(cipher);
        fingerprintDialog.setCallback(new FingerprintDialogFragment.FingerprintCallback() {
            @Override
            public void onSuccess() {
                LogUtil.debugTag("TAG_TO_SYSTEM", "OnValidateLisenter success");
                if ("to_to".equals(redirectTarget)) {
                    startActivity(new Intent(ValidatePrinterActivity.this, SystemActivity.class));
                } else if (SFCApplication.isPushForceValidate) {
                    SFCApplication.isPushForceValidate = false;
                    LogUtil.debugTag("TAG_TO_SYSTEM", "OnValidateLisenter success  isPushForceValidate true startActivity SystemActivity");
                    startActivity(new Intent(ValidatePrinterActivity.this, SystemActivity.class));
                }
                // The dialog is dismissed before finish so that it does not outlast the activity.
                fingerprintDialog.dismiss();
                finish();
            }
            @Override
            public void onCancel() {
            }
            @Override
            public void onFailure() {
            }
        });
        fingerprintDialog.show(getSupportFragmentManager(), "fingerprint");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEven(MessageEvent event) {

        if ("TO_system".equals(event.getTag())) {//跳进系统
            if ("to_system".equals(event.getMessage())) {
                redirectTarget = "to_to";
            }
        }
    }

    @Override
    public void onDestroy() {
        // Dismisses any dialog still showing before the views are unbound and the EventBus
        // registration is removed.
        if (fingerprintDialog != null) {
            fingerprintDialog.dismiss();
        }
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

}
