/*
 * Holds one user's media options; failed starts false and items starts empty.
 */
package app.hashtags;

import java.util.ArrayList;

public class Group {
    public String userName;
    public ArrayList<Option> items = new ArrayList<>();
    public boolean failed = false;
}
