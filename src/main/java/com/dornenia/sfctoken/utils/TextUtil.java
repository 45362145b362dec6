/*
 * Small text helpers for colouring a span, formatting numbers with a DecimalFormat pattern,
 * shortening strings in the middle, and copying to the clipboard with a confirmation toast.
 */
package com.dornenia.sfctoken.utils;

import android.app.Activity;
import android.content.Context;
import android.text.ClipboardManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import com.dornenia.framework.utils.ToastUtil;
import com.dornenia.sfctoken.R;

import java.text.DecimalFormat;

public class TextUtil {
    public static SpannableString highlightText(String text, int color, int startIndex, int endIndex) {
        SpannableString spannableString = new SpannableString(text);
        // An exclusive-exclusive span does not grow when text is inserted at either edge; the
        // indices must lie within the text, with end not before start.
        spannableString.setSpan(new ForegroundColorSpan(color), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    public static String formatNumber(String format, double number) {
        // The result depends on the pattern: "0.00" formats 3.14159 as "3.14", and DecimalFormat
        // rounds half-even by default.
        DecimalFormat df = new DecimalFormat(format);
        return df.format(number);
    }

    public static String abbreviateMiddle(String string) {
        int total = 20;
        char[] addressArray = string.toCharArray();
        // Keeps the first 10 and last 10 characters, so a 42-character address becomes 10 + "..."
        // + 10 = 23 characters; input shorter than 10 characters throws.
        String beginning = string.substring(0, total / 2);
        String end = string.substring(addressArray.length - (total / 2));

        return beginning + "..." + end;
    }

    public static void copyToClipboard(Activity activity, String string) {
        ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setText(string);
        ToastUtil.showQuick(activity.getResources().getString(R.string.copeFinish));
    }
}
