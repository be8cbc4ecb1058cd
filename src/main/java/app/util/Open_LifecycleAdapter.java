/*
 * Forwards lifecycle events to Open for the androidx lifecycle library: only ON_START is passed
 * on, as a call to Open.onStart, and dispatches with onAny set are ignored.
 */
package app.util;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class Open_LifecycleAdapter implements GeneratedAdapter {

    final Open owner;

    Open_LifecycleAdapter(Open owner) {
        this.owner = owner;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_START) {
            // A logger, when present, must approve the call so that onStart runs at most once per
            // dispatch.
            if (!hasLogger || logger.approveCall("onStart", 1)) {
                this.owner.onStart();
            }
        }
    }
}
