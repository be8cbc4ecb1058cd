/*
 * One history row: a path and its time as text, which HistoryDatabase parses as a long when
 * sorting.
 */
package app.hashtags;

public class RecentItem {
    String path;
    String timestamp;

    public String getTimestamp() {
        return timestamp;
    }

    public String getPath() {
        return path;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setPath(String path) {
        this.path = path;
    }

}
