// Stand-in for the Google Mobile Ads SDK class FullScreenContentCallback: never called, since no full-screen ad ever loads here.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdShowedFullScreenContent() {
    }
}
