package app.hashtags;

/**
 * Plain holder for title, author and thumbnail. Every field is null until its setter is called.
 */
public class Metadata {
    String title;
    String author;
    String thumbnail;

    public String getThumbnail() {
        return thumbnail;
    }

    public String getAuthor() {
        return author;
    }

    public String getTitle() {
        return title;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
