/*
 * Orders profiles by username, case-sensitive and ascending; a null first profile or username
 * returns 0, and a null second returns 1.
 */
package app.sort;

import java.util.Comparator;

import app.hashtags.Profile;

public class AscendingComparator implements Comparator<Profile> {

    @Override
    public int compare(Profile o1, Profile o2) {
        if (o1 == null || o1.getUsername() == null) return 0;
        if (o2 == null || o2.getUsername() == null) return 1;

        return o1.getUsername().compareTo(o2.getUsername());
    }
}
