package com.dornenia.framework.utils.okHttp.cookie.store;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * Where CookieJarImpl keeps the cookies the server sets.
 */
public interface CookieStore {

    void add(HttpUrl url, List<Cookie> cookies);

    /** The unexpired cookies that match the url. */
    List<Cookie> get(HttpUrl url);

    /** A copy of every unexpired cookie held. */
    List<Cookie> getCookies();

    boolean removeAll();
}
