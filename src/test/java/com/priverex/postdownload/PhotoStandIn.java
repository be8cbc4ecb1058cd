package com.priverex.postdownload;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.CookieManager;
import android.webkit.WebView;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.util.AdManager;
import app.util.MediaDownloader;
import stubs.ConfigService;
import stubs.PhotoService;
import stubs.ProfileService;

/**
 * Starts the config and photo-service stand-ins and points the app's service roots at them;
 * StartActivity's config load then fills the User-Agent, si and ps.
 */
public class PhotoStandIn {

    public static void start() {
        ConfigService.start();
        PhotoService.start();
        ProfileService.start();
        MediaDownloader settings = MediaDownloader.getInstance();
        settings.apiRoot = PhotoService.API;
        settings.webRoot = PhotoService.WEB;
        settings.searchQuery = ProfileService.SEARCH;
        // The config brings house interstitials; the jobs run as if one had just closed.
        AdManager.getInstance().startCooldown();
    }

    /** Runs the main looper, its clock going on with real time, until done (5 s at most). */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // The loop runs at most 100 rounds of 50 ms each, which gives the 5 s ceiling. The
        // condition is tested before each round, so one that is already true costs nothing.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Plays the browser's part in FaceActivity: signs in at the stand-in, puts the cookies it
     * issues into CookieManager and finishes the page after the login page.
     */
    public static void signIn(FaceActivity face, String username) throws Exception {
        HttpURLConnection login = (HttpURLConnection) new URL(PhotoService.WEB + "accounts/login/?username=" + username).openConnection();
        // Index 0 holds the status line, so header keys start at 1. Every Set-Cookie header is
        // copied, even when it repeats.
        for (int i = 1; login.getHeaderFieldKey(i) != null; i++) {
            if (login.getHeaderFieldKey(i).equalsIgnoreCase("Set-Cookie")) {
                CookieManager.getInstance().setCookie(PhotoService.WEB, login.getHeaderField(i));
            }
        }
        login.disconnect();
        WebView webView = face.findViewById(R.id.webview);
        // Robolectric's WebView loads nothing, so the client's callback is invoked directly.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, PhotoService.WEB);
    }
}
