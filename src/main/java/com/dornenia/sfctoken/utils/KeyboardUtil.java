/*
 * Hides the soft keyboard for the given EditText's window; flag 0 sets no special hide conditions.
 */
package com.dornenia.sfctoken.utils;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class KeyboardUtil {
    public static void hideKeyboard(EditText editTextFriendCode) {
        InputMethodManager imm = (InputMethodManager) editTextFriendCode.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editTextFriendCode.getWindowToken(), 0);
    }
}
