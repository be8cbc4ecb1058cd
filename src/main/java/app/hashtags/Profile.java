/*
 * Mutable holder for a profile's text fields, all Strings that stay null until set. Unlike User,
 * it has no Gson annotations; its fields are package-private, so other code in app.hashtags can
 * set them directly.
 */
package app.hashtags;

public class Profile {
    String username;
    String fullName;
    String biography;
    String profilePicUrl;
    String externalUrl;
    /**
     * Holds pk as text, matching the String pk of User.
     */
    String pk;

    public String getFullName() {
        return fullName;
    }

    public String getBiography() {
        return biography;
    }

    public String getUsername() {
        return username;
    }

    public String getProfilePicUrl() {
        return profilePicUrl;
    }

    public String getExternalUrl() {
        return externalUrl;
    }

    public String getPk() {
        return pk;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public void setBiography(String biography) {
        this.biography = biography;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setProfilePicUrl(String profilePicUrl) {
        this.profilePicUrl = profilePicUrl;
    }

    public void setExternalUrl(String externalUrl) {
        this.externalUrl = externalUrl;
    }

    public void setPk(String pk) {
        this.pk = pk;
    }

}
