/*
 * Checks user-typed numeric strings and returns true when one is invalid, after showing a toast
 * with the caller's message. Parse failures append the format_error resource string to that
 * message.
 */
package com.dornenia.sfctoken.utils;

import android.text.TextUtils;

import com.dornenia.framework.utils.ToastUtil;
import com.dornenia.sfctoken.R;
import com.dornenia.sfctoken.application.SFCApplication;

public class ValidationUtil {
    /**
     * Empty or zero amounts fail and negative amounts pass; "0.00" shows errorMessage and returns
     * true, while "abc" shows errorMessage + " " + format_error.
     */
    public static boolean isInvalidAmount(String number, String errorMessage) {
        if (TextUtils.isEmpty(number)) {
            ToastUtil.showQuick(errorMessage);
            return true;
        }

        try {
            // parseDouble trims whitespace and accepts forms such as "1e3" and "-2".
            double amount = Double.parseDouble(number);

            if (amount == 0) {
                ToastUtil.showQuick(errorMessage);
                return true;
            }
        } catch (NumberFormatException e) {
            ToastUtil.showQuick(errorMessage + " " + SFCApplication.getAppContext().getResources().getString(R.string.format_error));
            return true;
        }

        return false;
    }


    /**
     * Like isInvalidAmount, but zero is allowed and parse failures are also sent to CrashReporter.
     */
    public static boolean isInvalidNumber(String number, String errorMessage) {
        if (TextUtils.isEmpty(number)) {
            ToastUtil.showQuick(errorMessage);
            return true;
        }

        try {
            Double.parseDouble(number);
        } catch (NumberFormatException e) {
            ToastUtil.showQuick(errorMessage + " " + SFCApplication.getAppContext().getResources().getString(R.string.format_error));
            CrashReporter.postException(e);
            return true;
        }

        return false;
    }

    public static boolean isInvalidNumberOrEmpty(String number, String format, String emptyMessage) {
        if (TextUtils.isEmpty(number)) {
            // When no empty message is given, the format message is shown instead.
            if (TextUtils.isEmpty(emptyMessage)) {
                ToastUtil.showQuick(format);
            } else {
                ToastUtil.showQuick(emptyMessage);
            }
            return true;
        }

        try {
            Double.parseDouble(number);
        } catch (NumberFormatException e) {
            ToastUtil.showQuick(format + " " + SFCApplication.getAppContext().getResources().getString(R.string.format_error));
            CrashReporter.postException(e);
            return true;
        }

        return false;
    }
}
