package app.hashtags;

import java.io.Serializable;

/**
 * Serializable, so adding, removing or retyping a field changes the serialized form of any
 * instance that is stored or passed on.
 */
public class TaskInfo implements Serializable {
    String title;
    boolean enabled;
    String url;
    int count;
    int progress;

    public TaskInfo() {
    }

    public String getTitle() {
        return title;
    }

    public int getProgress() {
        return progress;
    }

    public String getUrl() {
        return url;
    }

    public int getCount() {
        return count;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * Sets only count. title and url stay null, enabled stays false and progress stays 0.
     */
    public TaskInfo(int count) {
        this.count = count;
    }

}
