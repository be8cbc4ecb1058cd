package app.hashtags;

/**
 * Title and message pair. Both stay null until set.
 */
public class Notice {
    String title;
    String message;

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setCancelled(boolean cancellable) {

    }

}
