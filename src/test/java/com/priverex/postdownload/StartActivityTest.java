package com.priverex.postdownload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import app.util.MediaDownloader;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    @Test
    public void startsWithScreenSizeAndBannerFrame() {
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals(activity.getResources().getDisplayMetrics().widthPixels, MediaDownloader.getInstance().imageWidth);
        FrameLayout adbar = activity.findViewById(R.id.adbar);
        assertNotNull(adbar);
        assertTrue(activity.findViewById(R.id.post).isShown());
    }
}
