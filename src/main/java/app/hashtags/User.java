/*
 * Gson model of one user object: keys such as profile_pic_url, is_private and follower_count map
 * to camelCase fields. Only username has a setter; the rest are filled by Gson writing the private
 * fields.
 */
package app.hashtags;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class User {

    @SerializedName(value = "pk")
    @Expose
    private String pk;

    @SerializedName(value = "username")
    @Expose
    private String username;

    @SerializedName(value = "profile_pic_url")
    @Expose
    private String profilePicUrl;

    @SerializedName(value = "full_name")
    @Expose
    private String fullName;

    /**
     * Primitive, so a missing is_private key reads as false; privateAccount has no getter here.
     */
    @SerializedName(value = "is_private")
    @Expose
    private boolean privateAccount;

    @SerializedName(value = "is_verified")
    @Expose
    private boolean verified;

    /**
     * Primitive int, so a missing follower_count gives 0; there is no getter here.
     */
    @SerializedName(value = "follower_count")
    @Expose
    private int followerCount;

    @SerializedName(value = "byline")
    @Expose
    private String byline;

    public User() {
    }

    public String getByline() {
        return byline;
    }

    public String getFullName() {
        return fullName;
    }

    public String getPk() {
        return pk;
    }

    public String getProfilePicUrl() {
        return profilePicUrl;
    }

    public String getUsername() {
        return username;
    }

    public boolean isVerified() {
        return verified;
    }

    public void setUsername(String username) {
        this.username = username;
    }

}
