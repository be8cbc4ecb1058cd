// Stand-in for the Meta Audience Network SDK class AudienceNetworkAds: no ad service here, initialize does nothing.
package com.facebook.ads;

import android.content.Context;

public final class AudienceNetworkAds {

    private AudienceNetworkAds() {
    }

    public static void initialize(Context context) {
    }
}
