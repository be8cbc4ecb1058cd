package com.priverex.postdownload;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.priverex.postdownload.PhotoStandIn.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;

import app.adapter.MediaPagerAdapter;
import app.hashtags.Option;
import app.util.Helper;
import app.util.MediaDownloader;
import stubs.PhotoService;

@RunWith(RobolectricTestRunner.class)
public class PostDownloadTest {

    /**
     * This is the singleton the app itself reads, so userAgent and getDownloadDir in the
     * assertions match what the app uses.
     */
    MediaDownloader settings = MediaDownloader.getInstance();

    @Before
    public void setUp() {
        PhotoStandIn.start();
        // Storage permissions are granted up front, so the save paths do not wait on a runtime
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }


    /** StartActivity's post button, then a second's pause (the buttons ignore taps within 1 s). */
    MainActivityPost openPostTool() throws InterruptedException {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // The post button is pressed only once StartActivity's config load has filled userAgent.
        waitFor(() -> settings.userAgent != null);
        start.findViewById(R.id.post).performClick();
        Intent intent = shadowOf(start).getNextStartedActivity();
        // Clearing the queue keeps this intent from being returned again by a later
        // getNextStartedActivity call on the same shadow.
        shadowOf(start).clearNextStartedActivities();
        MainActivityPost post = Robolectric.buildActivity(MainActivityPost.class, intent).setup().get();
        // idleFor moves the looper clock rather than wall time, so the tap guard sees the second
        // pass without a real sleep.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        return post;
    }

    MainActivityPost typeLink(String link) throws InterruptedException {
        MainActivityPost post = openPostTool();
        ((EditText) post.findViewById(R.id.link)).setText(link);
        // The content button submits the typed link. The fetch runs in the background, so callers
        // must wait for its result.
        post.findViewById(R.id.content).performClick();
        return post;
    }

    /**
     * Every save lands directly in the download directory. The names checked in these tests join
     * the poster and the media name with an underscore.
     */
    File saved(String name) {
        return new File(settings.getDownloadDir(), name);
    }

    @Test
    public void typedLinkOfOneImageSavesIt() throws Exception {
        // The link carries a query string, and the expected file name below contains none of it.
        MainActivityPost post = typeLink(PhotoService.WEB + "p/CPhoto1/?igsh=x");
        waitFor(() -> post.mediaChoiceDialog.isShowing());
        assertEquals("Posted By: jane.doe", ((TextView) post.mediaChoiceDialog.findViewById(R.id.title)).getText().toString());

        post.mediaChoiceDialog.findViewById(R.id.save_image).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // The toast carries the full path of the saved file.
        assertEquals("Saved at: " + saved("jane.doe_sunset.jpg").getPath(), ShadowToast.getTextOfLatestToast());
        assertTrue(saved("jane.doe_sunset.jpg").length() > 0);
    }

    @Test
    public void pastedLinkOfOneVideoSavesItOnce() throws Exception {
        MainActivityPost post = openPostTool();
        ((ClipboardManager) post.getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText("link", "see " + PhotoService.WEB + "p/CVideo1"));
        post.findViewById(R.id.paste).performClick();
        waitFor(() -> post.mediaChoiceDialog.isShowing());
        // The save-as box shows the bare media name, while the file written below also gets the
        // poster prefix.
        assertEquals("waves.mp4", ((EditText) post.mediaChoiceDialog.findViewById(R.id.saveas)).getText().toString());

        post.mediaChoiceDialog.findViewById(R.id.save_video).performClick();
        // The save counts as over once its progress dialog has closed.
        waitFor(() -> !post.progressDialog.isShowing());
        assertTrue(saved("jane.doe_waves.mp4").length() > 0);
        // A second save finds the file and names it, prefix included.
        post.mediaChoiceDialog.findViewById(R.id.save_video).performClick();
        // There is no wait before this check, because the repeat save answers with its toast at
        // once instead of downloading again.
        assertEquals("Saved at: " + saved("jane.doe_waves.mp4").getPath(), ShadowToast.getTextOfLatestToast());
    }

    PostActivity openAlbum() throws Exception {
        MainActivityPost post = typeLink(PhotoService.WEB + "p/CAlbum1/");
        // An album opens a separate screen instead of the choice dialog, so the test waits for a
        // started intent rather than a dialog.
        waitFor(() -> shadowOf(post).peekNextStartedActivity() != null);
        Intent intent = shadowOf(post).getNextStartedActivity();
        assertEquals("jane.doe", intent.getStringExtra("NAME"));
        PostActivity album = Robolectric.buildActivity(PostActivity.class, intent).setup().get();
        // One idle lets the album grid bind its items before the count is read.
        shadowOf(getMainLooper()).idle();
        assertEquals(4, ((RecyclerView) album.findViewById(R.id.recyclerView1)).getAdapter().getItemCount());
        return album;
    }

    @Test
    public void albumSavesOneItemThenAllWithCount() throws Exception {
        PostActivity album = openAlbum();
        RecyclerView grid = album.findViewById(R.id.recyclerView1);
        // Position 1 is the album's video, so its single download yields the .mp4 file checked
        // next.
        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.download_frame).performClick();
        waitFor(() -> !album.progressDialog.isShowing());
        assertTrue(saved("jane.doe_hill2.mp4").length() > 0);

        shadowOf(album).clickMenuItem(R.id.menu_1);
        // Save all is finished once its last file exists and the progress dialog has closed. The
        // counter then reads 3/3 for three media items.
        waitFor(() -> saved("jane.doe_hill3.jpg").exists() && !album.progressDialog.isShowing());
        assertTrue(saved("jane.doe_hill1.jpg").length() > 0);
        assertEquals("3/3", ((TextView) album.progressDialog.findViewById(R.id.percentage_text)).getText().toString());
    }

    @Test
    public void galleryViewsSharesAndRepostsOneItem() throws Exception {
        PostActivity album = openAlbum();
        RecyclerView grid = album.findViewById(R.id.recyclerView1);
        // Tapping the cell body, not its download frame, opens the gallery instead of saving.
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.main_frame).performClick();
        ImageGallery gallery = Robolectric.buildActivity(ImageGallery.class, shadowOf(album).getNextStartedActivity()).setup().get();
        assertTrue(gallery.findViewById(R.id.touch).isShown());

        gallery.findViewById(R.id.share_linear).performClick();
        // Sharing an unsaved item downloads it first, so the chooser intent appears only after the
        // download ends.
        waitFor(() -> shadowOf(gallery).peekNextStartedActivity() != null);
        Intent share = shadowOf(gallery).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The chooser wraps the real share intent in EXTRA_INTENT, so the stream is read from the
        // inner intent.
        assertEquals(Uri.fromFile(saved("jane.doe_hill1.jpg")), share.getParcelableExtra(Intent.EXTRA_STREAM));

        gallery.findViewById(R.id.set_linear).performClick();
        Intent repost = shadowOf(gallery).getNextStartedActivity();
        assertEquals("com.instagram.android", repost.getPackage());
        assertEquals("image/*", repost.getType());
    }

    @Test
    public void imageGoneFromTheServerIsReportedAsFailed() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageGallery.class)
                .putExtra("TYPE", "1").putExtra("URL", PhotoService.WEB + "cdn/gone.jpg");
        ImageGallery gallery = Robolectric.buildActivity(ImageGallery.class, intent).setup().get();
        gallery.findViewById(R.id.save_linear).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Download failed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void albumSaveAllWithAnItemGoneReportsFailure() throws Exception {
        PostActivity album = openAlbum();
        // Turning item 1 into an image at a missing address makes the second download of save all
        // fail.
        album.posts.get(1).isVideo = false;
        album.posts.get(1).imageUrl = PhotoService.WEB + "cdn/gone.jpg";
        shadowOf(album).clickMenuItem(R.id.menu_1);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Download failed", ShadowToast.getTextOfLatestToast());
        // Save all stops at the first failure: the earlier file stays and the later one is never
        // written.
        assertTrue(saved("jane.doe_hill1.jpg").exists() && !saved("jane.doe_hill3.jpg").exists());
    }

    /** Whether the pager's page for this address plays it. */
    static boolean plays(ViewPager pager, String address) {
        // Only pages the pager has built are its children, so an address with no page counts as
        // not playing.
        for (int i = 0; i < pager.getChildCount(); i++) {
            VideoView video = pager.getChildAt(i).findViewById(R.id.videoview);
            // equals is called on the address, so a page whose video view holds no URI simply does
            // not match.
            if (address.equals(shadowOf(video).getVideoURIString())) {
                return video.isPlaying();
            }
        }
        return false;
    }

    @Test
    public void mediaPagerPlaysOnlyTheVideoOnScreen() {
        // A bare Activity hosts the pager, so the adapter is tested apart from the app's screens.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<Option> items = new ArrayList<>();
        for (String name : new String[] {"waves.mp4", "sunset.jpg", "hill2.mp4"}) {
            Option item = new Option();
            item.isVideo = name.endsWith(".mp4");
            // Both fields point at the same address, so the adapter finds a URL whichever field it
            // reads for the item's kind.
            item.videoUrl = item.imageUrl = PhotoService.WEB + "cdn/" + name;
            items.add(item);
        }
        ViewPager pager = new ViewPager(activity);
        activity.setContentView(pager);
        MediaPagerAdapter adapter = new MediaPagerAdapter(activity, items);
        pager.setAdapter(adapter);
        // Idling lets the pager build its first pages and start the video that is on screen.
        shadowOf(getMainLooper()).idle();
        assertTrue(plays(pager, items.get(0).videoUrl));
        adapter.stopVideo();
        assertFalse(plays(pager, items.get(0).videoUrl));
        // The image's page is on screen; the video after it is built ahead but stays still.
        pager.setCurrentItem(1, false);
        shadowOf(getMainLooper()).idle();
        assertFalse(plays(pager, items.get(2).videoUrl));
    }

    @Test
    public void linkOfAnotherSiteGetsToast() throws Exception {
        // The path is that of a valid post on another host, so only the host check can reject it.
        // The toast appears with no wait.
        MainActivityPost post = typeLink("https://example.com/p/CPhoto1/");
        assertEquals("Please insert valid url", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(post).getNextStartedActivity());
    }

    @Test
    public void postNeedingSessionAsksLoginThenFetchesWithStoredCookies() throws Exception {
        MainActivityPost post = typeLink(PhotoService.WEB + "p/CHidden1/");
        // A post that needs a session is answered with a prompt dialog rather than the choice
        // dialog.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        // Login is started for a result. The same intent is handed back to receiveResult later, so
        // the tool can match the answer to its request.
        Intent login = shadowOf(post).getNextStartedActivityForResult().intent;

        FaceActivity face = Robolectric.buildActivity(FaceActivity.class, login).setup().get();
        PhotoStandIn.signIn(face, "jane.doe");
        waitFor(face::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(face).getResultCode());
        assertTrue(Helper.isLoggedIn());
        assertEquals("Jane Doe", Helper.getFullName());

        // Delivering RESULT_OK makes the post tool fetch again, now with the cookies stored in
        // CookieManager.
        shadowOf(post).receiveResult(login, Activity.RESULT_OK, null);
        waitFor(() -> post.mediaChoiceDialog.isShowing());
        assertEquals("Posted By: john.roe", ((TextView) post.mediaChoiceDialog.findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void helpShowsItsPages() throws Exception {
        MainActivityPost post = openPostTool();
        // Help opens synchronously, so no looper idle is needed before checking the dialog.
        post.findViewById(R.id.help).performClick();
        assertTrue(post.helpDialog.isShowing());
        TextView page = post.helpDialog.findViewById(R.id.page);
        assertEquals("1/5", page.getText().toString());
        ((ViewPager) post.helpDialog.findViewById(R.id.viewpager)).setCurrentItem(4);
        assertEquals("5/5", page.getText().toString());
    }

    @Test
    public void menuRatesAndSharesTheApp() throws Exception {
        MainActivityPost post = openPostTool();
        shadowOf(post).clickMenuItem(R.id.rate);
        // Rate starts a view intent on the market scheme for this app's own package.
        assertEquals(Uri.parse("market://details?id=com.priverex.postdownload"), shadowOf(post).getNextStartedActivity().getData());
        shadowOf(post).clickMenuItem(R.id.share);
        // Share wraps its text intent in a chooser, so the text is read from EXTRA_INTENT.
        Intent share = shadowOf(post).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.priverex.postdownload"));
    }

    @Test
    public void fileNamesAreCutAtTheExtensionOnly() {
        // The query string after the extension is dropped. The second case holds "mp4" before its
        // real extension and keeps its full name, so the cut is made only at the extension.
        assertEquals("agift.jpg", settings.fileNameFor(PhotoService.WEB + "cdn/agift.jpg?size=1"));
        assertEquals("amp4.mp4", settings.fileNameFor(PhotoService.WEB + "cdn/amp4.mp4"));
    }
}
