package ads.signals;

import com.google.android.gms.ads.query.QueryInfo;

public class AdSignalHolder {
    private QueryInfo ad;
    private String adUnitId;
    /**
     * Holds the failure message passed to onFailure; it stays null when generation succeeds.
     */
    private String signal;

    public AdSignalHolder(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getSignal() {
        return this.signal;
    }

    public String getAdUnitId() {
        return this.adUnitId;
    }

    public QueryInfo getAd() {
        return this.ad;
    }

    /**
     * Null until setAd receives a non-null query, so failed or pending units yield null.
     */
    public String getLoadedAdId() {
        QueryInfo queryInfo = this.ad;
        if (queryInfo != null) {
            return queryInfo.getQuery();
        }
        return null;
    }

    public void setSignal(String signal) {
        this.signal = signal;
    }

    public void setAd(QueryInfo ad) {
        this.ad = ad;
    }
}
