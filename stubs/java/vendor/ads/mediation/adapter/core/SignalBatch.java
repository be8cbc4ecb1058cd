// Stand-in for SignalBatch of the ad-mediation adapter core (vendor.ads.mediation.adapter.core, no
// published artifact): counts open signal requests and runs the done action once they have all left.
package vendor.ads.mediation.adapter.core;

public class SignalBatch {
    private int open;
    private Runnable done;

    public synchronized void enter() {
        open++;
    }

    public synchronized void leave() {
        open--;
        runIfDone();
    }

    public synchronized void whenDone(Runnable action) {
        done = action;
        runIfDone();
    }

    private void runIfDone() {
        if (open == 0 && done != null) {
            Runnable action = done;
            done = null;
            action.run();
        }
    }
}
