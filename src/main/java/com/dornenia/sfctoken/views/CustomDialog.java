/*
 * Builds a titleless, non-cancelable dialog showing a message, with a close control that dismisses
 * it and a button that reports to a caller's listener. Callers set the message and listener on a
 * Builder, then call create; the Builder's fields are bound to the new layout there, and its
 * onViewClicked handles the clicks.
 */
package com.dornenia.sfctoken.views;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dornenia.sfctoken.R;

/**
 * Each Builder keeps the dialog it created so its click handler can reach that dialog.
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private Context context;
        private String message;
        private DialogInterface.OnClickListener clickListener;
        private CustomDialog instance;
        @Bind(R.id.dilog_tv_one)
        TextView dilogTvOne;
        @Bind(R.id.dilog_tv_two)
        TextView dilogTvTwo;
        @Bind(R.id.dilog_tv_three)
        TextView dilogTvThree;
        @Bind(R.id.dilog_fl_close)
        FrameLayout dilogFlClose;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Read only inside create, so set it first; later calls do not change a dialog already
         * made.
         */
        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setOnClickListener(DialogInterface.OnClickListener onClickListener) {
            clickListener = onClickListener;
            return this;
        }

        /**
         * Each call replaces this Builder's dialog, so clicks act on the dialog this Builder created.
         */
        public CustomDialog create() {
             instance = new CustomDialog(context);
            View view = LayoutInflater.from(context).inflate(R.layout.dilog_export_code, null);
            // Fills the @Bind fields from the new view; setting the message text below depends on
            // it.
            ButterKnife.bind(this, view);
            // Android requires window features to be requested before setContentView.
            instance.requestWindowFeature(Window.FEATURE_NO_TITLE);
            instance.setContentView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));
            // A color of 0 is fully transparent, so only the inflated layout is drawn.
            instance.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            dilogTvTwo.setText(message);
            // Back presses do not close it, leaving the close control as the dialog's own way out.
            instance.setCancelable(false);
            return instance;
        }


        @OnClick({R.id.dilog_fl_close, R.id.dilog_tv_three})
        public void onViewClicked(View view) {
            switch (view.getId()) {
                case R.id.dilog_fl_close:
                    instance.dismiss();
                    break;
                case R.id.dilog_tv_three:
                    // The listener must be set before this button is tapped; it receives the
                    // dialog and BUTTON_NEGATIVE, and closing is left to it.
                    clickListener.onClick(instance, DialogInterface.BUTTON_NEGATIVE);
                    break;
            }
        }


    }


}
