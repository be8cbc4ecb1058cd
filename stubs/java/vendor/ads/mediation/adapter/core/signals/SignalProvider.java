// Stand-in for SignalProvider of the ad-mediation adapter core (vendor.ads.mediation.adapter.core, no
// published artifact): collects bidding signals for interstitial and rewarded ad units.
package vendor.ads.mediation.adapter.core.signals;

import android.content.Context;

public interface SignalProvider {
    void collectSignals(Context context, String[] interstitialAdUnitIds, String[] rewardedAdUnitIds,
                        SignalCallback callback);
}
