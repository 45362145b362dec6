package com.dornenia.sfctoken;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dornenia.framework.app.AppManager;
import com.dornenia.framework.cache.DataStore;
import com.dornenia.framework.utils.PrefsUtil;
import com.dornenia.sfctoken.activity.LoginActivity;
import com.dornenia.sfctoken.application.SFCApplication;
import com.dornenia.sfctoken.session.UserSession;
import com.dornenia.sfctoken.net.ApiClient;

import butterknife.internal.DebouncingOnClickListener;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Map;

import okhttp3.Dispatcher;
import java.util.function.BooleanSupplier;

import stubs.ethnode.EthNode;
import stubs.service.ServiceStub;

/**
 * The token service and the Ethereum node stand-ins on loopback, started once, with the app
 * pointed at them through its settings; and the waits the app's network jobs need.
 */
public final class Stubs {

    public static ServiceStub service;

    public static EthNode node;

    private Stubs() {
    }

    /**
     * Starts the stand-ins once; each call also drops what an earlier test left in the app's
     * static memory (the session's user, the DataStore bound to that test's files dir, a click
     * ButterKnife still holds back), the earlier tests' apps on the EventBus, and the service the
     * app's start started (ApplicationJobsTest).
     */
    public static synchronized void start() throws Exception {
        AppManager.sharedData.clear();
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
        Field subscribers = EventBus.class.getDeclaredField("typesBySubscriber");
        subscribers.setAccessible(true);
        for (Object app : new ArrayList<>(((Map<?, ?>) subscribers.get(EventBus.getDefault())).keySet())) {
            if (app instanceof SFCApplication && app != RuntimeEnvironment.getApplication()) {
                EventBus.getDefault().unregister(app);
            }
        }
        Field store = DataStore.class.getDeclaredField("instance");
        store.setAccessible(true);
        store.set(null, null);
        allowClicks();
        startServers();
    }

    /**
     * Starts the stand-ins once and points the app's settings at them; the tests' application
     * (TestSFCApplication) calls it before the app's own start, which already asks the node.
     */
    public static synchronized void startServers() throws Exception {
        if (service != null) {
            return;
        }
        // Retrofit delivers callbacks on the main thread only on Android's VM, as on a device.
        System.setProperty("java.vm.name", "Dalvik");
        node = new EthNode();
        node.start(0);
        service = new ServiceStub();
        service.setEthNode(node);
        service.start(0);
        System.setProperty("sfc.service.url", service.baseUrl());
        System.setProperty("sfc.eth.url", node.url());
        // avatars, QR codes, game and banner pictures: paths relative to the service's host root
        System.setProperty("sfc.files.url", service.baseUrl().replace("service/", ""));
    }

    /**
     * Waits until the app's requests, and those their callbacks make, have answered and run, so
     * that none answers the next test (every job test calls it after each test).
     */
    public static void settle() {
        Dispatcher calls = ApiClient.getHttpClient().dispatcher();
        do {
            await(() -> calls.runningCallsCount() == 0 && calls.queuedCallsCount() == 0);
            shadowOf(Looper.getMainLooper()).idle();
        } while (calls.runningCallsCount() > 0 || calls.queuedCallsCount() > 0);
    }

    /**
     * ButterKnife takes no click until a message re-enables it; one left pending by an earlier
     * test, or by a screen that closed, is gone with that looper.
     */
    public static void allowClicks() {
        try {
            Field clicks = DebouncingOnClickListener.class.getDeclaredField("enabled");
            clicks.setAccessible(true);
            clicks.set(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until the condition holds (the network answers on other threads). */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out waiting");
    }

    /**
     * Logs the account in from the app's start, as a later run (no guide) goes; answers the login
     * screen once it has ended, having started home.
     */
    public static LoginActivity logIn(String account, String password) {
        // what an earlier screen of the test still waits for must not meet the next user
        settle();
        UserSession.clearUser();
        PrefsUtil.putBoolean(RuntimeEnvironment.getApplication(), "isFirstRun", false);
        LoginActivity login = open(LoginActivity.class, AppStartTest.launch());
        type(login, R.id.login_etUnameInput, account);
        type(login, R.id.login_etPasswordInput, password);
        click(login, R.id.login_tvBtnlogin);
        shadowOf(Looper.getMainLooper()).idle();
        await(login::isFinishing);
        return login;
    }

    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
    }

    public static int toasts() {
        return ShadowToast.shownToastCount();
    }

    /** Waits for a toast after the given count of shown toasts and answers its text. */
    public static String awaitToast(int before) {
        await(() -> ShadowToast.shownToastCount() > before);
        View view = ShadowToast.getLatestToast().getView();
        return ((TextView) view.findViewById(R.id.tv_toast_msg)).getText().toString();
    }
}
