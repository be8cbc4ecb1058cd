/*
 * Keeps signal holders in a concurrent map keyed by ad unit id. A second put for the same id
 * replaces the first holder, and getEntries returns the live map itself rather than a copy.
 */
package ads.signals;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AdSignalRegistry {
    private final Map<String, AdSignalHolder> entries = new ConcurrentHashMap<>();

    public Map<String, AdSignalHolder> getEntries() {
        return this.entries;
    }

    public AdSignalHolder getSignalHolder(String adUnitId) {
        return this.entries.get(adUnitId);
    }

    public void putSignalHolder(String adUnitId, AdSignalHolder adSignalHolder) {
        this.entries.put(adUnitId, adSignalHolder);
    }
}
