// Stand-in for the Google Mobile Ads SDK enum AdFormat: only the formats the app names.
package com.google.android.gms.ads;

public enum AdFormat {
    INTERSTITIAL, REWARDED
}
