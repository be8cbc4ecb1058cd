// Stand-in for the Google Mobile Ads SDK class QueryInfoGenerationCallback: only onFailure is ever called here.
package com.google.android.gms.ads.query;

public abstract class QueryInfoGenerationCallback {

    public void onSuccess(QueryInfo queryInfo) {
    }

    public void onFailure(String error) {
    }
}
