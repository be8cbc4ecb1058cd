/*
 * Robolectric tests of the hashtag screens, run without a house interstitial. The home grid lists
 * CategoryData.names, including its ad entries, and opens HashTagActivity with the chosen name in
 * the hast_tag extra. Each category screen lists its HashtagLists array, with ad rows among the
 * sets. Copying puts a set on the clipboard, and each share button copies it too before opening a
 * site. The row helper scrolls and idles before reading a holder, because only laid-out rows have
 * one.
 */
package com.priverex.hashtag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.priverex.postdownload.R;
import com.priverex.postdownload.StartActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashSet;
import java.util.Set;

import app.hashtags.CategoryData;
import app.hashtags.HashtagLists;
import app.util.AdManager;
import app.util.MediaDownloader;

@RunWith(RobolectricTestRunner.class)
public class HashTagTest {

    @Before
    public void noHouseInterstitial() {
        // As if one had just closed, so none comes in the way of the jobs.
        AdManager.getInstance().startCooldown();
    }

    private static View row(android.app.Activity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.hash_recycler_view);
        // Scrolling and idling lays the row out; without it findViewHolderForAdapterPosition
        // returns null for rows off screen.
        list.scrollToPosition(position);
        ShadowLooper.idleMainLooper();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static HashTagActivity open(String category) {
        return Robolectric.buildActivity(HashTagActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HashTagActivity.class).putExtra("hast_tag", category)).setup().get();
    }

    private static String clip() {
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // Takes the first item of the primary clip; this throws if nothing was ever copied.
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    @Test
    public void categoryGridOpensTheTappedCategory() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        start.findViewById(R.id.hashtag).performClick();
        Intent home = shadowOf(start).getNextStartedActivity();
        HashTagHome activity = Robolectric.buildActivity(HashTagHome.class, home).setup().get();

        // The grid holds every entry of names, ad entries included.
        assertEquals(CategoryData.names.length, ((RecyclerView) activity.findViewById(R.id.hash_recycler_view)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, row(activity, 4).findViewById(R.id.ads_layout).getVisibility());
        // Row 4 is an ad row: it shows its ad layout and hides the category layout l1.
        assertEquals(View.GONE, row(activity, 4).findViewById(R.id.l1).getVisibility());
        row(activity, 1).findViewById(R.id.l1).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(HashTagActivity.class.getName(), opened.getComponent().getClassName());
        // Row 1 of the grid opens the Social category.
        assertEquals("Social", opened.getStringExtra("hast_tag"));
    }

    @Test
    public void categoryShowsItsSetsWithAdRows() {
        HashTagActivity activity = open("Photography");
        assertEquals(HashtagLists.photographyHashtags[0], ((TextView) row(activity, 0).findViewById(R.id.txt_hash)).getText().toString());
        assertEquals(View.VISIBLE, row(activity, 4).findViewById(R.id.native_Ad).getVisibility());
        // Row 4 of a category shows the native ad and hides the set.
        assertEquals(View.GONE, row(activity, 4).findViewById(R.id.Main).getVisibility());
    }

    @Test
    public void everyCategoryNamesItsOwnSets() {
        Set<String> firstSets = new HashSet<>();
        for (String name : CategoryData.names) {
            // ADS entries open no category, so they are left out.
            if (!name.equals("ADS")) {
                firstSets.add(((TextView) row(open(name), 0).findViewById(R.id.txt_hash)).getText().toString());
            }
        }
        // The HashSet keeps only distinct first sets. The skipped ADS entries and any categories
        // sharing a first set must together come to exactly five, so two categories wrongly
        // showing the same set fail the test.
        assertEquals(CategoryData.names.length - 5, firstSets.size());
        // The Wonder category is reached too and shows its own first set.
        assertTrue(firstSets.contains(HashtagLists.wonderHashtags[0]));
    }

    @Test
    public void copiesASet() {
        HashTagActivity activity = open("Food");
        row(activity, 1).findViewById(R.id.doc).performClick();
        // Row 1's copy button puts set 1 of the food array on the clipboard.
        assertEquals(HashtagLists.foodHashtags[1], clip());
    }

    @Test
    public void sharesToEachAppFallingBackToTheBrowserWhenTheAppIsAbsent() {
        // With activity checks on, startActivity fails for intents that nothing resolves, so the
        // browser registered below is what lets the share intents start.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(browser);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("https");
        filter.addDataScheme("http");
        // The browser handles VIEW intents with http or https data, so a share whose app is absent
        // still has somewhere to go.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(browser, filter);

        HashTagActivity activity = open("Sport");
        int[] buttons = {R.id.fb, R.id.insta, R.id.tweet};
        // The second site is MediaDownloader's webRoot, read from the singleton instead of a fixed
        // URL.
        String[] sites = {"https://www.facebook.com/", MediaDownloader.getInstance().webRoot, "https://www.twitter.com/"};
        for (int i = 0; i < buttons.length; i++) {
            row(activity, 2).findViewById(buttons[i]).performClick();
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals(sites[i], intent.getDataString());
            // No package is set, so the intent resolves to whatever handles the URL, here the
            // registered browser.
            assertNull(intent.getPackage());
            // Every share button also copies row 2's set before opening the site.
            assertEquals(HashtagLists.sportHashtags[2], clip());
        }
    }

    @Test
    public void backLeavesTheCategory() {
        HashTagActivity activity = open("Travel");
        // The action bar's home item must finish the category screen.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }
}
