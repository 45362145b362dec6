/*
 * Drives the screens the mine tab leads to under Robolectric, from a logged-in main screen through
 * clicks and started activities to what each screen shows or what Stubs.service recorded. Each
 * test starts with openMine, follows the started screens with next or started, and waits with
 * Stubs.await wherever a screen fills from a service answer. Toast checks take Stubs.toasts()
 * before an action and pass that count to Stubs.awaitToast, so only a toast shown after the action
 * counts. The tests cover notice paging, the settings switches, the login password change,
 * feedback checks, the version check and its update, the web cookies, the agreement address and
 * the invite code.
 */
package com.dornenia.sfctoken.activity;

import static com.dornenia.sfctoken.fragment.MineJobsTest.awaitShown;
import static com.dornenia.sfctoken.fragment.MineJobsTest.choose;
import static com.dornenia.sfctoken.fragment.MineJobsTest.clickRow;
import static com.dornenia.sfctoken.fragment.MineJobsTest.layOut;
import static com.dornenia.sfctoken.fragment.MineJobsTest.next;
import static com.dornenia.sfctoken.fragment.MineJobsTest.openMine;
import static com.dornenia.sfctoken.fragment.MineJobsTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.dornenia.framework.utils.PrefsUtil;
import com.dornenia.sfctoken.R;
import com.dornenia.sfctoken.Stubs;
import com.dornenia.sfctoken.fragment.MineJobsTest;
import com.dornenia.sfctoken.activity.d_mine.GestureActivity;
import com.dornenia.sfctoken.activity.d_mine.WebShowActivity;
import com.dornenia.sfctoken.adapter.SystemAdapter;
import com.dornenia.sfctoken.application.myService.UpdateService;
import com.dornenia.sfctoken.net.ApiClient;
import com.dornenia.sfctoken.session.UserSession;
import com.dornenia.sfctoken.utils.FingerprintUtil;
import com.dornenia.sfctoken.utils.Md5Util;
import com.dornenia.sfctoken.utils.agreement.AgreementUrls;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.net.URL;
import java.util.Collections;

import javax.imageio.ImageIO;

import okhttp3.Cookie;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/** The screens the mine tab opens, from login on, against the service stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MineScreensJobsTest {

    /**
     * Runs before every test, so each one starts from a freshly prepared Stubs environment.
     */
    @Before
    public void setUp() throws Exception {
        Stubs.start();
        // The flag is static and outlives a test in the same JVM, so it is cleared here and
        // fingerprint support is set up again in each test.
        FingerprintUtil.initialized = false;
    }

    @After
    public void tearDown() {
        // Lets work left over from this test's screens finish before the next test starts.
        Stubs.settle();
    }

    @Test
    public void messageCentreListsNoticesAndOpensOne() {
        // The third argument is the notice's language, as in the paging test below.
        Stubs.service.addNotice("Fees change", "Transfer fees drop on Monday.", "3");
        MainActivity main = openMine("mona89");
        Stubs.click(main, R.id.fmine_messagecenter);
        SystemActivity centre = next(SystemActivity.class);
        XRecyclerView list = centre.findViewById(R.id.system_recyclerView);
        // The list fills only after the service answers, so the test waits for at least one row
        // before it clicks row 0.
        Stubs.await(() -> list.getAdapter().getItemCount() > 0);

        clickRow(list, 0);
        SystemDetailActivity detail = next(SystemDetailActivity.class);
        TextView content = detail.findViewById(R.id.systemDetail_content);
        // The detail text also arrives asynchronously; once it matches, the title is set as well
        // and can be read straight away.
        Stubs.await(() -> "Transfer fees drop on Monday.".contentEquals(content.getText()));
        assertEquals("Fees change", ((TextView) detail.findViewById(R.id.systemDetail_title)).getText().toString());
    }

    @Test
    public void messageCentrePagesOnAfterTheLastNotice() {
        // a language of its own, so only these notices come back
        for (int i = 1; i <= 12; i++) {
            // Twelve notices are more than the first page of ten holds, so exactly two are left
            // for the second page.
            Stubs.service.addNotice("Notice " + i, "Text " + i, "7");
        }
        MainActivity main = openMine("paige89");
        // The language is set before the message centre opens, so SystemActivity sends "7" with
        // its first request.
        PrefsUtil.putString(main, "language", "7");
        Stubs.click(main, R.id.fmine_messagecenter);
        SystemActivity centre = next(SystemActivity.class);
        XRecyclerView list = centre.findViewById(R.id.system_recyclerView);
        // A first page holds ten rows, so with twelve notices the first answer stops at ten.
        Stubs.await(() -> list.getAdapter().getItemCount() == 10);

        SystemAdapter rows = (SystemAdapter) list.getAdapter();
        // The newest notice comes first: page one runs from "Notice 12" down to "Notice 3".
        assertEquals("Notice 12", rows.datas.get(0).getTitle());

        // at the end of the list a pull-up asks for the notices after the last one shown
        layOut(list);
        // XRecyclerView checks for the end of the list when scrolling goes idle, so this call is
        // what starts the next page's request.
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        // The second page adds "Notice 2" and "Notice 1": 10 + 2 = 12 rows.
        Stubs.await(() -> rows.getItemCount() == 12);
        // Row 9 is still "Notice 3", so the second page was appended after the first and did not
        // replace it.
        assertEquals("Notice 3", rows.datas.get(9).getTitle());
        assertEquals("Notice 1", rows.datas.get(11).getTitle());
        clickRow(list, 11);
        // The clicked row's id is passed to the detail screen as the "id" extra.
        assertEquals(rows.datas.get(11).getId(), started(SystemDetailActivity.class).getStringExtra("id"));
    }

    @Test
    public void settingsLeadToTheSettingScreens() throws Exception {
        MainActivity main = openMine("seth89");
        Stubs.click(main, R.id.fmine_settings);
        SettingActivity settings = next(SettingActivity.class);

        ((Switch) settings.findViewById(R.id.setting_gesture)).setChecked(true);
        // Turning the gesture switch on starts GestureActivity.
        assertNotNull(started(GestureActivity.class));

        // This device has no fingerprint sensor: the switch turns back off with the reason.
        int before = Stubs.toasts();
        Switch fingerprint = settings.findViewById(R.id.setting_fingerprint);
        fingerprint.setChecked(true);
        assertEquals(settings.getString(R.string.setting_fingerprint_unsupported), Stubs.awaitToast(before));
        assertFalse(fingerprint.isChecked());
        // The preference key ends in the user id, so the fingerprint choice is kept per account
        // and stays false here.
        assertFalse(PrefsUtil.getBoolean(settings, "isUsePrinter" + UserSession.getUser().getUserId(), false));

        Stubs.click(settings, R.id.setting_loginPassword);
        assertNotNull(started(LoginPassChangeActivity.class));
        Thread.sleep(1100); // the screen takes one tap a second
        Stubs.click(settings, R.id.setting_language);
        // The language screen is opened with a "tag" extra of 1.
        assertEquals(1, started(SettingLanguageActivity.class).getIntExtra("tag", 0));
    }

    @Test
    public void loginPasswordChangeLogsOutAndTheNewPasswordHolds() throws Exception {
        MainActivity main = openMine("pat89");
        Stubs.click(main, R.id.fmine_settings);
        SettingActivity settings = next(SettingActivity.class);
        Stubs.click(settings, R.id.setting_loginPassword);
        LoginPassChangeActivity change = next(LoginPassChangeActivity.class);

        // Only the old password is wrong, and the two new ones match, so the only check that can
        // fail is the old-password check.
        Stubs.type(change, R.id.ac_login_pass_change_old, "wrong1");
        Stubs.type(change, R.id.ac_login_pass_change_new_one, "secret2");
        Stubs.type(change, R.id.ac_login_pass_change_new_two, "secret2");
        int before = Stubs.toasts();
        Stubs.click(change, com.dornenia.framework.R.id.qst_text_right);
        assertEquals(change.getString(R.string.ErrorCode_2010), Stubs.awaitToast(before));

        // The old password is now the one the account logs in with, but the confirmation differs
        // from the new password.
        Stubs.type(change, R.id.ac_login_pass_change_old, "secret1");
        Stubs.type(change, R.id.ac_login_pass_change_new_two, "secret3");
        before = Stubs.toasts();
        Stubs.click(change, com.dornenia.framework.R.id.qst_text_right);
        assertEquals(change.getString(R.string.SurePasswordError), Stubs.awaitToast(before));

        // With the confirmation fixed, the change goes through. The screen finishes, LoginActivity
        // starts, the session ends and ApiClient's cookie store is emptied.
        Stubs.type(change, R.id.ac_login_pass_change_new_two, "secret2");
        Stubs.click(change, com.dornenia.framework.R.id.qst_text_right);
        Stubs.await(change::isFinishing);
        assertNotNull(started(LoginActivity.class));
        assertFalse(UserSession.isUserLogin());
        assertTrue(ApiClient.cookieStore.getCookies().isEmpty());

        // A fresh login with the new password must succeed, which shows the service keeps the
        // change.
        LoginActivity login = Stubs.open(LoginActivity.class, new Intent());
        Stubs.type(login, R.id.login_etUnameInput, "pat89");
        Stubs.type(login, R.id.login_etPasswordInput, "secret2");
        Stubs.click(login, R.id.login_tvBtnlogin);
        Stubs.await(login::isFinishing);
        assertEquals("pat89", UserSession.getUser().getAccount());
    }

    @Test
    public void feedbackIsSentOnlyWithAddressAndText() {
        MainActivity main = openMine("fay89");
        Stubs.click(main, R.id.fmine_contactus);
        AdvicesActivity advices = next(AdvicesActivity.class);

        // The address is filled but the text is empty, so the missing-content message comes first.
        Stubs.type(advices, R.id.advices_content_email, "fay@mail.example");
        int before = Stubs.toasts();
        Stubs.click(advices, R.id.advices_commit);
        assertEquals(advices.getString(R.string.请输入反馈内容), Stubs.awaitToast(before));
        // The text is filled, but the address has no dot after the host part, so the address check
        // fails.
        Stubs.type(advices, R.id.advices_content_email, "fay@mail");
        Stubs.type(advices, R.id.advices_content, "The market tab is slow");
        before = Stubs.toasts();
        Stubs.click(advices, R.id.advices_commit);
        assertEquals(advices.getString(R.string.email_error), Stubs.awaitToast(before));

        // With both fields valid the feedback is sent, the success toast shows, the screen
        // finishes and Stubs.service holds the text.
        Stubs.type(advices, R.id.advices_content_email, "fay@mail.example");
        before = Stubs.toasts();
        Stubs.click(advices, R.id.advices_commit);
        assertEquals(advices.getString(R.string.操作成功), Stubs.awaitToast(before));
        assertTrue(advices.isFinishing());
        assertTrue(Stubs.service.feedbackTexts().contains("The market tab is slow"));
    }

    @Test
    public void aboutChecksTheVersionAndOpensTheAgreement() throws Exception {
        MainActivity main = openMine("abe89");
        // Language "1" is the one both the agreement address and the version-log address are built
        // for later in this test.
        PrefsUtil.putString(main, "language", "1");
        Stubs.click(main, R.id.fmine_aboutus);
        AboutActivity about = next(AboutActivity.class);

        int before = Stubs.toasts();
        Stubs.click(about, R.id.about_checkUpdate);
        // The installed version matches the service's 1.0.0, so there is nothing to update. The
        // service's version answer is still saved under "version_message".
        assertEquals(about.getString(R.string.已是最新版本), Stubs.awaitToast(before));
        assertTrue(PrefsUtil.getString(about, "version_message").contains("\"number\":\"1.0.0\""));

        // an older build: the service's version is an update
        PackageInfo info = shadowOf(about.getPackageManager()).getInternalMutablePackageInfo(about.getPackageName());
        // With 0.9.3 installed, the service's 1.0.0 is newer: a dialog appears, and choosing
        // download_now starts UpdateService.
        info.versionName = "0.9.3";
        Stubs.click(about, R.id.about_checkUpdate);
        Stubs.await(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        choose(about.getString(R.string.download_now));
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(UpdateService.class.getName(), service.getComponent().getClassName());

        Stubs.click(about, R.id.about_agreement);
        Intent page = started(WebShowActivity.class);
        // The agreement link is the one AgreementUrls gives for language "1", and the WebView
        // loads that same address.
        assertEquals(AgreementUrls.getAgreementUrl("1"), page.getStringExtra("link"));
        WebShowActivity web = Stubs.open(WebShowActivity.class, page);
        WebView view = web.findViewById(R.id.ac_web_show_wb);
        assertEquals(AgreementUrls.getAgreementUrl("1"), shadowOf(view).getLastLoadedUrl());

        // the version log comes from the files host and lists the service's versions
        Stubs.click(about, R.id.about_updateHistory);
        web = Stubs.open(WebShowActivity.class, started(WebShowActivity.class));
        String log = shadowOf((WebView) web.findViewById(R.id.ac_web_show_wb)).getLastLoadedUrl();
        // The log address is the files host followed by the versionlist path and the current
        // language.
        assertEquals(System.getProperty("sfc.files.url") + "api/user/versionlist?language=1", log);
        // The page is fetched with a separate OkHttpClient to check that it lists the service's
        // version and its note.
        String html = new OkHttpClient().newCall(new Request.Builder().url(log).build()).execute().body().string();
        assertTrue(html, html.contains("1.0.0") && html.contains("First release"));
    }

    @Test
    public void aboutComparesAnInstalledVersionOfFewerPartsAsIfZeroFollowed() {
        MainActivity main = openMine("abf89");
        Stubs.click(main, R.id.fmine_aboutus);
        AboutActivity about = next(AboutActivity.class);
        // an installed 1.0 against the service's 1.0.0
        PackageInfo info = shadowOf(about.getPackageManager()).getInternalMutablePackageInfo(about.getPackageName());
        // Installed "1.0" against the service's "1.0.0": the parts 1, 0 are compared with 1, 0, 0,
        // and the missing third part counts as 0. Nothing is newer, so the already-latest toast
        // shows.
        info.versionName = "1.0";
        int before = Stubs.toasts();
        Stubs.click(about, R.id.about_checkUpdate);
        assertEquals(about.getString(R.string.已是最新版本), Stubs.awaitToast(before));
    }

    @Test
    public void webPageGetsEveryCookieOfTheSession() {
        MainActivity main = openMine("webb89");
        HttpUrl service = HttpUrl.get(System.getProperty("sfc.service.url"));
        // An extra cookie for the service host is added next to the session cookie. Opening the
        // web page must copy both into the WebView's CookieManager for the files host.
        ApiClient.cookieStore.add(service, Collections.singletonList(Cookie.parse(service, "lang=1; Path=/")));
        Stubs.open(WebShowActivity.class, new Intent(main, WebShowActivity.class)
                .putExtra("link", System.getProperty("sfc.files.url") + "scf/").putExtra("title", "Web"));
        String cookies = CookieManager.getInstance().getCookie(System.getProperty("sfc.files.url") + "scf/");
        assertTrue(cookies, cookies.contains("SFCSESSION=") && cookies.contains("lang=1"));
    }

    @Test
    public void agreementPageLoadsItsUrlGivingAMissingSchemeHttp() {
        AgreementActivity page = Stubs.open(AgreementActivity.class, new Intent()
                .putExtra("title", "Agreement").putExtra("url", "www.agreement.example/agreement.html"));
        WebView view = page.findViewById(R.id.webView);
        assertEquals("http://www.agreement.example/agreement.html", shadowOf(view).getLastLoadedUrl());
    }

    @Test
    public void inviteQrShowsTheCodeFromTheServiceAndCopies() throws Exception {
        MainActivity main = openMine("quinn89");
        Stubs.click(main, R.id.fmine_qrcode);
        QrcodeActivity qr = next(QrcodeActivity.class);
        assertEquals("quinn89", ((TextView) qr.findViewById(R.id.qrcode_account)).getText().toString());
        // the stand-in's picture: a QR code of the invite code, 148 pixels wide
        awaitShown((ImageView) qr.findViewById(R.id.qrcode_codeimage), 148);

        ClipboardManager clipboard = (ClipboardManager) qr.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy-code button puts the account name, used as the invite code, on the clipboard.
        Stubs.click(qr, R.id.qrcode_copyCode);
        assertEquals("quinn89", clipboard.getText().toString());
        // the picture the screen loads is a QR code of that same code
        BufferedImage png = ImageIO.read(new URL(System.getProperty("sfc.files.url") + UserSession.getUser().getQrCode()));
        int[] pixels = png.getRGB(0, 0, png.getWidth(), png.getHeight(), null, 0, png.getWidth());
        assertEquals("quinn89", new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(png.getWidth(), png.getHeight(), pixels)))).getText());
        // Running the main looper's pending frame before the second click keeps it from being
        // dropped, because ButterKnife takes one click per frame.
        shadowOf(Looper.getMainLooper()).idle();
        Stubs.click(qr, R.id.qrcode_copyUrl);
        // The copy-address button copies the user's download url.
        assertEquals(UserSession.getUser().getDownloadurl(), clipboard.getText().toString());
    }
}
