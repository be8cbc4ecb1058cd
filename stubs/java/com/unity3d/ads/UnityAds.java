// Stand-in for the Unity Ads SDK class UnityAds: no ad service here, every load and show fails.
package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public final class UnityAds {

    private UnityAds() {
    }

    /** Reports onUnityAdsFailedToLoad (NO_FILL) on the main thread. */
    public static void load(String placementId, IUnityAdsLoadListener listener) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> listener.onUnityAdsFailedToLoad(
                placementId, UnityAdsLoadError.NO_FILL, "No ad service in this build."));
    }

    /** Reports onUnityAdsShowFailure (NOT_READY) on the main thread, since nothing is ever loaded. */
    public static void show(Activity activity, String placementId, IUnityAdsShowListener listener) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> listener.onUnityAdsShowFailure(
                placementId, UnityAdsShowError.NOT_READY, "No ad service in this build."));
    }

    /**
     * Only NO_FILL here, while the SDK also has INTERNAL_ERROR, TIMEOUT and others.
     */
    public enum UnityAdsLoadError {
        NO_FILL
    }

    /**
     * Only NOT_READY here, out of the SDK's several show errors.
     */
    public enum UnityAdsShowError {
        NOT_READY
    }

    public enum UnityAdsShowCompletionState {
        SKIPPED,
        COMPLETED
    }
}
