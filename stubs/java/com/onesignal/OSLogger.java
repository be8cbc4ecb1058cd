// Stand-in for the OneSignal 4.x SDK interface OSLogger, the logger that l1 implements.
package com.onesignal;

interface OSLogger {
    void verbose(String message);

    void debug(String message);

    void info(String message);

    void warning(String message);

    void error(String message);

    void error(String message, Throwable throwable);
}
