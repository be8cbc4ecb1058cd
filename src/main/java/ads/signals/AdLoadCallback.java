package ads.signals;

import com.google.android.gms.ads.query.QueryInfo;
import com.google.android.gms.ads.query.QueryInfoGenerationCallback;

import vendor.ads.mediation.adapter.core.SignalBatch;

/**
 * Each outcome calls leave() exactly once, balancing the enter() made for this request in
 * collectSignals.
 */
public class AdLoadCallback extends QueryInfoGenerationCallback {
    private SignalBatch collector;
    private AdSignalHolder holder;

    public AdLoadCallback(AdSignalHolder holder, SignalBatch collector) {
        this.collector = collector;
        this.holder = holder;
    }

    @Override
    public void onFailure(String error) {
        // On failure the query info stays null, so this unit is left out of the published queries.
        this.holder.setError(error);
        this.collector.leave();
    }

    @Override
    public void onSuccess(QueryInfo queryInfo) {
        this.holder.setQueryInfo(queryInfo);
        this.collector.leave();
    }
}
