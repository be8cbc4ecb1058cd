// Stand-in for the OneSignal 4.x SDK class OneSignal: no push service here, calls are accepted and do nothing.
package com.onesignal;

import android.content.Context;

public class OneSignal {

    // The SDK's log levels that the app names (the SDK also has NONE and FATAL).
    public enum LOG_LEVEL {
        ERROR, WARN, INFO, DEBUG, VERBOSE
    }

    private OneSignal() {
    }

    public static void initWithContext(Context context) {
    }

    public static void setAppId(String appId) {
    }

    /**
     * Drops the message, while the SDK may print it to Logcat.
     */
    static void Log(LOG_LEVEL level, String message) {
    }

    static void Log(LOG_LEVEL level, String message, Throwable throwable) {
    }
}
