package ads.signals;

import android.content.Context;

import com.google.android.gms.ads.AdFormat;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.query.QueryInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import vendor.ads.mediation.adapter.core.SignalBatch;
import vendor.ads.mediation.adapter.core.signals.SignalCallback;
import vendor.ads.mediation.adapter.core.signals.SignalProvider;

public class AdSignalProvider implements SignalProvider {
    /**
     * Both fields are static, so every instance shares one registry and the latest constructor
     * call replaces it.
     */
    private static Map<String, String> signalMap;
    private static AdSignalRegistry registry;

    public AdSignalProvider(AdSignalRegistry adSignalRegistry) {
        registry = adSignalRegistry;
    }

    private void requestSignal(Context context, String adUnitId, AdFormat adFormat, SignalBatch signalCollector) {
        AdRequest adRequest = new AdRequest.Builder().build();
        AdSignalHolder signalHolder = new AdSignalHolder(adUnitId);
        AdLoadCallback adLoadCallback = new AdLoadCallback(signalHolder, signalCollector);
        // The holder is registered before generate starts, so it is already present when the
        // callback fires. A repeated ad unit id replaces the earlier holder. A null id throws from
        // the ConcurrentHashMap before any request starts.
        registry.putSignalHolder(adUnitId, signalHolder);
        QueryInfo.generate(context, adFormat, adRequest, adLoadCallback);
    }

    @Override
    public void collectSignals(Context context, String[] interstitialAdUnitIds, String[] rewardedAdUnitIds, SignalCallback callback) {
        // With both arrays empty, no enter() is made and no request starts.
        SignalBatch signalCollector = new SignalBatch();
        for (String adUnitId : interstitialAdUnitIds) {
            signalCollector.enter();
            requestSignal(context, adUnitId, AdFormat.INTERSTITIAL, signalCollector);
        }
        for (String adUnitId : rewardedAdUnitIds) {
            signalCollector.enter();
            requestSignal(context, adUnitId, AdFormat.REWARDED, signalCollector);
        }
        signalCollector.whenDone(new SignalPublisher(callback));
    }

    /* Sends the queries keyed by ad unit id as JSON, or the last error when none was generated. */
    private class SignalPublisher implements Runnable {
        private SignalCallback callback;

        public SignalPublisher(SignalCallback signalCallback) {
            this.callback = signalCallback;
        }

        @Override
        public void run() {
            // Only units with a query are put in the map. It is rebuilt on each run, but nothing
            // clears the registry, so holders from earlier collectSignals calls are published too.
            // With no query at all, the last error is reported as a failure.
            signalMap = new HashMap<>();
            String errorMessage = null;
            for (Map.Entry<String, AdSignalHolder> entry : AdSignalProvider.registry.getEntries().entrySet()) {
                AdSignalHolder value = entry.getValue();
                if (value.getQuery() != null) {
                    signalMap.put(value.getAdUnitId(), value.getQuery());
                }
                if (value.getError() != null) {
                    errorMessage = value.getError();
                }
            }
            if (signalMap.size() > 0) {
                this.callback.onSignalsCollected(new JSONObject(signalMap).toString());
            } else if (errorMessage == null) {
                this.callback.onSignalsCollected("");
            } else {
                this.callback.onSignalsCollectionFailed(errorMessage);
            }
        }
    }
}
