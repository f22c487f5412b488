/*
 * Stand-in for okhttputils' PersistentCookieStore: cookies by host, kept in memory and in
 * SharedPreferences (as Set-Cookie lines), so that they survive a restart of the app.
 */
package com.zhy.http.okhttp.cookie.store;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public class PersistentCookieStore implements CookieStore {
    private final SharedPreferences prefs;
    private final Map<String, Map<String, Cookie>> cookiesByHost = new HashMap<>();

    public PersistentCookieStore(Context context) {
        // Cookies kept by okhttputils' own store, in its own preferences file and format, are not
        // read here.
        prefs = context.getSharedPreferences("okhttp_cookies", Context.MODE_PRIVATE);
        for (String host : prefs.getAll().keySet()) {
            HttpUrl url = new HttpUrl.Builder().scheme("http").host(host).build();
            Map<String, Cookie> cookies = new HashMap<>();
            for (String line : prefs.getStringSet(host, new HashSet<String>())) {
                Cookie cookie = Cookie.parse(url, line);
                if (cookie != null) {
                    cookies.put(key(cookie), cookie);
                }
            }
            cookiesByHost.put(host, cookies);
        }
    }

    private static String key(Cookie cookie) {
        return cookie.name() + "@" + cookie.domain() + cookie.path();
    }

    @Override
    public synchronized void add(HttpUrl url, List<Cookie> cookies) {
        Map<String, Cookie> hostCookies = cookiesByHost.get(url.host());
        if (hostCookies == null) {
            hostCookies = new HashMap<>();
            cookiesByHost.put(url.host(), hostCookies);
        }
        for (Cookie cookie : cookies) {
            if (cookie.expiresAt() < System.currentTimeMillis()) {
                hostCookies.remove(key(cookie));
            } else {
                hostCookies.put(key(cookie), cookie);
            }
        }
        save(url.host(), hostCookies);
    }

    @Override
    public synchronized List<Cookie> get(HttpUrl url) {
        List<Cookie> result = new ArrayList<>();
        Map<String, Cookie> hostCookies = cookiesByHost.get(url.host());
        if (hostCookies == null) {
            return result;
        }
        boolean expired = false;
        for (Iterator<Cookie> it = hostCookies.values().iterator(); it.hasNext(); ) {
            Cookie cookie = it.next();
            if (cookie.expiresAt() < System.currentTimeMillis()) {
                it.remove();
                expired = true;
            } else if (cookie.matches(url)) {
                result.add(cookie);
            }
        }
        if (expired) {
            save(url.host(), hostCookies);
        }
        return result;
    }

    private void save(String host, Map<String, Cookie> hostCookies) {
        Set<String> lines = new HashSet<>();
        for (Cookie cookie : hostCookies.values()) {
            lines.add(cookie.toString());
        }
        prefs.edit().putStringSet(host, lines).apply();
    }
}
