/*
 * Robolectric tests checking that a config load fills the MediaDownloader and AdManager singletons
 * and that each house ad (banner, interstitial, drawer native ad) opens the store page of the app
 * it shows. They also check that a config answer without data leaves the defaults in place, and
 * that signal collection reports a failure when every query fails. setUp clears both singletons
 * before each test, so no loaded config carries over. startWithConfig is the shared readiness
 * step: once the banner image is drawn, the config has been applied.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.priverex.postdownload.PhotoStandIn.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContextWrapper;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentActivity;

import com.priverex.bios.BiosActivity;
import com.priverex.postdownload.AdsInterstitial;
import com.priverex.postdownload.R;
import com.priverex.postdownload.StartActivity;
import com.priverex.profile.ProfileHome;
import com.priverex.story.DashBoard;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

import ads.signals.AdSignalProvider;
import ads.signals.AdSignalRegistry;
import app.download.ConfigLoadTask;
import stubs.ConfigService;
import vendor.ads.mediation.adapter.core.signals.SignalCallback;

@RunWith(RobolectricTestRunner.class)
public class HouseAdsTest {

    /**
     * The MediaDownloader singleton created fresh in setUp; tests read the loaded config from it.
     */
    MediaDownloader settings;

    @Before
    public void setUp() {
        ConfigService.start();
        // Both instances are cleared before getInstance, so settings is a new object and AdManager
        // is rebuilt from the new config, not from an earlier test's.
        MediaDownloader.instance = null;
        AdManager.instance = null;
        settings = MediaDownloader.getInstance();
    }

    StartActivity startWithConfig() throws InterruptedException {
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        FrameLayout adbar = activity.findViewById(R.id.adbar);
        // Only a drawn image in the adbar's first child counts as ready: an empty slot or a view
        // of another type keeps the wait going.
        waitFor(() -> adbar.getChildAt(0) instanceof ImageView && ((ImageView) adbar.getChildAt(0)).getDrawable() != null);
        return activity;
    }

    @Test
    public void configLoadFillsSettingsAndShowsHouseBanner() throws Exception {
        StartActivity activity = startWithConfig();
        assertEquals("ca-app-pub-0000000000000000/1000000001", settings.adUnitIdBanner);
        assertEquals("ca-app-pub-0000000000000000/2000000003", AdManager.getInstance().nativeFallbackId);
        assertEquals(settings.adUnitIdInterstitial, AdManager.getInstance().interstitialId);
        assertTrue(settings.userAgent.startsWith("Instagram 10.3.2 (iPhone"));
        assertEquals("/?__a=1&__d=dis", settings.urlSuffix);
        assertEquals(2, settings.featuredApps.size());
        assertEquals(1, settings.interstitialApps.size());
        assertEquals("com.example.purplecard", settings.nativeApps.get(0).getPackageName());
        assertEquals("com.example.orangefull", settings.adConfig.packageName);
        assertNotNull(settings.feedQueryPrefix);
        FrameLayout adbar = activity.findViewById(R.id.adbar);
        // The banner height scales 120 px per 720 px of screen width with integer division; for
        // example, a width of 1080 gives 180 and a width of 320 gives 53.
        assertEquals(settings.screenWidth * 120 / 720, adbar.getChildAt(0).getLayoutParams().height);
    }

    @Test
    public void houseInterstitialOpensWithCachedImage() throws Exception {
        StartActivity activity = startWithConfig();
        // getUrl() of an interstitial app names a local file once its image is cached; the ad
        // should only open after that.
        waitFor(() -> new File(settings.interstitialApps.get(0).getUrl()).exists());
        Intent started = null;
        // A call need not start an activity, so it is retried up to 20 times; if none starts,
        // started stays null and the next line throws.
        for (int i = 0; i < 20 && started == null; i++) {
            AdManager.getInstance().maybeShowInterstitial(activity);
            started = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals(AdsInterstitial.class.getName(), started.getComponent().getClassName());
        AdsInterstitial ad = Robolectric.buildActivity(AdsInterstitial.class, started).setup().get();
        ImageView img = ad.findViewById(R.id.img);
        waitFor(() -> img.getDrawable() != null);
        assertNotNull(img.getDrawable());
        img.performClick();
        // The tap must open the store page of the configured package and also finish the ad
        // screen.
        assertEquals("market://details?id=com.example.orangefull", shadowOf(ad).getNextStartedActivity().getDataString());
        assertTrue(ad.isFinishing());
    }

    @Test
    public void bannerTapOpensTheShownAppAfterTheListIsReordered() throws Exception {
        StartActivity activity = startWithConfig();
        waitFor(() -> new File(settings.nativeApps.get(0).getUrl()).exists());
        FrameLayout adbar = activity.findViewById(R.id.adbar);
        AdManager.getInstance().showImageAd(activity, adbar);
        // The package is read before the list is reversed; with two featured apps the reverse
        // swaps them, so a tap that looked the index up again would open the other app.
        String shown = settings.featuredApps.get(settings.featuredIndex).getPackageName();
        Collections.reverse(settings.featuredApps);
        adbar.getChildAt(0).performClick();
        assertEquals("market://details?id=" + shown, shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void eachToolDrawerShowsTheNativeHouseAdThatOpensItsApp() throws Exception {
        startWithConfig();
        // Each tool screen has its own drawer; opening it lets the native ad get laid out, which
        // is why the wait below also needs a height above zero.
        for (Class<? extends FragmentActivity> tool : Arrays.asList(ProfileHome.class, BiosActivity.class, DashBoard.class)) {
            FragmentActivity host = Robolectric.buildActivity(tool).setup().get();
            ((DrawerLayout) host.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START);
            ViewGroup slot = host.getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer).getView().findViewById(R.id.adbar);
            ImageView ad = (ImageView) slot.getChildAt(0);
            waitFor(() -> ad.getDrawable() != null && ad.getHeight() > 0);
            ad.performClick();
            assertEquals("market://details?id=com.example.purplecard", shadowOf(host).getNextStartedActivity().getDataString());
        }
    }

    @Test
    public void answerWithoutDataKeepsDefaults() throws Exception {
        // Reports a package name the config service has no data for, so the load gets an answer
        // that carries nothing.
        ContextWrapper otherApp = new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public String getPackageName() {
                return "com.example.unknown";
            }
        };
        // A one-element array, because the lambda may only capture effectively final locals but
        // must still record the callback.
        boolean[] loaded = {false};
        // The constructor starts the load on its own; nothing else is called, and the second
        // argument runs once the load is done.
        new ConfigLoadTask(otherApp, () -> loaded[0] = true);
        waitFor(() -> loaded[0]);
        assertTrue(loaded[0]);
        assertEquals("YOUR_BANNER_AD_UNIT_ID", settings.adUnitIdBanner);
        assertNull(settings.userAgent);
        // With no data, the defaults stay in place: the placeholder banner id, a null user agent,
        // a cut at slash 5 and empty app lists.
        assertEquals(5, settings.linkCutAtSlash);
        assertTrue(settings.featuredApps.isEmpty() && settings.interstitialApps.isEmpty() && settings.nativeApps.isEmpty());
    }

    @Test
    public void signalCollectionWhereEveryQueryFailsReportsTheFailure() throws Exception {
        String[] result = new String[1];
        // An empty AdSignalRegistry gives every query nothing to answer, so the failure callback
        // must fire with the build's message.
        new AdSignalProvider(new AdSignalRegistry()).collectSignals(RuntimeEnvironment.getApplication(),
                new String[] {"interstitial-unit"}, new String[] {"rewarded-unit"}, new SignalCallback() {
                    @Override
                    public void onSignalsCollected(String signals) {
                        result[0] = "collected " + signals;
                    }

                    @Override
                    public void onSignalsCollectionFailed(String error) {
                        result[0] = "failed " + error;
                    }
                });
        waitFor(() -> result[0] != null);
        assertEquals("failed No ad service in this build.", result[0]);
    }
}
