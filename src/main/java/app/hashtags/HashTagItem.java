/*
 * A plain holder filled once by the constructor. It has no setters and its fields are
 * package-visible, so code outside the package can only read it through the two getters.
 */
package app.hashtags;

/**
 * One tile of the hashtag grid: a category name ("ADS" for an ad tile) and its icon.
 */
public class HashTagItem {
    String name;
    int iconResource;

    public HashTagItem(String name, int iconResource) {
        this.name = name;
        this.iconResource = iconResource;
    }

    public String getName() {
        return name;
    }

    public int getIconResource() {
        return iconResource;
    }
}
