package app.callback;

import android.content.Context;
import android.content.SharedPreferences;

import app.util.Helper;
import app.util.MediaDownloader;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * Cookies are loaded once, per lowercased and trimmed user name. Responses never add any, and the
 * no-arg constructor sends none.
 */
public class PersistentCookieJar implements CookieJar {

    List<Cookie> cookies = new ArrayList<>();

    public PersistentCookieJar(Context context) {
        SharedPreferences cookiePrefs = context.getSharedPreferences(
                "COOKIE_PREF_" + Helper.getUserName().toLowerCase(Locale.getDefault()).trim(), Context.MODE_PRIVATE);
        // Stored as cookie_count plus entries "0".."n-1", parsed against the API root's host. A
        // missing count (-1) loads nothing, and an entry whose parse throws is logged and left
        // out.
        int size = cookiePrefs.getInt("cookie_count", -1);
        for (int i = 0; i < size; i++) {
            try {
                Cookie cookie = Cookie.parse(HttpUrl.get(new URL(MediaDownloader.getInstance().apiRoot)).resolve("/"), cookiePrefs.getString(String.valueOf(i), ""));
                cookies.add(cookie);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public PersistentCookieJar() {

    }

    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {

    }

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        return cookies;
    }
}
