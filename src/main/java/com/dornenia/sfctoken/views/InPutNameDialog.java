/*
 * Shows a titleless dialog with a text field plus cancel and confirm buttons. A caller sets a
 * listener on a Builder and calls create; on confirm the Builder saves the field's text and calls
 * the listener, which can then read it through getInputName.
 */
package com.dornenia.sfctoken.views;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dornenia.sfctoken.R;

/**
 * A name input dialog. The last confirmed text is static, so all Builders share it; each Builder
 * keeps its own dialog instance.
 */
public class InPutNameDialog extends Dialog {
    /**
     * Null until the first confirm in the process; after that it keeps the last confirmed text,
     * even across dialogs.
     */
    private static String inputName;

    public InPutNameDialog(Context context) {
        super(context);
    }


    public static class Builder {
        private Context context;
        private InPutNameDialog instance;
        private DialogInterface.OnClickListener clickListener;
        @Bind(R.id.dialog_input_wallet_name_cancel)
        TextView dialogInputWalletNameCancel;
        @Bind(R.id.dialog_input_wallet_name_sure)
        TextView dialogInputWalletNameSure;
        @Bind(R.id.dilog_input_wallet_et)
        EditText dilogInputWalletEt;

        public Builder(Context context) {
            this.context = context;

        }


        /**
         * Needed before confirm is tapped, since the listener is called without a null check.
         */
        public Builder setOnClickListener(DialogInterface.OnClickListener onClickListener) {
            clickListener = onClickListener;
            return this;
        }

        public String getInputName() {
            return inputName;
        }

        /**
         * Unlike CustomDialog, this does not call setCancelable, so the Dialog default applies.
         */
        public InPutNameDialog create() {
            instance = new InPutNameDialog(context);
            View view = LayoutInflater.from(context).inflate(R.layout.dilog_input_wallet_name, null);
            ButterKnife.bind(this, view);
            instance.requestWindowFeature(Window.FEATURE_NO_TITLE);
            instance.setContentView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));
            instance.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            return instance;
        }


        @OnClick({R.id.dialog_input_wallet_name_cancel, R.id.dialog_input_wallet_name_sure})
        public void onViewClicked(View view) {
            switch (view.getId()) {
                case R.id.dialog_input_wallet_name_cancel:
                    // Cancel only dismisses; the saved name and the listener are left untouched.
                    instance.dismiss();
                    break;
                case R.id.dialog_input_wallet_name_sure:
                    // Saved before the listener runs, so getInputName returns this text inside it;
                    // an empty field saves an empty string.
                    inputName = dilogInputWalletEt.getText().toString();
                    clickListener.onClick(instance, DialogInterface.BUTTON_POSITIVE);
                    break;
            }
        }
    }

}
