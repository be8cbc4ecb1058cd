package app.hashtags;

public class MediaInfo{
    public String shortcode;
    public String username;
    public String caption;
    public String[] tags;
    public String thumbnail;
    /**
     * The tags array is stored as given, not copied, so later changes by the caller show through
     * here.
     */
    public MediaInfo(String shortcode, String username,String caption, String[] tags,String thumbnail) {
        this.shortcode = shortcode;
        this.username = username;
        this.caption = caption;
        this.tags = tags;
        this.thumbnail = thumbnail;
    }

}
