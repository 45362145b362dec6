/*
 * Inflates each layout listed in TAP_TARGETS into a frame on a bare activity, measures and lays it
 * out at exactly 480 by 800 pixels, and checks every listed view id in it. Each view must be shown
 * with a visible rectangle, be at least 40dp tall and show non-empty text or a drawable somewhere
 * inside it; a TextView must also declare a minimum height of 40dp. FIELDS then checks the exact
 * input type of the password and price fields. layOut replaces the activity's content for each
 * row, so only one layout is on screen at a time.
 */
package com.dornenia.sfctoken;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Rect;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The views the jobs are tapped through, each screen laid out at 480×800 (robolectric.properties):
 * each shows, at least 40dp high (a text button by its own minimum), with a label or picture in
 * it; the wallet password fields hide what is typed, and the course price takes whole numbers
 * only (the screen parses it as an int).
 */
@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {

    /**
     * The first element of each row is the layout and the rest are ids looked up in it; a layout
     * may appear in both tables.
     */
    private static final int[][] TAP_TARGETS = {
            {R.layout.activity_walletdetail, R.id.walletDetail_exportMnemonic, R.id.mLlWalletDetailMod, R.id.login_ivPasswordVisible},
            {R.layout.activity_set_wallet_header, R.id.ac_wallet_set_image, R.id.ac_wallet_set_name},
            {R.layout.fragment_ai, R.id.fai_assetsNumber_one, R.id.mLl_is_open_password},
            {R.layout.activity_aiwalletpage, R.id.walletPage_walletChoice},
            {R.layout.activity_withdraw, R.id.walletPage_walletChoice, R.id.mLl_change_coin},
            {R.layout.activity_one_key_reset, R.id.mLL_reset_wallet_choice},
            {R.layout.adapter_address, R.id.adapter_addressChoose, R.id.adapter_addressDel, R.id.adapter_addressChooseIcon},
            {R.layout.adapter_wish, R.id.adapter_wishEdit, R.id.adapter_wishDel},
            {R.layout.fragment_wallet, R.id.fwallet_addNewAssets_new, R.id.mIvWalletQrcode, R.id.mIvAddressCopy},
            {R.layout.adapter_coinassets, R.id.adapter_coinListState},
            {R.layout.activity_coinlist, R.id.coinlist_cancel},
            {R.layout.activity_validate_printer, R.id.mIV_week_up_printer},
            {R.layout.activity_courseup, R.id.courseUp_canSign, R.id.courseUp_isOne2More},
            {R.layout.activity_information, R.id.information_header, R.id.information_hiddenSchool},
            {R.layout.activity_login, R.id.login_tvBtnlogin, R.id.login_tvToRegister},
            {R.layout.activity_main, R.id.main_home, R.id.main_ai, R.id.main_market, R.id.main_mine},
            {R.layout.fragment_mine, R.id.fmine_settings, R.id.fmine_logout},
            {R.layout.activity_come_out, R.id.ac_come_out_six},
    };

    /**
     * The text class with the password variation is compared as the whole input-type value, so any
     * further flag on a field fails the check.
     */
    private static final int PASSWORD = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;

    /**
     * Each row holds the layout, the field id and the expected input type.
     */
    private static final int[][] FIELDS = {
            {R.layout.activity_aiwalletpage, R.id.walletPage_walletPassword, PASSWORD},
            {R.layout.activity_withdraw, R.id.walletPage_walletPassword, PASSWORD},
            {R.layout.activity_one_key_reset, R.id.mET_reset_wallet_password, PASSWORD},
            {R.layout.activity_courseup, R.id.courseUp_price, InputType.TYPE_CLASS_NUMBER},
    };

    @Test
    public void tapTargetsShowAtAFingerSizeAndPasswordsHide() {
        Activity screen = Robolectric.setupActivity(Activity.class);
        // Converts dp to pixels at the test's density; at a density of 1.5, for example, the 40dp
        // floor is 60 pixels.
        float dp = screen.getResources().getDisplayMetrics().density;
        for (int[] row : TAP_TARGETS) {
            View root = layOut(screen, row[0]);
            for (int i = 1; i < row.length; i++) {
                // An id missing from the layout gives null here, so the next check fails with an
                // exception rather than with its message.
                View target = root.findViewById(row[i]);
                Rect shown = new Rect();
                String name = screen.getResources().getResourceEntryName(row[i]);
                // getGlobalVisibleRect answers false when no part of the view is on screen, which
                // also catches a view pushed below the 800-pixel frame.
                assertTrue(name + " is on the screen", target.isShown() && target.getGlobalVisibleRect(shown));
                // The message gives the height in dp, so a failure shows how far the view falls
                // short.
                assertTrue(name + " is " + shown.height() / dp + "dp high", shown.height() >= 40 * dp);
                assertTrue(name + " shows a label or picture", showsSomething(target));
                // Robolectric's text is taller than a device's: a text button needs its own minimum
                assertTrue(name + " keeps 40dp on a device", !(target instanceof TextView) || target.getMinimumHeight() >= 40 * dp);
            }
        }
        for (int[] field : FIELDS) {
            // The cast assumes each listed field is a TextView, an EditText for example.
            assertEquals(field[2], ((TextView) layOut(screen, field[0]).findViewById(field[1])).getInputType());
        }
    }

    private static View layOut(Activity screen, int layout) {
        FrameLayout frame = new FrameLayout(screen);
        // With attachToRoot true, inflation adds the layout into the frame, and the frame is what
        // gets returned and searched.
        screen.getLayoutInflater().inflate(layout, frame, true);
        screen.setContentView(frame);
        // EXACTLY fixes the frame at 480×800 whatever the layout asks for, and laying it out at
        // the origin puts visible rectangles in screen pixels.
        frame.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        frame.layout(0, 0, 480, 800);
        return frame;
    }

    private static boolean showsSomething(View view) {
        // A view that is invisible or gone counts as showing nothing, even if it holds text or a
        // drawable.
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        // ImageView is checked before TextView; a TextView with only compound drawables and no
        // text counts as empty.
        if (view instanceof ImageView) {
            return ((ImageView) view).getDrawable() != null;
        }
        if (view instanceof TextView) {
            return ((TextView) view).getText().length() > 0;
        }
        // Any other view is judged by its children: a childless plain View shows nothing, and one
        // visible child with text or a picture is enough.
        boolean any = false;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            any |= showsSomething(((ViewGroup) view).getChildAt(i));
        }
        return any;
    }
}
