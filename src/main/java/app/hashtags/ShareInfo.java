/*
 * Getters return each field exactly as last set, with no defaults or copying; the fields are
 * package-private, so other classes in app.hashtags can reach them directly.
 */
package app.hashtags;

/**
 * One story item: media type, time-ago label, video URL and image URL. All four are null until
 * set.
 */
public class ShareInfo {
    /**
     * Kept as free text; nothing here checks its value.
     */
    String mediaType;
    String timeAgo;
    String videoUrl;
    String imageUrl;

    public String getImageUrl() {
        return imageUrl;
    }

    public String getMediaType() {
        return mediaType;
    }

    public String getTimeAgo() {
        return timeAgo;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setSubtitle(String subtitle) {

    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setDescription(String description) {

    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public void setTimeAgo(String timeAgo) {
        this.timeAgo = timeAgo;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setFooter(String footer) {

    }

}
