/*
 * Gson model pairing one user with its position in a list response, read from the keys user and
 * position. A missing position reads as 0 and a missing user as null.
 */
package app.hashtags;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserEntry {
    @SerializedName(value = "user")
    @Expose
    private User user;

    @SerializedName(value = "position")
    @Expose
    private int position;

    public UserEntry() {
    }

    public int getPosition() {
        return position;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

}
