/*
 * Holds the result of one query-generation request for a single ad unit. The ad unit id is fixed
 * at construction, while the query and the error message stay null until a result is passed to
 * their setters.
 */
package ads.signals;

import com.google.android.gms.ads.query.QueryInfo;

public class AdSignalHolder {
    private QueryInfo queryInfo;
    private String adUnitId;
    private String error;

    public AdSignalHolder(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getError() {
        return this.error;
    }

    public String getAdUnitId() {
        return this.adUnitId;
    }

    public QueryInfo getQueryInfo() {
        return this.queryInfo;
    }

    /**
     * Null until setQueryInfo receives a non-null query, so failed or pending units yield null.
     */
    public String getQuery() {
        QueryInfo queryInfo = this.queryInfo;
        if (queryInfo != null) {
            return queryInfo.getQuery();
        }
        return null;
    }

    public void setError(String error) {
        this.error = error;
    }

    public void setQueryInfo(QueryInfo queryInfo) {
        this.queryInfo = queryInfo;
    }
}
