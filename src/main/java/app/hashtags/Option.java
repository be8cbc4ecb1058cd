/*
 * Describes one media entry; isVideo starts false and both dimensions default to 720.
 */
package app.hashtags;

public class Option {
    public String videoUrl;
    public String imageUrl;
    public boolean isVideo = false;
    public int width = 720;
    public int height = 720;
}
