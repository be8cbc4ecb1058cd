/*
 * Checks a cookie string for login markers and wipes WebView cookies. isLoggedIn returns true only
 * when sessionid, ds_user_id= and csrftoken= all appear in the string; null or empty input gives
 * false.
 */
package app.callback;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

public class CookieHelper {

    /**
     * The context is not kept; clearCookies takes its own.
     */
    public CookieHelper(Context context) {
    }

    public boolean isLoggedIn(String cookies) {
        boolean loggedIn = false;
        if (!TextUtils.isEmpty(cookies)) {
            if (cookies.contains("sessionid") && cookies.contains("ds_user_id=") && cookies.contains("csrftoken=")) loggedIn = true;
        }
        return loggedIn;
    }

    public void clearCookies(Context context) {
        // API 22 and up removes the cookies and flushes them to storage. Older releases go through
        // CookieSyncManager, which must be created before use and is synced around the removal.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            CookieManager.getInstance().removeAllCookies(null);
            CookieManager.getInstance().flush();
        } else {
            CookieSyncManager cookieSyncMngr = CookieSyncManager.createInstance(context);
            cookieSyncMngr.startSync();
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeAllCookie();
            cookieManager.removeSessionCookie();
            cookieSyncMngr.stopSync();
            cookieSyncMngr.sync();
        }
    }


}
