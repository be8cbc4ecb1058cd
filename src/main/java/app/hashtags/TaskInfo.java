/*
 * Mutable holder with a title, favourite flag, language, view type and numeric id. It is
 * Serializable and no field is transient, so all five fields go into its serialized form.
 */
package app.hashtags;

import java.io.Serializable;

public class TaskInfo implements Serializable {
    String title;
    boolean favourite;
    String language;
    int viewType;
    int id;

    /**
     * Leaves title and language null, favourite false, and id and viewType at 0 until the setters
     * run.
     */
    public TaskInfo() {
    }

    public String getTitle() {
        return title;
    }

    public int getId() {
        return id;
    }

    public String getLanguage() {
        return language;
    }

    public int getViewType() {
        return viewType;
    }

    public boolean isFavourite() {
        return favourite;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setFavourite(boolean favourite) {
        this.favourite = favourite;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    /**
     * Sets only viewType. title and language stay null, favourite stays false and id stays 0.
     */
    public TaskInfo(int viewType) {
        this.viewType = viewType;
    }

}
