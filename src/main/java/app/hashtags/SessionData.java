package app.hashtags;

import java.io.Serializable;

/**
 * Serializable pair of a tag's id and name. Both are null until set.
 */
public class SessionData implements Serializable {
    String id;
    String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

}
