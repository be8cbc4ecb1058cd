package app.hashtags;

/**
 * Plain holder for a highlight's cover URL, title and id. Every field is null until its setter is
 * called.
 */
public class Metadata {
    String coverUrl;
    String title;
    String id;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

}
