/*
 * Sends the two local broadcasts through LocalBroadcastManager while several screens are open,
 * then checks what each screen does. EXIT_APP without a type leads only the top screen to show a
 * dialog. With EXIT_TYPE "forbidden_app", every screen shows one, and confirming it starts
 * LoginActivity, finishes the open screens and ends the session. IM_EVENT with EVENT_TYPE
 * "weChatPay" passes the payment result to the open screens: a failure only toasts, while success
 * also finishes the material screen.
 */
package com.dornenia.sfctoken.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.dornenia.sfctoken.R;
import com.dornenia.sfctoken.Stubs;
import com.dornenia.sfctoken.fragment.MineJobsTest;
import com.dornenia.sfctoken.session.UserSession;
import com.dornenia.sfctoken.utils.Md5Util;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The local broadcasts every screen of MyBaseActivity listens to: "EXIT_APP" and "IM_EVENT". */
@RunWith(RobolectricTestRunner.class)
public class BroadcastJobsTest {

    /**
     * Every test logs in through Stubs.service, so Stubs.start must have run first.
     */
    @Before
    public void setUp() throws Exception {
        Stubs.start();
    }

    @After
    public void tearDown() {
        // JUnit runs this even after a failed test.
        Stubs.settle();
    }

    private static void send(MainActivity context, Intent intent) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        // sendBroadcast only queues delivery on the main looper, so the looper is idled before the
        // test reads any dialog.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String message(Dialog dialog) {
        // An AlertDialog shows its message text in the view with id android.R.id.message.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void exitAppTellsTheUserAndLogsOut() {
        Stubs.service.addUser("exit1", Md5Util.md5("secret1"));
        MainActivity main = MainJobsTest.openMain("exit1", "secret1").get();
        // A second screen on top of MainActivity lets the tests tell what the top screen does from
        // what every screen does.
        AdvicesActivity top = Stubs.open(AdvicesActivity.class, new Intent(main, AdvicesActivity.class));

        // logged in elsewhere: only the top screen says so
        int shown = ShadowDialog.getShownDialogs().size();
        send(main, new Intent("EXIT_APP"));
        // Exactly one more dialog means only the top screen reacted.
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
        assertEquals("您的账号在其他设备登录，请重新登录", message(ShadowDialog.getLatestDialog()));

        // a disabled account: every screen says so, and its confirm logs out
        shown = ShadowDialog.getShownDialogs().size();
        send(main, new Intent("EXIT_APP").putExtra("EXIT_TYPE", "forbidden_app"));
        // At least two new dialogs: MainActivity and the screen on top each show one.
        assertTrue(ShadowDialog.getShownDialogs().size() >= shown + 2);
        AlertDialog forbidden = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("您的账号已被禁用", message(forbidden));
        forbidden.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The confirm's effects are queued on the main looper, so it is idled before the test
        // checks the screens and the session.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(MineJobsTest.started(LoginActivity.class));
        assertTrue(main.isFinishing());
        assertTrue(top.isFinishing());
        assertFalse(UserSession.isUserLogin());
    }

    @Test
    public void imEventHandsItsTypeToTheOpenScreens() {
        Stubs.service.addUser("imevent1", Md5Util.md5("secret1"));
        MainActivity main = MainJobsTest.openMain("imevent1", "secret1").get();
        MaterialDetailActivity material = Stubs.open(MaterialDetailActivity.class,
                new Intent(main, MaterialDetailActivity.class).putExtra("id", Stubs.service.contentId("数据结构考研笔记")));
        TextView pay = material.findViewById(R.id.materialDetail_pay);
        // The pay text appears only once the material has loaded, so the broadcasts below reach a
        // screen that is ready.
        Stubs.await(() -> "确认支付".equals(pay.getText().toString()));

        int before = Stubs.toasts();
        send(main, new Intent("IM_EVENT").putExtra("EVENT_TYPE", "weChatPay").putExtra("info", "fail"));
        assertEquals("支付失败", Stubs.awaitToast(before));
        // A failed payment keeps the material screen open.
        assertFalse(material.isFinishing());

        before = Stubs.toasts();
        send(main, new Intent("IM_EVENT").putExtra("EVENT_TYPE", "weChatPay").putExtra("info", "success"));
        assertEquals("支付成功", Stubs.awaitToast(before));
        // A successful payment closes the material screen but leaves MainActivity open.
        assertTrue(material.isFinishing());
        assertFalse(main.isFinishing());
    }
}
