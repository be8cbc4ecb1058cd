// Stand-in for the Google Mobile Ads SDK class QueryInfo: no ad service here, every generate fails.
package com.google.android.gms.ads.query;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdFormat;
import com.google.android.gms.ads.AdRequest;

public abstract class QueryInfo {

    /** Reports onFailure on the main thread; no QueryInfo is ever created. */
    public static void generate(Context context, AdFormat format, AdRequest adRequest,
                                QueryInfoGenerationCallback callback) {
        // The SDK passes onSuccess a QueryInfo when it gathers the signals.
        new Handler(Looper.getMainLooper()).post(() -> callback.onFailure("No ad service in this build."));
    }

    public abstract String getQuery();
}
