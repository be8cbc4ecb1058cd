/*
 * Gson model of one media post. Each @SerializedName gives the JSON key, such as created_at for
 * createdAt, and @Expose keeps the field when Gson is set to skip unannotated ones. Gson writes
 * the private fields directly, so fields without a getter are still filled from JSON.
 */
package app.hashtags;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Post {

    /**
     * Boxed Integer, so a post without created_at leaves null rather than 0; the same holds for
     * commentsCount and likeCount.
     */
    @SerializedName(value = "created_at")
    @Expose
    private Integer createdAt;

    @SerializedName(value = "id")
    @Expose
    private String id;

    @SerializedName(value = "image")
    @Expose
    private String image;

    @SerializedName(value = "media_type")
    @Expose
    private String mediaType;

    @SerializedName(value = "short_code")
    @Expose
    private String shortCode;

    @SerializedName(value = "video")
    @Expose
    private String video;

    @SerializedName(value = "caption")
    @Expose
    private String caption;

    @SerializedName(value = "comments_count")
    @Expose
    private Integer commentsCount;

    @SerializedName(value = "like_count")
    @Expose
    private Integer likeCount;

    /**
     * Filled from the JSON key get_link.
     */
    @SerializedName(value = "get_link")
    @Expose
    private String link;

    public Post() {
    }

    public String getImage() {
        return image;
    }

    public String getMediaType() {
        return mediaType;
    }

    public String getShortCode() {
        return shortCode;
    }

    public String getVideo() {
        return video;
    }

    public void setCreatedAt(Integer createdAt) {
        this.createdAt = createdAt;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public void setShortCode(String shortCode) {
        this.shortCode = shortCode;
    }

    public void setVideo(String video) {
        this.video = video;
    }

}
