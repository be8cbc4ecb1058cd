/*
 * Lets code that depends on OSLogger write logs without calling OneSignal.Log itself. The level
 * mapping is one-to-one, except that warning uses the WARN level name. The class keeps no state,
 * so one instance can serve any caller.
 */
package com.onesignal;

/**
 * Each method forwards the message to OneSignal.Log with a fixed level; error(String, Throwable)
 * also passes the throwable.
 */
class OSLogWrapper implements OSLogger {
    @Override
    public void error(String log) {
        OneSignal.Log(OneSignal.LOG_LEVEL.ERROR, log);
    }

    @Override
    public void verbose(String log) {
        OneSignal.Log(OneSignal.LOG_LEVEL.VERBOSE, log);
    }

    @Override
    public void error(String log, Throwable e) {
        OneSignal.Log(OneSignal.LOG_LEVEL.ERROR, log, e);
    }

    @Override
    public void debug(String log) {
        OneSignal.Log(OneSignal.LOG_LEVEL.DEBUG, log);
    }

    @Override
    public void warning(String log) {
        OneSignal.Log(OneSignal.LOG_LEVEL.WARN, log);
    }

    @Override
    public void info(String log) {
        OneSignal.Log(OneSignal.LOG_LEVEL.INFO, log);
    }
}
