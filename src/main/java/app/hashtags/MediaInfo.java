package app.hashtags;

public class MediaInfo{
    public String deviceId;
    public String userId;
    public String csrfToken;
    public String[] userIds;
    public String source;
    /**
     * The userIds array is stored as given, not copied, so later changes by the caller show through
     * here.
     */
    public MediaInfo(String deviceId, String userId,String csrfToken, String[] userIds,String source) {
        this.deviceId = deviceId;
        this.userId = userId;
        this.csrfToken = csrfToken;
        this.userIds = userIds;
        this.source = source;
    }

}
