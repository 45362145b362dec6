package com.dornenia.sfctoken.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dornenia.framework.cache.DataStore;
import com.dornenia.sfctoken.AppStartTest;
import com.dornenia.sfctoken.R;
import com.dornenia.sfctoken.Stubs;
import com.dornenia.sfctoken.beans.UserBean;
import com.dornenia.sfctoken.net.ApiClient;
import com.dornenia.sfctoken.session.UserSession;
import com.dornenia.sfctoken.utils.Md5Util;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The account jobs against the token service stand-in over real HTTP. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    @Before
    public void setUp() throws Exception {
        Stubs.start();
    }

    @Test
    public void loginSavesTheUserAndOpensMain() {
        Stubs.service.addUser("alice", Md5Util.md5("secret1"));
        Stubs.service.addWallet("alice", "1111111111111111111111111111111111111111", "main");
        LoginActivity login = Stubs.open(LoginActivity.class, AppStartTest.launch());
        Stubs.type(login, R.id.login_etUnameInput, "alice");
        Stubs.type(login, R.id.login_etPasswordInput, "secret1");
        Stubs.click(login, R.id.login_tvBtnlogin);

        Stubs.await(login::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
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
        int before = Stubs.toasts();
        Stubs.click(login, R.id.login_tvBtnlogin);
        assertEquals(login.getString(R.string.ErrorCode_2002), Stubs.awaitToast(before));
        assertNotNull(ApiClient.cookieStore);
        assertTrue(ApiClient.cookieStore.getCookies().isEmpty());

        before = Stubs.toasts();
        Stubs.type(login, R.id.login_etUnameInput, "");
        Stubs.click(login, R.id.login_tvBtnlogin);
        assertEquals(login.getString(R.string.UserName), Stubs.awaitToast(before));
    }
}
