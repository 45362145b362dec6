/*
 * Shows a centered short toast with a custom layout through one lazily created instance bound to
 * the application context. Both static entry points store the message in the shared instance and
 * then build the toast, which reuses a single Toast object but inflates a fresh view each time.
 */
package com.dornenia.framework.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dornenia.framework.R;
import com.dornenia.framework.app.QSTApplication;

public class ToastUtil {

    static ToastUtil instance;

    public ToastUtil(Context context) {
        this.context = context;
    }

    Context context;
    Toast toast;
    String message;
    public Toast createToast() {
        View layout = View.inflate(context,R.layout.dialog_toast, null);
        TextView tv = (TextView) layout.findViewById(R.id.tv_toast_msg);
        if (toast == null) {
            toast = new Toast(context);
        }
        toast.setView(layout);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        // The text comes from the message field, so setMessage must run before this call;
        // otherwise the previous message, or null, is shown.
        tv.setText(message);
        return toast;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * 弹出一个Toast
     */
    public static void show(final String message) {
        if (instance == null) {
            instance = new ToastUtil(QSTApplication.getInstance());
        }
        instance.setMessage(message);
        instance.createToast().show();
    }

    /**
     * Show the toast
     */
    public static void showQuick(String message) {
        if (instance == null) {
            instance = new ToastUtil(QSTApplication.getInstance());
        }
        instance.setMessage(message);
        instance.createToast().show();
    }

}
