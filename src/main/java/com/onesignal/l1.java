package com.onesignal;

/**
 * Each method forwards the message to x2 with a fixed level; c also passes the throwable.
 */
class l1 implements m1 {
    @Override
    public void a(String log) {
        x2.a(x2.z.ERROR, log);
    }

    @Override
    public void b(String log) {
        x2.a(x2.z.VERBOSE, log);
    }

    @Override
    public void c(String log, Throwable e) {
        x2.b(x2.z.ERROR, log, e);
    }

    @Override
    public void d(String log) {
        x2.a(x2.z.DEBUG, log);
    }

    @Override
    public void e(String log) {
        x2.a(x2.z.WARN, log);
    }

    @Override
    public void f(String log) {
        x2.a(x2.z.INFO, log);
    }
}
