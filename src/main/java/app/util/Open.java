/*
 * Shows an app-open ad whenever the app process comes to the foreground. The constructor registers
 * for activity callbacks, which track the current activity, and for process lifecycle events. On
 * process start, showAdIfAvailable either shows a cached ad loaded less than four hours ago or
 * begins an asynchronous load for next time. Dismissing an ad clears it and starts the next load.
 * The ad unit comes from MediaDownloader fields, and a value of "0" switches to the fallback unit.
 */
package app.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.Date;

public class Open implements LifecycleObserver, Application.ActivityLifecycleCallbacks {

    private final Helper app;
    private AppOpenAd.AppOpenAdLoadCallback loadCallback;
    /**
     * Set to the wall-clock time when an ad arrives, and only compared together with a non-null
     * appOpenAd.
     */
    private long loadTime = 0;
    private Activity activity;
    private boolean isShowingAd = false;
    private AppOpenAd appOpenAd = null;

    public Open(Helper application) {
        this.app = application;
        application.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    private AdRequest buildAdRequest() {
        return new AdRequest.Builder().build();
    }

    /**
     * With hours = 4 the limit is 14,400,000 ms, so an ad loaded 3 h 59 min ago passes and one
     * loaded exactly 4 h ago fails.
     */
    private boolean isLoadedWithin(long hours) {
        long dateDifference = (new Date()).getTime() - this.loadTime;
        long milliSecondsPerHour = 3600000;
        return ( dateDifference < milliSecondsPerHour * hours );
    }

    /**
     * Returns at once if a fresh ad is cached, so repeated calls don't replace it. A failed load
     * leaves appOpenAd null, and the next foreground start tries again.
     */
    public void loadAd(final boolean defaultUnit) {
        if (isAdAvailable()) {
            return;
        }
        loadCallback =
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        appOpenAd = ad;
                        loadTime = (new Date()).getTime();
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {

                    }
                };
        AdRequest request = buildAdRequest();

        String key = MediaDownloader.getInstance().adUnitIdAppOpen;
        if (defaultUnit){
            key = MediaDownloader.getInstance().adUnitIdAppOpenFallback;
        }

        // "0" disables an ad unit; fall back to the other one once
        if (key.equals("0")){
            // Recursion depth is at most one, because the fallback call never recurses.
            if (!defaultUnit){
                loadAd(true);
            }
            return;
        }

        // The load is asynchronous, and the result reaches appOpenAd only through loadCallback.
        AppOpenAd.load(
                this.app,key,request, AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT,loadCallback);
    }

    public boolean isAdAvailable() {
        return appOpenAd != null && isLoadedWithin(4);
    }

    public void showAdIfAvailable() {
        if (!isShowingAd && isAdAvailable()) {
            FullScreenContentCallback fullScreenContentCallback = new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    // The ad must be cleared before loadAd, otherwise isAdAvailable would still be
                    // true and loadAd would return without loading.
                    appOpenAd = null;
                    isShowingAd = false;
                    loadAd(false);
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) { }

                @Override
                public void onAdShowedFullScreenContent() {
                    isShowingAd = true;
                }
            };
            appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
            // Shows over the activity most recently started or resumed.
            appOpenAd.show(this.activity);
        } else {
            loadAd(false);
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        showAdIfAvailable();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) { }

    @Override
    public void onActivityStopped(Activity activity) { }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) { }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Drops the activity reference so that a destroyed activity is not held.
        this.activity = null;
    }
}
