package com.priverex.profile;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.priverex.postdownload.PhotoStandIn.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.priverex.postdownload.FaceActivity;
import com.priverex.postdownload.PhotoStandIn;
import com.priverex.postdownload.R;
import com.priverex.postdownload.StartActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

import app.download.HistoryDatabase;
import app.download.HttpHelper;
import app.util.MediaDownloader;
import stubs.PhotoService;
import stubs.ProfileService;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /**
     * This is the singleton the app reads, so download paths and config fields in the assertions
     * match the app's own.
     */
    MediaDownloader settings = MediaDownloader.getInstance();

    @Before
    public void setUp() {
        PhotoStandIn.start();
        // Permissions are granted before any activity starts, because saving and the My Download
        // listing both use external storage.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }


    File saved(String name) {
        return new File(settings.getDownloadDir(), name);
    }

    /** StartActivity's profile button; StartActivity also loads the remote config. */
    ProfileHome openHome() throws InterruptedException {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // The profile button is pressed only once the config load has set userAgent.
        waitFor(() -> settings.userAgent != null);
        start.findViewById(R.id.profile).performClick();
        Intent intent = shadowOf(start).getNextStartedActivity();
        // Clearing the queue keeps later getNextStartedActivity calls on this shadow from
        // returning the same intent again.
        shadowOf(start).clearNextStartedActivities();
        return Robolectric.buildActivity(ProfileHome.class, intent).setup().get();
    }

    /** Searches the text, taps the first user found and returns the choice its lookup shows. */
    AlertDialog lookUp(ProfileHome home, String text) throws Exception {
        ((EditText) home.findViewById(R.id.name)).setText(text);
        // Search runs in the background, and its results appear as rows of the list.
        home.findViewById(R.id.search).performClick();
        RecyclerView list = home.findViewById(R.id.recyclerView);
        waitFor(() -> list.getChildCount() > 0);
        // The first row is always taken, so each search text here must bring the wanted user up
        // first.
        list.getChildAt(0).findViewById(R.id.main_linear).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // The lookup shows its choices as a list dialog, and tests pick items from it by index.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void lookedUpUserSavesHdPictureUnderTypedName() throws Exception {
        ProfileHome home = openHome();
        AlertDialog choice = lookUp(home, "jane");
        assertEquals("Jane Doe", shadowOf(choice).getTitle());
        // The lookup records the found username in the history exactly once.
        assertEquals(Arrays.asList("jane.doe"), new HistoryDatabase(home).getPaths());
        // Item 0 is the picture, which needs a session, so login is started before anything is
        // saved.
        shadowOf(choice).clickOnItem(0);
        // The picture needs a session: the login comes first, then the picture.
        waitFor(() -> shadowOf(home).peekNextStartedActivityForResult() != null);
        // The intent is kept so it can be handed back with the result, letting ProfileHome match
        // the answer to its request.
        Intent login = shadowOf(home).getNextStartedActivityForResult().intent;
        FaceActivity face = Robolectric.buildActivity(FaceActivity.class, login).setup().get();
        PhotoStandIn.signIn(face, "john.roe");
        waitFor(face::isFinishing);
        shadowOf(home).receiveResult(login, Activity.RESULT_OK, null);
        // After a successful login the picture fetch resumes and shows the save dialog.
        waitFor(() -> home.saveDialog.isShowing());

        EditText name = home.saveDialog.findViewById(R.id.saveas);
        // The save-as box starts with the searched text, not with the username.
        assertEquals("jane", name.getText().toString());
        // A name of only a space counts as empty: a toast appears and nothing is saved.
        name.setText(" ");
        home.saveDialog.findViewById(R.id.save_image).performClick();
        assertEquals("Enter Image name", ShadowToast.getTextOfLatestToast());
        name.setText("me");
        home.saveDialog.findViewById(R.id.save_image).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast().startsWith("Saved at"));
        // The file joins the username and the typed name with an underscore.
        assertTrue(saved("jane.doe_me.jpg").length() > 0);
    }

    @Test
    public void historyPickIsLookedUpAgain() throws Exception {
        ProfileHome home = openHome();
        new HistoryDatabase(home).addPath("jane.doe");
        new HistoryDatabase(home).addPath("john.roe");
        home.findViewById(R.id.history).performClick();
        Intent intent = shadowOf(home).getNextStartedActivityForResult().intent;
        // HistoryActivity is built from the intent ProfileHome started for a result, so its answer
        // can be routed back.
        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class, intent).setup().get();
        ViewGroup tags = history.findViewById(R.id.tag_group);
        assertEquals(2, tags.getChildCount());
        for (int i = 0; i < tags.getChildCount(); i++) {
            // The tag is found by its text rather than its position, because the display order is
            // not assumed.
            if (((TextView) tags.getChildAt(i).findViewById(R.id.tv_tag)).getText().toString().equals("john.roe")) {
                tags.getChildAt(i).performClick();
            }
        }
        assertTrue(history.isFinishing());
        // ProfileHome receives HistoryActivity's own result code and intent, as the framework
        // would deliver them on return.
        shadowOf(home).receiveResult(intent, shadowOf(history).getResultCode(), shadowOf(history).getResultIntent());
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // The picked name is looked up again, and its dialog is titled with that user's full name.
        assertEquals("John Roe", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    }

    @Test
    public void clearingHistoryEmptiesIt() {
        new HistoryDatabase(RuntimeEnvironment.getApplication()).addPath("jane.doe");
        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        history.findViewById(R.id.icon_delete).performClick();
        // Clearing asks for confirmation first, and the positive button confirms it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(0, ((ViewGroup) history.findViewById(R.id.tag_group)).getChildCount());
        // Both the shown tags and the stored paths end up empty.
        assertTrue(new HistoryDatabase(history).getPaths().isEmpty());
    }

    /** The lookup's Posts: its pages (the config's query root, on the default port) in the grid. */
    MultiPicsActivity openPosts() throws Exception {
        ProfileHome home = openHome();
        // The posts' pages are requested with the config's feed query prefix, so the test waits
        // until the config has set it.
        waitFor(() -> settings.feedQueryPrefix != null);
        // Item 1 of the lookup's choices opens the posts grid.
        shadowOf(lookUp(home, "jane")).clickOnItem(1);
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        MultiPicsActivity posts = Robolectric.buildActivity(MultiPicsActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        shadowOf(getMainLooper()).idle();
        // Three posts over two pages, and the ad cell.
        assertEquals(4, ((RecyclerView) posts.findViewById(R.id.recyclerView1)).getAdapter().getItemCount());
        return posts;
    }

    @Test
    public void postsDownloadOneThenAll() throws Exception {
        MultiPicsActivity posts = openPosts();
        RecyclerView grid = posts.findViewById(R.id.recyclerView1);
        // Position 0 is the photo post.
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.download_frame).performClick();
        waitFor(() -> saved("jane.doe_sunset.jpg").exists() && !posts.progressDialog.isShowing());
        // Already saved: a second tap names the file and downloads nothing.
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.download_frame).performClick();
        // There is no progress dialog for a file that already exists.
        assertFalse(posts.progressDialog.isShowing());
        assertEquals("Saved at: " + saved("jane.doe_sunset.jpg").getPath(), ShadowToast.getTextOfLatestToast());

        shadowOf(posts).clickMenuItem(R.id.menu_1);
        // Save all is done once the last post's file exists and the dialog has closed.
        waitFor(() -> saved("jane.doe_hill1.jpg").exists() && !posts.progressDialog.isShowing());
        assertEquals("placeholder video waves.mp4", new String(Files.readAllBytes(saved("jane.doe_waves.mp4").toPath())));
        assertEquals("3/3", ((TextView) posts.progressDialog.findViewById(R.id.percentage_text)).getText().toString());
    }

    @Test
    public void downloadAllWithAPostGoneReportsFailure() throws Exception {
        MultiPicsActivity posts = openPosts();
        // Turning post 1 into an image at a missing address makes its download fail during save
        // all.
        posts.items.get(1).setMediaType(settings.typeImage);
        posts.items.get(1).setImage(PhotoService.WEB + "cdn/gone.jpg");
        shadowOf(posts).clickMenuItem(R.id.menu_1);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Download failed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void searchAnswerSentWithoutCompressionIsRead() throws Exception {
        // This is a plain connection with no compression asked for, so readResponse must read an
        // uncompressed body.
        HttpURLConnection plain = (HttpURLConnection) new URL(ProfileService.SEARCH + "jane").openConnection();
        assertTrue(new HttpHelper().readResponse(plain).contains("jane.doe"));
    }

    @Test
    public void galleryPlaysVideoSavesRepostsAndSharesIt() throws Exception {
        MultiPicsActivity posts = openPosts();
        RecyclerView grid = posts.findViewById(R.id.recyclerView1);
        // Position 1 is the video post, and tapping the cell body opens the gallery.
        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.main_frame).performClick();
        ImageGallery gallery = Robolectric.buildActivity(ImageGallery.class, shadowOf(posts).getNextStartedActivity()).setup().get();
        assertTrue(gallery.findViewById(R.id.videoview).isShown());
        gallery.findViewById(R.id.save_linear).performClick();
        // The gallery's save is finished when its file exists and its progress dialog has closed.
        waitFor(() -> saved("jane.doe_waves.mp4").exists() && !gallery.progressDialog.isShowing());

        // Saved: share and repost take the file at once.
        gallery.findViewById(R.id.share_linear).performClick();
        Intent share = shadowOf(gallery).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The chooser wraps the share intent, and its stream is the file just saved.
        assertEquals(Uri.fromFile(saved("jane.doe_waves.mp4")), share.getParcelableExtra(Intent.EXTRA_STREAM));
        gallery.findViewById(R.id.set_linear).performClick();
        Intent repost = shadowOf(gallery).getNextStartedActivity();
        assertEquals("com.instagram.android", repost.getPackage());
        assertEquals("video/*", repost.getType());
    }

    @Test
    public void helpShowsPagesAndOpensTheService() throws Exception {
        ProfileHome home = openHome();
        home.findViewById(R.id.help).performClick();
        View open = home.helpDialog.findViewById(R.id.open);
        TextView page = home.helpDialog.findViewById(R.id.page);
        // The open button is hidden on the first help page.
        assertEquals(View.GONE, open.getVisibility());
        ((ViewPager) home.helpDialog.findViewById(R.id.viewpager)).setCurrentItem(4);
        assertEquals("5/5", page.getText().toString());
        open.performClick();
        assertEquals(Uri.parse(settings.webRoot), shadowOf(home).getNextStartedActivity().getData());
        // Shown again, it starts over on page 1 without the button.
        home.findViewById(R.id.help).performClick();
        assertEquals("1/5", page.getText().toString());
        assertEquals(View.GONE, open.getVisibility());
    }

    @Test
    public void drawerRowsOpenDownloadsShareRateAndMoreApps() throws Exception {
        ProfileHome home = openHome();
        home.findViewById(R.id.linear2).performClick();
        // The drawer rows, in id order, open downloads, share, rate and more apps.
        assertEquals("com.priverex.profile.MyActivity", shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.linear3).performClick();
        // Sharing the app goes through a chooser.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(home).getNextStartedActivity().getAction());
        home.findViewById(R.id.linear4).performClick();
        assertEquals("market://details?id=com.priverex.postdownload", shadowOf(home).getNextStartedActivity().getDataString());
        home.findViewById(R.id.linear5).performClick();
        assertEquals("market://search?q=pub:Sample Studio", shadowOf(home).getNextStartedActivity().getDataString());
    }

    /** A photo or video cell of a My Download tab (after a layout pass). */
    static View cell(androidx.fragment.app.Fragment tab, int position) {
        // 100 ms of looper time lets the tab's grid lay out. Without a layout pass,
        // findViewHolderForAdapterPosition can return null.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        RecyclerView grid = tab.getView().findViewById(R.id.recyclerView);
        return grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.main_frame);
    }

    MyActivity myDownload(String... files) throws Exception {
        for (String name : files) {
            // Each file holds its own name as content, so every file is non-empty.
            Files.write(saved(name).toPath(), name.getBytes());
        }
        ProfileHome home = openHome();
        home.findViewById(R.id.linear2).performClick();
        // My Download opens from the drawer's downloads row.
        return Robolectric.buildActivity(MyActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    @Test
    public void myDownloadListsTabsOpensPhotoSharesAndDeletesSelected() throws Exception {
        MyActivity my = myDownload("jane.doe_a.jpg", "jane.doe_b.jpg", "jane.doe_c.mp4");
        // Files are sorted into tabs by extension: the two .jpg files go to photos and the .mp4 to
        // videos.
        assertEquals(2, my.imageFragment.getImageCount());
        assertEquals(1, my.videoFragment.getImageCount());

        cell(my.imageFragment, 0).performClick();
        ImageActivity photo = Robolectric.buildActivity(ImageActivity.class, shadowOf(my).getNextStartedActivity()).setup().get();
        photo.findViewById(R.id.set_linear).performClick();
        assertEquals("com.instagram.android", shadowOf(photo).getNextStartedActivity().getPackage());
        photo.findViewById(R.id.share_linear).performClick();
        Intent share = shadowOf(photo).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared stream is the first of the singleton's viewer paths.
        assertEquals(Uri.fromFile(new File(settings.viewerPaths.get(0))), share.getParcelableExtra(Intent.EXTRA_STREAM));

        // A long press starts selection with this cell, and later plain taps add cells to the
        // selection.
        cell(my.imageFragment, 0).performLongClick();
        cell(my.imageFragment, 1).performClick();
        assertEquals("2 Selected", my.getSupportActionBar().getTitle());
        shadowOf(my).clickMenuItem(R.id.share);
        // Sharing a selection sends every selected file as a list of streams.
        assertEquals(2, ((Intent) shadowOf(my).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
        shadowOf(my).clickMenuItem(R.id.delete);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Deletion runs after the confirmation and ends selection mode, which restores the plain
        // title.
        waitFor(() -> "My Download".equals(my.getSupportActionBar().getTitle()));
        assertFalse(saved("jane.doe_a.jpg").exists() || saved("jane.doe_b.jpg").exists());
        // Only the selected files are removed, so the video in the other tab stays.
        assertTrue(saved("jane.doe_c.mp4").exists());
    }

    @Test
    public void selectAllAfterBackSelectsAndEmptiedSelectionStaysEmpty() throws Exception {
        MyActivity my = myDownload("jane.doe_c.mp4");
        cell(my.videoFragment, 0).performLongClick();
        shadowOf(my).clickMenuItem(R.id.all);
        // Back leaves selection mode, and the second round checks that select all still works
        // after it.
        my.onBackPressed();
        cell(my.videoFragment, 0).performLongClick();
        shadowOf(my).clickMenuItem(R.id.all);
        // The tab holds one file, so select all counts one.
        assertEquals("1 Selected", my.getSupportActionBar().getTitle());
        cell(my.videoFragment, 0).performClick();
        // Tapping the only selected cell deselects it and leaves no paths selected.
        assertTrue(my.videoFragment.getSelectedPaths().isEmpty());
    }
}
