// Stand-in for SignalCallback of the ad-mediation adapter core (vendor.ads.mediation.adapter.core, no
// published artifact): what a signal provider reports to.
package vendor.ads.mediation.adapter.core.signals;

public interface SignalCallback {
    void onSignalsCollected(String signals);

    void onSignalsCollectionFailed(String error);
}
