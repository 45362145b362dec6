/*
 * Shows a dialog that asks for a fingerprint and reports the outcome through FingerprintCallback.
 * The caller sets the callback and the Cipher before showing it. onResume starts authentication
 * with that cipher, and onPause dismisses the dialog and cancels it, so scanning lasts only while
 * the dialog is in the foreground. When a callback is set, the cancel button, sensor error code 7,
 * a success and each failed match are passed to it. The cancelled flag keeps errors caused by an
 * intentional cancel from being displayed.
 */
package com.dornenia.sfctoken.activity.d_mine.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dornenia.framework.utils.ToastUtil;
import com.dornenia.sfctoken.R;
import com.dornenia.sfctoken.activity.MyBaseActivity;

import javax.crypto.Cipher;

/**
 * Fingerprint authentication dialog fragment
 */
@TargetApi(Build.VERSION_CODES.M)
public class FingerprintDialogFragment extends DialogFragment {

    /**
     * The host must be a MyBaseActivity, because onAttach casts to it and throws otherwise.
     */
    private MyBaseActivity activity;
    private FingerprintManager fingerprintManager;
    private CancellationSignal cancellationSignal;
    private TextView errorMsg;
    /**
     * Wrapped in a CryptoObject for authenticate, so it must be set before the dialog resumes.
     */
    private Cipher cipher;
    private FingerprintCallback callback;
    /**
     * Set by cancelAuthentication and cleared when a new authentication starts; while it is true,
     * error callbacks are ignored.
     */
    private boolean cancelled;

    public void setCallback(FingerprintCallback callback) {
        this.callback = callback;
    }

    public void setCipher(Cipher cipher) {
        this.cipher = cipher;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (MyBaseActivity) getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //获取指纹管理对象
        fingerprintManager = getContext().getSystemService(FingerprintManager.class);
        //设置主题，将弹窗显示为普通Activity样式
        setStyle(0, android.R.style.Theme_Material_Light_Dialog);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Clears the dialog window's background so that only the inflated layout is drawn.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = inflater.inflate(R.layout.fingerprint_dialog, container, false);
        errorMsg = (TextView) view.findViewById(R.id.error_msg);
        TextView cancel = (TextView) view.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed first, then the sensor is stopped, then the caller is
                // notified, so the callback sees the scan already cancelled.
                dismiss();
                cancelAuthentication();
                if (callback != null)
                    callback.onCancel();
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        //开始识别指纹
        startAuthentication(cipher);
    }

    @Override
    public void onPause() {
        // Leaving the screen ends the dialog rather than pausing it, so authentication does not
        // restart on return.
        dismiss();
        cancelAuthentication();
        super.onPause();
    }

    /**
     * 开始指纹识别
     */
    private void startAuthentication(Cipher cipher) {
        // Each start gets a fresh CancellationSignal, since a cancelled signal stays cancelled and
        // cannot be reused.
        cancelled = false;
        //手动创建取消信号对象
        cancellationSignal = new CancellationSignal();
        FingerprintManager.CryptoObject object = new FingerprintManager.CryptoObject(cipher);
        // The callbacks below write to errorMsg, which onCreateView has already set because it
        // runs before onResume.
        fingerprintManager.authenticate(object, cancellationSignal, 0, new FingerprintManager.AuthenticationCallback() {
            @Override
            public void onAuthenticationError(int errMsgId, CharSequence errString) {
                // Errors after an intentional cancel are ignored. Any other error is shown in the
                // dialog, and only code 7 also shows a toast, closes the dialog and reports
                // onCancel; other errors leave the dialog open.
                if (!cancelled) {
                    errorMsg.setText(errString);
                    if (errMsgId == 7) {
                        ToastUtil.showQuick(errString.toString());
                        dismiss();
                        if (callback != null)
                            callback.onCancel();
                    }
                }
            }

            @Override
            public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
                // Help text is only displayed and is not passed to the callback.
                errorMsg.setText(helpString);
            }

            @Override
            public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                // Success does not dismiss the dialog; the callback's onSuccess decides what
                // happens next.
                ToastUtil.showQuick(getResources().getString(R.string.printer_validate_success));
                if (callback != null)
                    callback.onSuccess();
            }

            @Override
            public void onAuthenticationFailed() {
                // A non-matching finger shows a failure text and reports onFailure, while the
                // dialog and scan stay active for another try.
                String string = getResources().getString(R.string.printer_validate_failed);
                errorMsg.setText(string);
                if (callback != null)
                    callback.onFailure();
            }
        }, null);
    }

    private void cancelAuthentication() {
        // The null check makes repeated calls do nothing after the first, and only the first sets
        // cancelled.
        if (cancellationSignal != null) {
            //取消指纹识别
            cancellationSignal.cancel();
            cancellationSignal = null;
            cancelled = true;
        }
    }

    /**
     * Implemented by whoever calls setCallback; onCancel covers both the cancel button and error
     * code 7.
     */
    public interface FingerprintCallback {
        void onSuccess();
        void onFailure();
        void onCancel();
    }
}
