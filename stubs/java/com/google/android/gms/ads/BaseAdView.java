// Stand-in for the Google Mobile Ads SDK class BaseAdView: no ad service here, every load fails.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class BaseAdView extends FrameLayout {

    private AdListener adListener;

    protected BaseAdView(Context context) {
        super(context);
    }

    /**
     * Unit id and size are dropped here, while the SDK keeps them for getAdUnitId and getAdSize.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /** Reports onAdFailedToLoad on the main thread to the listener set by then. */
    public void loadAd(AdRequest adRequest) {
        new Handler(Looper.getMainLooper()).post(() -> {
            AdListener listener = adListener;
            if (listener != null) {
                listener.onAdFailedToLoad(new LoadAdError(3, "No ad service in this build.",
                        "com.google.android.gms.ads"));
            }
        });
    }
}
