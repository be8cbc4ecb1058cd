package app.hashtags;

/**
 * Id and name pair of a language. Both stay null until set.
 */
public class Notice {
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

    public void setCancelled(boolean cancellable) {

    }

}
