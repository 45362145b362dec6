/*
 * Mirrors cookies between an in-memory map and SharedPreferences, one JSON string per cookie under
 * the same key. The constructor loads every saved entry back through decode. add updates the map
 * and the preferences with one editor. get and getCookies read only the map and filter out expired
 * cookies without removing them. add, get, getCookies and removeAll are synchronized on the
 * instance, which guards the shared map.
 */
package com.dornenia.framework.utils.okHttp.cookie.store;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * Keeps the cookies in memory and in the preferences file "CookiePrefsFile", so a new instance
 * (a new process) finds them again. A cookie is keyed by its name, domain and path, so a newer
 * one replaces the older; expired cookies are dropped when read.
 */
public class PersistentCookieStore implements CookieStore {

    private static final String PREFS = "CookiePrefsFile";

    private final SharedPreferences prefs;

    /**
     * Maps each cookie's key, as built by key(), to the cookie, and keeps insertion order.
     */
    private final Map<String, Cookie> cookies = new LinkedHashMap<>();

    private final Gson gson = new Gson();

    public PersistentCookieStore(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            // An entry that does not decode is skipped: it stays in the preferences file but is
            // left out of memory.
            Cookie cookie = decode(String.valueOf(entry.getValue()));
            if (cookie != null) {
                cookies.put(entry.getKey(), cookie);
            }
        }
    }

    private static String key(Cookie cookie) {
        return cookie.name() + "@" + cookie.domain() + cookie.path();
    }

    @Override
    public synchronized void add(HttpUrl url, List<Cookie> newCookies) {
        SharedPreferences.Editor editor = prefs.edit();
        for (Cookie cookie : newCookies) {
            String key = key(cookie);
            // A cookie that arrives already expired, which is how a server deletes one, removes
            // the stored copy instead of being saved.
            if (cookie.expiresAt() < System.currentTimeMillis()) {
                cookies.remove(key);
                editor.remove(key);
            } else {
                cookies.put(key, cookie);
                editor.putString(key, encode(cookie));
            }
        }
        // apply writes to disk in the background; the map is already up to date, so reads on this
        // instance see the change at once.
        editor.apply();
    }

    @Override
    public synchronized List<Cookie> get(HttpUrl url) {
        List<Cookie> result = new ArrayList<>();
        // Goes through getCookies so expired cookies are dropped first; Cookie.matches then checks
        // the domain, path and secure flag against the url.
        for (Cookie cookie : getCookies()) {
            if (cookie.matches(url)) {
                result.add(cookie);
            }
        }
        return result;
    }

    @Override
    public synchronized List<Cookie> getCookies() {
        List<Cookie> result = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (Cookie cookie : cookies.values()) {
            // An expired cookie stays in the map and the file until a cookie with the same key
            // replaces it or removeAll runs; it is only left out of the result.
            if (cookie.expiresAt() >= now) {
                result.add(cookie);
            }
        }
        return result;
    }

    @Override
    public synchronized boolean removeAll() {
        cookies.clear();
        // commit writes synchronously and returns whether the write succeeded, which becomes the
        // result of removeAll.
        return prefs.edit().clear().commit();
    }

    private String encode(Cookie cookie) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("name", cookie.name());
        map.put("value", cookie.value());
        // The long is written as a JSON number; Gson reads it back into a Map<String, Object> as a
        // Double, so decode casts it to Number.
        map.put("expiresAt", cookie.expiresAt());
        map.put("domain", cookie.domain());
        map.put("path", cookie.path());
        map.put("secure", cookie.secure());
        map.put("httpOnly", cookie.httpOnly());
        map.put("hostOnly", cookie.hostOnly());
        return gson.toJson(map);
    }

    private Cookie decode(String json) {
        try {
            Map<String, Object> map = gson.fromJson(json, new TypeToken<Map<String, Object>>() { }.getType());
            Cookie.Builder builder = new Cookie.Builder()
                    .name((String) map.get("name"))
                    .value((String) map.get("value"))
                    .expiresAt(((Number) map.get("expiresAt")).longValue())
                    .path((String) map.get("path"));
            String domain = (String) map.get("domain");
            // hostOnly chooses hostOnlyDomain over domain so that the rebuilt cookie matches the
            // same hosts as the original one.
            if (Boolean.TRUE.equals(map.get("hostOnly"))) {
                builder.hostOnlyDomain(domain);
            } else {
                builder.domain(domain);
            }
            if (Boolean.TRUE.equals(map.get("secure"))) {
                builder.secure();
            }
            if (Boolean.TRUE.equals(map.get("httpOnly"))) {
                builder.httpOnly();
            }
            return builder.build();
        } catch (RuntimeException e) {
            return null;
        }
    }
}
