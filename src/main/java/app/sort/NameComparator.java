/*
 * Orders profiles by full name, ignoring case by lower-casing both; a null first profile or name
 * returns 0, and a null second returns 1.
 */
package app.sort;

import java.util.Comparator;

import app.hashtags.Profile;

public class NameComparator implements Comparator<Profile> {

    @Override
    public int compare(Profile o1, Profile o2) {
        if (o1 == null || o1.getFullName() == null) return 0;
        if (o2 == null || o2.getFullName() == null) return 1;

        return o1.getFullName().toLowerCase().compareTo(o2.getFullName().toLowerCase());
    }
}
