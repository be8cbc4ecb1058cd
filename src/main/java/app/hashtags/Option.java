package app.hashtags;

/**
 * One choice inside a Group. width and height are 720 unless changed.
 */
public class Option {
    public String label;
    public String path;
    public boolean selected = false;
    public int width = 720;
    public int height = 720;
}
