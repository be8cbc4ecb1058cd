/*
 * Extends Application so that at process start it opens a private preferences store, sets up the
 * ad, push-notification and analytics SDKs, and builds the shared app-open ad manager. After that,
 * its static methods act as a global key/value store for session, profile and language settings.
 * The static fields are filled only in onCreate, so a getter or setter called before that point
 * would dereference a null prefs or prefsEditor. Every setter writes through the one shared editor
 * and commits synchronously.
 */
package app.util;

import android.app.Application;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.StrictMode;

import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.onesignal.OneSignal;

public class Helper extends Application {

    /**
     * Created in onCreate after MobileAds is initialised and held statically so that other code
     * can reach the single ad manager.
     */
    public static Open appOpenAdManager;

    static SharedPreferences prefs;
    /**
     * A single editor is reused by every setter; commit() writes to disk on the calling thread
     * before returning.
     */
    static SharedPreferences.Editor prefsEditor;
    static FirebaseAnalytics analytics;

    /**
     * Logs a "screen" event with the area under the "click" parameter. It does nothing while
     * analytics is still null, which is until onCreate reaches its last step; exceptions are
     * printed and not rethrown.
     */
    public static void logScreenClick(String areaName){
        try {
            if (analytics!=null){
                Bundle bundle = new Bundle();
                bundle.putString("click", areaName);
                analytics.logEvent("screen", bundle);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    public static String getCookie() {
        return prefs.getString("Cookie", "");
    }
    public static String getFullName() {
        return prefs.getString("FullName", "");
    }
    public static String getLangRes() {
        return prefs.getString("lang_res", "");
    }
    /**
     * The login flag is stored under the "SOUND" key, the same key setLoggedIn writes. It defaults
     * to false, so a fresh install reads as logged out.
     */
    public static boolean isLoggedIn() {
        return prefs.getBoolean("SOUND", false);
    }
    public static String getProfilePicUrl() {
        return prefs.getString("Profile", "");
    }
    public static String getSelectedLangId() {
        return prefs.getString("selected_lang_id", "");
    }
    public static String getSelectedLangName() {
        // "ALL" and "BOTH" are returned until the matching setters have stored a value.
        return prefs.getString("selected_lang_name", "ALL");
    }
    public static String getSelectedCategory() {
        return prefs.getString("selected_category", "BOTH");
    }
    public static String getLoggedUserId() {
        return prefs.getString("UserId", "");
    }
    public static String getUserName() {
        return prefs.getString("UserName", "");
    }
    public static String getCsrfToken() {
        return prefs.getString("csrftoken", "janedoeexample");
    }

    public static void setCookie(String value) {
        prefsEditor.putString("Cookie", value).commit();
    }
    public static void setFullName(String value) {
        prefsEditor.putString("FullName", value).commit();
    }
    public static void setLangRes(String value) {
        prefsEditor.putString("lang_res", value).commit();
    }
    public static void setLoggedIn(boolean value) {
        prefsEditor.putBoolean("SOUND", value).commit();
    }
    public static void setPassword(String value) {
        prefsEditor.putString("Password", value).commit();
    }
    public static void setProfilePicUrl(String value) {
        prefsEditor.putString("Profile", value).commit();
    }
    public static void setSelectedLangId(String value) {
        prefsEditor.putString("selected_lang_id", value).commit();
    }
    public static void setSelectedLangName(String value) {
        prefsEditor.putString("selected_lang_name", value).commit();
    }
    public static void setSelectedCategory(String value) {
        prefsEditor.putString("selected_category", value).commit();
    }
    public static void setUserId(String value) {
        prefsEditor.putString("UserId", value).commit();
    }
    public static void setUserName(String value) {
        prefsEditor.putString("UserName", value).commit();
    }
    @Override
    public void onCreate() {
        super.onCreate();

        // This must run first, because every static accessor and later call depends on prefs and
        // prefsEditor.
        prefs = getSharedPreferences("InstaDownload", MODE_PRIVATE);
        prefsEditor = prefs.edit();

        try {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            // A builder with no detections enabled yields a VM policy that checks and penalises
            // nothing, and it replaces any VM policy already set.
            StrictMode.setVmPolicy(builder.build());
        }catch (Exception e){
            e.printStackTrace();
        }

        try {
            MobileAds.initialize(this);
        }catch (Exception e){
            e.printStackTrace();
        }
        // This runs after MobileAds.initialize and sits outside any try, so a constructor failure
        // propagates out of onCreate.
        appOpenAdManager = new Open(this);

        try {
            AudienceNetworkAds.initialize( this );
        }catch (Exception e){
            e.printStackTrace();
        }

        try {
            OneSignal.initWithContext(this);
            OneSignal.setAppId("YOUR_ONESIGNAL_APP_ID");
        }catch (Exception e){
            e.printStackTrace();
        }

        // Firebase setup is not wrapped in a try. analytics is assigned last, so logScreenClick
        // stays a no-op until this point.
        FirebaseApp.initializeApp( this );
        analytics = FirebaseAnalytics.getInstance(this);

    }
}
