// Stand-in for the Google Mobile Ads SDK class LoadAdError: the error every stand-in ad load reports.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {

    // The real SDK constructor also takes a cause and a ResponseInfo; neither exists here.
    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }
}
