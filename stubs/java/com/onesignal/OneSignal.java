// Stand-in for the OneSignal 4.x SDK class OneSignal: no push service here, calls are accepted and do nothing.
package com.onesignal;

import android.content.Context;

public class OneSignal {

    private OneSignal() {
    }

    public static void initWithContext(Context context) {
    }

    public static void setAppId(String appId) {
    }
}
