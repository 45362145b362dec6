/*
 * Drives the account screens as a user would: login, registration, password reset, language
 * choice, the password re-check after an automatic login, an expired session, and the texts for
 * refused input. Each step types into fields or clicks views, then waits on Stubs for a screen to
 * finish or for a toast. Most tests first seed users, wallets or codes in Stubs.service. Results
 * are read from the next started activity and from the toast text. They are also read from the
 * app's shared state in UserSession, DataStore, ApiClient.cookieStore and PrefsUtil. The static
 * session carries over between screens, so the later steps of a test depend on the login that ran
 * before them.
 */
package com.dornenia.sfctoken.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornenia.framework.app.AppManager;
import com.dornenia.framework.cache.DataStore;
import com.dornenia.framework.utils.PrefsUtil;
import com.dornenia.framework.utils.locale.LocaleUtil;
import com.dornenia.sfctoken.AppStartTest;
import com.dornenia.sfctoken.R;
import com.dornenia.sfctoken.Stubs;
import com.dornenia.sfctoken.beans.UserBean;
import com.dornenia.sfctoken.net.ApiClient;
import com.dornenia.sfctoken.session.UserSession;
import com.dornenia.sfctoken.utils.Md5Util;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Locale;

/** The account jobs against the token service stand-in over real HTTP. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * Runs before every test, and every test below reaches Stubs.service or Stubs.open, so they
     * all rely on Stubs.start having run first.
     */
    @Before
    public void setUp() throws Exception {
        Stubs.start();
    }

    @After
    public void tearDown() {
        // JUnit runs @After whether the test passed or failed, so Stubs.settle also runs after a
        // failing test.
        Stubs.settle();
    }

    @Test
    public void loginSavesTheUserAndOpensMain() {
        // The user is stored with Md5Util.md5 of the password, while the screen is given the plain
        // password, "secret1".
        Stubs.service.addUser("alice", Md5Util.md5("secret1"));
        // The address is seeded without a 0x prefix, and the last assertion expects it with the
        // prefix once it reaches UserSession.
        Stubs.service.addWallet("alice", "1111111111111111111111111111111111111111", "main");
        LoginActivity login = Stubs.open(LoginActivity.class, AppStartTest.launch());
        Stubs.type(login, R.id.login_etUnameInput, "alice");
        Stubs.type(login, R.id.login_etPasswordInput, "secret1");
        Stubs.click(login, R.id.login_tvBtnlogin);

        // The login reply arrives over HTTP after the click, so the test waits for the screen to
        // finish before it reads the activity that was started next.
        Stubs.await(login::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // The user is kept in two places: it is persisted under the key "user" in DataStore, and
        // it is also held in the in-memory UserSession checked two lines below.
        UserBean saved = (UserBean) DataStore.getInstance(RuntimeEnvironment.getApplication()).getObject("user");
        assertEquals("alice", saved.getAccount());
        assertEquals("0x1111111111111111111111111111111111111111", UserSession.getUser().getWallet().get(0).getAddress());
    }

    @Test
    public void wrongPasswordShowsTheMappedTextAndDropsCookies() {
        Stubs.service.addUser("bob", Md5Util.md5("right"));
        LoginActivity login = Stubs.open(LoginActivity.class, new Intent());
        Stubs.type(login, R.id.login_etUnameInput, "bob");
        Stubs.type(login, R.id.login_etPasswordInput, "wrong");
        // Taking the toast count before the click lets awaitToast(before) tell the toast this
        // click causes apart from any shown earlier.
        int before = Stubs.toasts();
        Stubs.click(login, R.id.login_tvBtnlogin);
        // The service's refusal reaches the user as the string resource ErrorCode_2002, not as the
        // raw reply.
        assertEquals(login.getString(R.string.ErrorCode_2002), Stubs.awaitToast(before));
        assertNotNull(ApiClient.cookieStore);
        // After the refused login the cookie store exists but holds no cookie.
        assertTrue(ApiClient.cookieStore.getCookies().isEmpty());

        before = Stubs.toasts();
        // With the name cleared, the same button gives the UserName string as its toast.
        Stubs.type(login, R.id.login_etUnameInput, "");
        Stubs.click(login, R.id.login_tvBtnlogin);
        assertEquals(login.getString(R.string.UserName), Stubs.awaitToast(before));
    }

    @Test
    public void registerThroughCountryImageAndSmsCodes() {
        Stubs.service.addUser("carla89", Md5Util.md5("secret1"));
        LoginActivity login = Stubs.open(LoginActivity.class, AppStartTest.launch());
        Stubs.click(login, R.id.login_tvToRegister);
        // getNextStartedActivity hands over the intent LoginActivity started, so RegistActivity
        // opens exactly as the app asked.
        RegistActivity regist = Stubs.open(RegistActivity.class, shadowOf(login).getNextStartedActivity());

        Stubs.click(regist, R.id.register_countryContainer);
        ShadowActivity.IntentForResult pick = shadowOf(regist).getNextStartedActivityForResult();
        // The test checks the request code of the country pick, which the screen gets back with
        // the picker's result.
        assertEquals(20480, pick.requestCode);
        SettingNextActivity picker = Stubs.open(SettingNextActivity.class, pick.intent);
        RecyclerView list = picker.findViewById(R.id.settingNext_recycler);
        // The country list loads over HTTP and row 1 is clicked next, so the test waits until
        // there is more than one row.
        Stubs.await(() -> list.getAdapter().getItemCount() > 1);
        // The list needs a layout pass before getChildAt returns any row.
        list.measure(1000, 2000);
        list.layout(0, 0, 1000, 2000);
        list.getChildAt(1).performClick(); // 中国 +86
        // The picker's result is handed to the register screen by hand, matched to the intent the
        // screen started, since nothing delivers it between activities here.
        shadowOf(regist).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("中国", ((TextView) regist.findViewById(R.id.register_tvCountry)).getText().toString());

        Stubs.type(regist, R.id.register_etPhone, "13900000001");
        Stubs.click(regist, R.id.register_tvGetVerifyCode);
        // Asking for the SMS code first shows the image-code dialog, and the code only goes out
        // once that dialog is answered.
        answerImageCode(regist);

        Stubs.type(regist, R.id.register_etUsername, "carol01");
        Stubs.type(regist, R.id.register_etLoginPsw, "secret1");
        Stubs.type(regist, R.id.register_etLoginPswConfirm, "secret1");
        Stubs.type(regist, R.id.register_etInviteCode, "carla89"); // the code carla89's QR screen copies
        // A wrong SMS code comes first, to get the ErrorCode_2008 text; the real code is then read
        // from the service and typed over it.
        Stubs.type(regist, R.id.register_etVerifyCode, "x");
        int before = Stubs.toasts();
        Stubs.click(regist, R.id.register_tvRegister);
        assertEquals(regist.getString(R.string.ErrorCode_2008), Stubs.awaitToast(before));

        // The service keeps SMS codes under the country code and phone joined by a dash: the China
        // row gives 86, and with 13900000001 the key is "86-13900000001". The same form comes back
        // as the user's tel below.
        Stubs.type(regist, R.id.register_etVerifyCode, Stubs.service.lastSmsCode("86-13900000001"));
        Stubs.click(regist, R.id.register_tvRegister);
        Stubs.await(regist::isFinishing);
        assertEquals("carol01", UserSession.getUser().getAccount());
        assertEquals("86-13900000001", UserSession.getUser().getTel());
        // The invite code typed at registration is recorded as the new user's inviter.
        assertEquals("carla89", Stubs.service.inviterOf("carol01"));
    }

    @Test
    public void forgottenPasswordIsResetAndTheNewOneLogsIn() {
        // Dave's phone is stored with the 82 prefix, but the forget screen is given only the
        // digits, so the test expects the screen to add its country code before it asks for the
        // SMS code.
        Stubs.service.addUser("dave", Md5Util.md5("old111"), "82-1055500001", null);
        LoginActivity login = Stubs.open(LoginActivity.class, AppStartTest.launch());
        Stubs.click(login, R.id.login_tvForgetPassword);
        ForgetActivity forget = Stubs.open(ForgetActivity.class, shadowOf(login).getNextStartedActivity());
        Stubs.type(forget, R.id.forget_etLoginName, "dave");
        Stubs.type(forget, R.id.forget_etPhone, "1055500001");
        Stubs.click(forget, R.id.forget_tvGetVerifyCode);
        answerImageCode(forget);
        Stubs.type(forget, R.id.forget_etVerifyCode, Stubs.service.lastSmsCode("82-1055500001"));
        Stubs.type(forget, R.id.forget_etLoginPsw, "new222");
        Stubs.type(forget, R.id.forget_etLoginPswConfirm, "new222");
        Stubs.click(forget, R.id.forget_tvSubmit);
        Stubs.await(forget::isFinishing);

        // A fresh login screen with the new password proves that the reset reached the service;
        // the old password is not tried.
        LoginActivity again = Stubs.open(LoginActivity.class, new Intent());
        Stubs.type(again, R.id.login_etUnameInput, "dave");
        Stubs.type(again, R.id.login_etPasswordInput, "new222");
        Stubs.click(again, R.id.login_tvBtnlogin);
        Stubs.await(again::isFinishing);
        assertEquals("dave", UserSession.getUser().getAccount());
    }

    /** Types the code of the picture in the image-code dialog and waits for the SMS code to go out. */
    private static void answerImageCode(Activity activity) {
        // Null asks typeImageCode for the picture's own code, so the toast must be
        // SendCodeSuccess.
        assertEquals(activity.getString(R.string.SendCodeSuccess), typeImageCode(null));
    }

    /** Types the given code (null: the picture's) in the image-code dialog; answers the toast. */
    private static String typeImageCode(String code) {
        // The image-code dialog must be the latest dialog shown when this runs.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ImageView picture = dialog.findViewById(R.id.dialog_verify_image);
        // The picture loads over HTTP, and the test types only after it has arrived, the order a
        // user must follow.
        Stubs.await(() -> picture.getDrawable() != null);
        ((TextView) dialog.findViewById(R.id.dialogInput)).setText(code == null ? Stubs.service.lastImageCode() : code);
        int before = Stubs.toasts();
        // The positive button submits the typed code, and the toast it causes is returned to the
        // caller.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return Stubs.awaitToast(before);
    }

    @Test
    public void languageIsSavedAppliedAndLeadsBackToLogin() {
        LoginActivity login = Stubs.open(LoginActivity.class, AppStartTest.launch());
        Stubs.click(login, R.id.login_allLanguage);
        SettingLanguageActivity language = Stubs.open(SettingLanguageActivity.class, shadowOf(login).getNextStartedActivity());
        ViewGroup rows = language.findViewById(R.id.set_language_container);
        // Row 0 of the language rows is English, and qst_text_right saves the choice.
        rows.getChildAt(0).performClick(); // English
        Stubs.click(language, com.dornenia.framework.R.id.qst_text_right);

        // Saving stores the choice as the string preference "language".
        assertEquals("1", PrefsUtil.getString(language, "language"));
        // Saving closes the screen that opened the picker as well as the picker, then starts
        // LoginActivity afresh.
        assertTrue(login.isFinishing() && language.isFinishing());
        Intent next = shadowOf(language).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());

        LocaleUtil.setLanguage(language, "3");
        LoginActivity relogin = Stubs.open(LoginActivity.class, next);
        // The reopened login screen's resources must be configured for English.
        assertEquals(Locale.ENGLISH, relogin.getResources().getConfiguration().locale);

        // from the settings of a logged-in user, Save leads back to the home screen
        SettingActivity settings = Stubs.open(SettingActivity.class, new Intent());
        // A SettingActivity opened while the user is logged in leads the same picker's save to
        // MainActivity instead of LoginActivity.
        Stubs.click(settings, R.id.setting_language);
        language = Stubs.open(SettingLanguageActivity.class, shadowOf(settings).getNextStartedActivity());
        Stubs.click(language, com.dornenia.framework.R.id.qst_text_right);
        assertEquals(MainActivity.class.getName(), shadowOf(language).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void reVerifyByPasswordAfterAnAutomaticLogin() {
        // The first half only logs Erin in, so that a user is saved when MainActivity is launched
        // below.
        Stubs.service.addUser("erin", Md5Util.md5("secret5"));
        LoginActivity login = Stubs.open(LoginActivity.class, new Intent());
        Stubs.type(login, R.id.login_etUnameInput, "erin");
        Stubs.type(login, R.id.login_etPasswordInput, "secret5");
        Stubs.click(login, R.id.login_tvBtnlogin);
        Stubs.await(login::isFinishing);

        // With isFirstRun false and a user saved, launching MainActivity is expected to start
        // ValidatePasswordActivity rather than show the home screen.
        PrefsUtil.putBoolean(RuntimeEnvironment.getApplication(), "isFirstRun", false);
        MainActivity main = Stubs.open(MainActivity.class, AppStartTest.launch());
        Intent check = shadowOf(main).getNextStartedActivity();
        assertEquals(ValidatePasswordActivity.class.getName(), check.getComponent().getClassName());
        ValidatePasswordActivity validate = Stubs.open(ValidatePasswordActivity.class, check);
        // The validation screen reuses the login screen's field and button ids.
        Stubs.type(validate, R.id.login_etUnameInput, "erin");
        Stubs.type(validate, R.id.login_etPasswordInput, "secret5");
        Stubs.click(validate, R.id.login_tvBtnlogin);
        Stubs.await(validate::isFinishing);
        assertEquals("erin", UserSession.getUser().getAccount());
    }

    @Test
    public void expiredSessionClosesEveryScreenAndOpensLogin() {
        Stubs.service.addUser("frank", Md5Util.md5("secret6"));
        Stubs.service.addWallet("frank", "2222222222222222222222222222222222222222", "main");
        LoginActivity login = Stubs.open(LoginActivity.class, new Intent());
        Stubs.type(login, R.id.login_etUnameInput, "frank");
        Stubs.type(login, R.id.login_etPasswordInput, "secret6");
        Stubs.click(login, R.id.login_tvBtnlogin);
        Stubs.await(login::isFinishing);

        // From here every request from Frank's session is refused as expired, so the first load of
        // MainActivity fails.
        Stubs.service.expireSessions("frank");
        MainActivity main = Stubs.open(MainActivity.class, shadowOf(login).getNextStartedActivity());
        Stubs.await(main::isFinishing);
        // Every screen the app tracks is closed: AppManager has no top activity left.
        assertNull(AppManager.getTopActivity());
        // LoginActivity is started from the application, since no activity is left to start it.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void accountRulesAndRefusalsShowTheirTexts() {
        // Gina's recorded phone ends in 1, while both screens below are given the number ending in
        // 2.
        Stubs.service.addUser("gina07", Md5Util.md5("secret7"), "82-1077700001", null);
        RegistActivity regist = Stubs.open(RegistActivity.class, new Intent());
        Stubs.type(regist, R.id.register_etPhone, "1077700002");
        Stubs.click(regist, R.id.register_tvGetVerifyCode);
        // A wrong picture code gives the ErrorCode_2009 text, and no SMS code goes out.
        assertEquals(regist.getString(R.string.ErrorCode_2009), typeImageCode("wrong"));

        Stubs.type(regist, R.id.register_etUsername, "lettersonly");
        Stubs.type(regist, R.id.register_etVerifyCode, "123456");
        Stubs.type(regist, R.id.register_etLoginPsw, "secret7");
        Stubs.type(regist, R.id.register_etLoginPswConfirm, "secret7");
        Stubs.type(regist, R.id.register_etInviteCode, "FRIEND");
        int before = Stubs.toasts();
        Stubs.click(regist, R.id.register_tvRegister);
        // A name of letters alone is refused with the RegisterName text.
        assertEquals(regist.getString(R.string.RegisterName), Stubs.awaitToast(before));
        Stubs.type(regist, R.id.register_etUsername, "gina07");
        before = Stubs.toasts();
        Stubs.click(regist, R.id.register_tvRegister);
        // gina07 passes the name rule but already exists, so the service's refusal shows
        // ErrorCode_2004.
        assertEquals(regist.getString(R.string.ErrorCode_2004), Stubs.awaitToast(before));

        ForgetActivity forget = Stubs.open(ForgetActivity.class, new Intent());
        Stubs.type(forget, R.id.forget_etLoginName, "gina07");
        Stubs.type(forget, R.id.forget_etPhone, "1077700002");
        Stubs.type(forget, R.id.forget_etVerifyCode, "123456");
        Stubs.type(forget, R.id.forget_etLoginPsw, "new777");
        Stubs.type(forget, R.id.forget_etLoginPswConfirm, "new777");
        before = Stubs.toasts();
        Stubs.click(forget, R.id.forget_tvSubmit);
        // The reset is refused with ErrorCode_2019, because the phone differs from the one
        // recorded for gina07.
        assertEquals(forget.getString(R.string.ErrorCode_2019), Stubs.awaitToast(before));
    }
}
