// Stand-in for the Google Mobile Ads SDK class AdView: no ad service here, every load fails.
package com.google.android.gms.ads;

import android.content.Context;

public class AdView extends BaseAdView {

    public AdView(Context context) {
        super(context);
    }
}
