package app.hashtags;

/**
 * Share data made of tag, caption, url and title. All four are null until set.
 */
public class ShareInfo {
    String tag;
    String caption;
    String url;
    String title;

    public String getTitle() {
        return title;
    }

    public String getTag() {
        return tag;
    }

    public String getCaption() {
        return caption;
    }

    public String getUrl() {
        return url;
    }

    public void setSubtitle(String subtitle) {

    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {

    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setFooter(String footer) {

    }

}
