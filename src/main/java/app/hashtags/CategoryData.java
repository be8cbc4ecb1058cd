/*
 * Pairs category labels with drawables by index: names[i] goes with icons[i].
 */
package app.hashtags;

import com.priverex.postdownload.R;

public class CategoryData {
    /**
     * Holds 25 labels, with "ADS" at indexes 4, 8, 13, 18 and 24. Adding or moving a label needs
     * the same change in icons.
     */
    public static String names[] = {
            "Popular", "Social", "Fashion", "Like","ADS",
            "Photography", "Celebrities", "Nature","ADS",
            "Weather", "Holidays", "Travel",
            "Sport", "ADS", "Entertainment","Family",
            "Food", "Shootout", "ADS","Car/Bike",
            "Technology", "Worldwide", "Status", "Wonder","ADS",
    };
    /**
     * Holds 25 entries matching names; each "ADS" slot uses R.drawable.iconn.
     */
    public static Integer icons[] = {
            R.drawable.popular, R.drawable.social, R.drawable.fashion, R.drawable.like,R.drawable.iconn,
            R.drawable.photography, R.drawable.celebrities, R.drawable.nature,R.drawable.iconn,
            R.drawable.weather, R.drawable.holiday, R.drawable.travel,
            R.drawable.sport, R.drawable.iconn, R.drawable.entertainment,R.drawable.family,
            R.drawable.food, R.drawable.shootout,R.drawable.iconn, R.drawable.car,
            R.drawable.technology, R.drawable.world_wide, R.drawable.status,R.drawable.other,R.drawable.iconn
    };
}
