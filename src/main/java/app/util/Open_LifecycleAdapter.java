package app.util;

import androidx.lifecycle.j_2;
import androidx.lifecycle.n_2;

/**
 * Routes ON_START to owner.onStart and ignores every other event and all onAny calls.
 */
public class Open_LifecycleAdapter implements androidx.lifecycle.e_2 {

    final Open owner;

    Open_LifecycleAdapter(Open owner) {
        this.owner = owner;
    }

    @Override
    public void a(j_2 owner, androidx.lifecycle.f_2.b_2 event, boolean onAny, n_2 logger) {
        boolean hasLogger = logger != null;
        if (onAny) {
            return;
        }
        if (event == androidx.lifecycle.f_2.b_2.ON_START) {
            // Without a logger the call always happens. With one, it happens only when its check
            // on "onStart" with 1 returns true.
            if (!hasLogger || logger.a("onStart", 1)) {
                this.owner.onStart();
            }
        }
    }
}
