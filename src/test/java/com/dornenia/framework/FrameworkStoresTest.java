/*
 * Checks, under Robolectric with a plain Application, the framework's local stores one by one: the
 * DataStore singleton, the preference helpers, the persisted cookie store, the database helper and
 * the string checks. Each test works only through the shared application context. Persistence is
 * shown by reading back through a fresh lookup or a new instance rather than through the object
 * that wrote the data.
 */
package com.dornenia.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.dornenia.framework.bean.CacheBean;
import com.dornenia.framework.cache.DataStore;
import com.dornenia.framework.db.DbUtils;
import com.dornenia.framework.db.sqlite.Selector;
import com.dornenia.framework.db.sqlite.WhereBuilder;
import com.dornenia.framework.utils.PrefsUtil;
import com.dornenia.framework.utils.StringUtils;
import com.dornenia.framework.utils.okHttp.cookie.store.PersistentCookieStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/** The framework's stores that the app's jobs rest on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FrameworkStoresTest {

    /**
     * Robolectric's application for the running test; every store below is reached through this
     * one context.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void dataStoreKeepsObjectsAndStringsUntilCleared() {
        DataStore store = DataStore.getInstance(context);
        // The string is read back through a second getInstance call, so the stored value must be
        // reachable from the singleton, not only from this local reference.
        store.put("trades", "{\"list\":[]}");
        store.put("list", new ArrayList<>(Arrays.asList("a", "b")));
        assertEquals("{\"list\":[]}", DataStore.getInstance(context).getString("trades"));
        assertEquals(Arrays.asList("a", "b"), store.getObject("list"));
        // getString answers null for a key that holds a non-string object, so objects and strings
        // kept in one store are told apart by their type.
        assertNull("a stored object is not a string", store.getString("list"));
        store.clear();
        // After clear, even the key that was written as a string reads back as no object.
        assertNull(store.getObject("trades"));
    }

    @Test
    public void prefsKeepValuesAndDefaults() {
        // With nothing stored, the given default "3" comes back; after remove, the plain getter
        // answers null rather than any default.
        assertEquals("3", PrefsUtil.getStringOrDefault(context, "language", "3"));
        PrefsUtil.putString(context, "language", "1");
        assertEquals("1", PrefsUtil.getString(context, "language"));
        // The boolean default true holds until false is written, which is the flag the app's start
        // reads to decide whether to show the guide.
        assertTrue(PrefsUtil.getBoolean(context, "isFirstRun", true));
        PrefsUtil.putBoolean(context, "isFirstRun", false);
        assertFalse(PrefsUtil.getBoolean(context, "isFirstRun", true));
        PrefsUtil.remove(context, "language");
        assertNull(PrefsUtil.getString(context, "language"));
    }

    @Test
    public void cookiesOutliveTheStoreAndGoWithRemoveAll() {
        HttpUrl url = HttpUrl.get("http://127.0.0.1:8080/service/services/auth/login");
        Cookie session = Cookie.parse(url, "SESSION=abc; Path=/");
        // Max-Age=0 gives this cookie an expiry already past, so the store must not hand it back
        // and only SESSION is expected.
        Cookie expired = Cookie.parse(url, "OLD=x; Path=/; Max-Age=0");
        new PersistentCookieStore(context).add(url, Arrays.asList(session, expired));

        // A new store instance over the same context still finds the cookie, so it was written to
        // persistent storage and not only kept in memory.
        PersistentCookieStore reopened = new PersistentCookieStore(context);
        assertEquals(1, reopened.get(url).size());
        assertEquals("abc", reopened.get(url).get(0).value());
        // Cookies are matched by host, so a request to another domain gets none of them.
        assertTrue("another host gets nothing", reopened.get(HttpUrl.get("http://example.org/")).isEmpty());

        reopened.removeAll();
        // A third instance shows that removeAll also cleared what had been persisted.
        assertTrue(new PersistentCookieStore(context).getCookies().isEmpty());
    }

    @Test
    public void dbSavesUpdatesQueriesAndDeletes() throws Exception {
        // CacheBean's key acts as its id, as the findById calls with "a" and "b" show.
        DbUtils db = DbUtils.create(context, "test.db");
        CacheBean a = new CacheBean();
        a.setCacheKey("a");
        a.setCacheData("first");
        a.setUpdateTime(10);
        CacheBean b = new CacheBean();
        b.setCacheKey("b");
        b.setCacheData("second");
        b.setUpdateTime(20);
        db.saveOrUpdateAll(Arrays.asList(a, b));
        a.setCacheData("changed");
        // saveOrUpdate on the already saved a must update its row; findById then reads the changed
        // data.
        db.saveOrUpdate(a);

        assertEquals("changed", db.findById(CacheBean.class, "a").getCacheData());
        // Only b has an updateTime above 15 (10 against 20), so the selector finds exactly one
        // row.
        assertEquals(1, db.findAll(Selector.from(CacheBean.class).where("updateTime", ">", 15)).size());
        db.delete(CacheBean.class, WhereBuilder.b("cacheKey", "=", "b"));
        assertNull(db.findById(CacheBean.class, "b"));
        db.deleteById(CacheBean.class, "a");
        assertTrue(db.findAll(Selector.from(CacheBean.class)).isEmpty());
    }

    @Test
    public void stringChecks() {
        // A leading decimal point is accepted, but an exponent, an empty string and a minus sign
        // are all rejected.
        assertTrue(StringUtils.isNumber("0.5") && StringUtils.isNumber("12") && StringUtils.isNumber(".5"));
        assertFalse(StringUtils.isNumber("1e5") || StringUtils.isNumber("") || StringUtils.isNumber("-1"));
        // Whitespace-only text counts as having no text, and the literal "null" counts as no
        // content.
        assertFalse(StringUtils.hasText("  ") || StringUtils.hasContent("null"));
        // hasParent is false for "-1" and for null, and true for a positive id string.
        assertFalse(StringUtils.hasParent("-1") || StringUtils.hasParent(null));
        assertTrue(StringUtils.hasParent("12"));
    }
}
