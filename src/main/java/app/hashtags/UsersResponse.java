/*
 * Gson model of a users response: status text, a has_more flag and a list of UserEntry. When the
 * users key is absent, getUsers returns null rather than an empty list, so callers must check
 * before looping.
 */
package app.hashtags;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class UsersResponse {
    @SerializedName(value = "status")
    @Expose
    private String status;

    @SerializedName(value = "has_more")
    @Expose
    private boolean hasMore;

    @SerializedName(value = "users")
    @Expose
    private ArrayList<UserEntry> users;

    public UsersResponse() {
    }


    public ArrayList<UserEntry> getUsers() {
        return users;
    }

}
