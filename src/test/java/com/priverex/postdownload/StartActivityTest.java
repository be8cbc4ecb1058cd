/*
 * Checks the launcher wiring. The package's launch intent must resolve to StartActivity and the
 * application object must be Helper. The screen width must be copied into the download singleton,
 * and all five tool buttons must be visible.
 */
package com.priverex.postdownload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.util.Helper;
import app.util.MediaDownloader;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    @Test
    public void launcherStartsTheHomeWithHelperAsApplication() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.priverex.postdownload");
        // The launch intent is read from the package manager, so the manifest's entry point is
        // tested rather than assumed.
        assertEquals(StartActivity.class.getName(), launch.getComponent().getClassName());
        StartActivity activity = Robolectric.buildActivity(StartActivity.class, launch).setup().get();
        assertTrue(activity.getApplication() instanceof Helper);
        // The expected width is Robolectric's display width, read back from the activity's own
        // resources.
        assertEquals(activity.getResources().getDisplayMetrics().widthPixels, MediaDownloader.getInstance().screenWidth);
        for (int id : new int[] {R.id.post, R.id.story, R.id.profile, R.id.bios, R.id.hashtag}) {
            assertTrue(activity.findViewById(id).isShown());
        }
    }
}
