/*
 * Robolectric tests that walk the story feature screen by screen: the story button and sign-in,
 * the DashBoard tray with its sort menu, drawer and profile, a user's stories and highlights, and
 * the saved files in MyActivity_Story. Each hop clicks a view or menu item, takes the intent the
 * shadow recorded, and builds the target activity from it with next. Rows are read through shown
 * and row, which idle the main looper first so RecyclerView has laid out its holders. Tests share
 * state through the MediaDownloader in settings: they write its JSON fields and check files under
 * its download dir.
 */
package com.priverex.story;

import static android.os.Looper.getMainLooper;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.priverex.postdownload.PhotoStandIn.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.priverex.postdownload.FaceActivity;
import com.priverex.postdownload.ImageGallery;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.util.Helper;
import app.util.MediaDownloader;
import stubs.PhotoService;
import stubs.StoryService;

@RunWith(RobolectricTestRunner.class)
public class StoryTest {

    /**
     * Tests write userInfoJson and storyTrayJson on this object and read getDownloadDir and
     * viewerPaths from it, so they rely on the app reaching the same instance through getInstance.
     */
    MediaDownloader settings = MediaDownloader.getInstance();

    @Before
    public void setUp() {
        PhotoStandIn.start();
        StoryService.start();
        // Only userInfoJson is emptied here; other MediaDownloader fields keep whatever was last
        // written to them.
        settings.userInfoJson = "";
        // Grants both storage permissions on the application's shadow, so permission checks for
        // the download dir report granted and no test has to answer a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }


    /** The texts a list shows in the view with this id, row by row (after a layout pass). */
    static List<String> shown(RecyclerView list, int id) {
        // Idling for 100 ms lets posted work and the layout pass run;
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, and the
        // next lines would then throw.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Every row must have a TextView with this id; a row whose text is empty, such as the
            // third grid slot in the stories test, yields "" rather than being skipped.
            texts.add(((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(id)).getText().toString());
        }
        return texts;
    }

    static View row(RecyclerView list, int position, int id) {
        // Same 100 ms idle as in shown, so a freshly set adapter has bound its holders before the
        // view is looked up.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    static <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent from the shadow's queue, so each started
        // intent is used once; the class comes from the caller, and setup takes the new activity
        // through create, start and resume.
        return Robolectric.buildActivity(type, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    static void signIn(FaceActivity face, String username) throws Exception {
        // signIn acts on the given FaceActivity, and the activity finishing is what marks sign-in
        // as done before the caller goes on.
        PhotoStandIn.signIn(face, username);
        waitFor(face::isFinishing);
    }

    /** The story button with a session: the tray is fetched, then DashBoard lists it. */
    static DashBoard openTray(String username) throws Exception {
        // Signing in first means the story click below starts DashBoard directly, instead of the
        // login dialog the first test sees without a session.
        signIn(Robolectric.buildActivity(FaceActivity.class).setup().get(), username);
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        start.findViewById(R.id.story).performClick();
        // peekNextStartedActivity leaves the intent queued, so next can still take it.
        waitFor(() -> shadowOf(start).peekNextStartedActivity() != null);
        return next(start, DashBoard.class);
    }

    /** Jane's row in the tray (newest first: John, Jane), then her stories. */
    static ShowActivity openJane() throws Exception {
        DashBoard dash = openTray("jane.doe");
        row(dash.findViewById(R.id.recyclerView), 1, R.id.main_linear).performClick();
        ShowActivity show = next(dash, ShowActivity.class);
        // Both adapters appear some time after the activity is built, and callers read
        // highlightAdapter and the grid right after this returns, hence the wait.
        waitFor(() -> show.storyAdapter != null && show.highlightAdapter != null);
        return show;
    }

    static void confirm() {
        // getLatestAlertDialog is the one shown most recently, so confirm must follow directly on
        // the click that opened it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Draining the looper runs whatever the positive button posted, such as the logout steps,
        // before the caller asserts.
        shadowOf(getMainLooper()).idle();
    }

    File saved(String name) {
        // Saved files are named user and media name joined by an underscore, e.g.
        // jane.doe_coffee.jpg.
        return new File(settings.getDownloadDir(), name);
    }

    @Test
    public void storyButtonAsksLoginThenListsTrayNewestFirst() throws Exception {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        start.findViewById(R.id.story).performClick();
        // With no session, the first click shows a dialog instead of DashBoard, and its login_btn
        // starts FaceActivity.
        ShadowDialog.getLatestDialog().findViewById(R.id.login_btn).performClick();
        signIn(next(start, FaceActivity.class), "jane.doe");

        start.findViewById(R.id.story).performClick();
        waitFor(() -> shadowOf(start).peekNextStartedActivity() != null);
        DashBoard dash = next(start, DashBoard.class);
        RecyclerView list = dash.findViewById(R.id.recyclerView);
        // Tray order is newest first: John's row leads, and its time reads 10 minutes ago.
        assertEquals(asList("John Roe", "Jane Doe"), shown(list, R.id.fullname));
        assertEquals(asList("john.roe", "jane.doe"), shown(list, R.id.username));
        assertEquals("10 minutes ago", shown(list, R.id.time).get(0));
    }

    @Test
    public void menuSortsByNameNewestOldestAndRefreshes() throws Exception {
        DashBoard dash = openTray("john.roe");
        RecyclerView list = dash.findViewById(R.id.recyclerView);
        // menu_1 sorts by full name, putting "Jane Doe" before "John Roe".
        shadowOf(dash).clickMenuItem(R.id.menu_1);
        assertEquals(asList("Jane Doe", "John Roe"), shown(list, R.id.fullname));
        // menu_2 is newest first, the tray's own order.
        shadowOf(dash).clickMenuItem(R.id.menu_2);
        assertEquals(asList("John Roe", "Jane Doe"), shown(list, R.id.fullname));
        // menu_3 is oldest first, which for these two rows equals name order, so this line alone
        // cannot tell name sorting from age sorting.
        shadowOf(dash).clickMenuItem(R.id.menu_3);
        assertEquals(asList("Jane Doe", "John Roe"), shown(list, R.id.fullname));

        // A refresh is detected by a new adapter object, since the refreshed content looks the
        // same; reusing the old adapter would leave waitFor waiting.
        RecyclerView.Adapter<?> before = list.getAdapter();
        shadowOf(dash).clickMenuItem(R.id.refresh);
        waitFor(() -> list.getAdapter() != before);
        // After the refresh the order is newest first again, although menu_3 was the last sort
        // chosen.
        assertEquals(asList("John Roe", "Jane Doe"), shown(list, R.id.fullname));
    }

    @Test
    public void sortBeforeAnyTrayWasReadKeepsTheScreen() throws Exception {
        // A fail status means no tray was read; DashBoard is built without signing in or clicking
        // the story button.
        settings.storyTrayJson = "{\"status\":\"fail\"}";
        DashBoard dash = Robolectric.buildActivity(DashBoard.class).setup().get();
        shadowOf(dash).clickMenuItem(R.id.menu_1);
        // Passes as long as the sort click neither throws nor finishes DashBoard.
        assertFalse(dash.isFinishing());
    }

    @Test
    public void userStoriesAndHighlightsOpenOneAndDownloadAll() throws Exception {
        ShowActivity show = openJane();
        RecyclerView grid = show.findViewById(R.id.recyclerView1);
        // Newest first, then the ad slot; two highlights in the strip.
        assertEquals(asList(" 1 hour ago ", " 3 hours ago ", ""), shown(grid, R.id.time));
        assertEquals(2, show.highlightAdapter.getItemCount());

        // Row 0 is the newest story, and the shown videoview means it opened as a video.
        row(grid, 0, R.id.main_frame).performClick();
        ImageGallery gallery = next(show, ImageGallery.class);
        assertTrue(gallery.findViewById(R.id.videoview).isShown());

        // menu_1 downloads every story; the dialog object stays reachable after it is hidden, so
        // its final text can be read: 2/2, with the empty third slot not counted.
        shadowOf(show).clickMenuItem(R.id.menu_1);
        waitFor(() -> !show.progressDialog.isShowing());
        assertEquals("2/2", ((TextView) show.progressDialog.findViewById(R.id.percentage_text)).getText().toString());
        assertTrue(saved("jane.doe_coffee.jpg").length() > 0);
        assertTrue(saved("jane.doe_street.mp4").length() > 0);
    }

    @Test
    public void downloadAllWithAStoryGoneReportsFailure() throws Exception {
        ShowActivity show = openJane();
        // Points the first story at a URL under PhotoService.WEB that this test expects to fail,
        // so one failing item is enough for the whole run to end in the failure toast.
        show.stories.get(0).setMediaType("1");
        show.stories.get(0).setImageUrl(PhotoService.WEB + "cdn/gone.jpg");
        shadowOf(show).clickMenuItem(R.id.menu_1);
        // Any toast ends the wait, and the assertion then checks its text.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Download failed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void highlightShowsItsItemsAndDownloadsAll() throws Exception {
        ShowActivity show = openJane();
        // recyclerView is the highlight strip, not the story grid recyclerView1; its row 0 opens
        // HighActivity titled Trips.
        row(show.findViewById(R.id.recyclerView), 0, R.id.main_frame).performClick();
        HighActivity high = next(show, HighActivity.class);
        assertEquals("Trips", high.getSupportActionBar().getTitle());
        RecyclerView grid = high.findViewById(R.id.recyclerView1);
        waitFor(() -> grid.getAdapter() != null);
        assertEquals(4, grid.getAdapter().getItemCount());

        shadowOf(high).clickMenuItem(R.id.menu_1);
        // The wait needs both the last file and a hidden dialog; the grid held 4 items but the
        // count ends at 3/3, just as the stories grid held 3 items and counted 2/2.
        waitFor(() -> saved("jane.doe_trip3.jpg").exists() && !high.dialog.isShowing());
        assertEquals("3/3", ((TextView) high.dialog.findViewById(R.id.percentage_text)).getText().toString());
        assertTrue(saved("jane.doe_trip2.mp4").length() > 0);
    }

    @Test
    public void profileShowsCountsLogsOutAndNextUserGetsOwnProfile() throws Exception {
        DashBoard dash = openTray("jane.doe");
        dash.findViewById(R.id.profile).performClick();
        waitFor(() -> shadowOf(dash).peekNextStartedActivity() != null);
        ProfileActivity profile = next(dash, ProfileActivity.class);
        assertEquals("Jane Doe", profile.fullName.getText().toString());
        // Posts, followers and following for jane.doe, as the profile screen shows them.
        assertEquals("3", profile.postsValue.getText().toString());
        assertEquals("1520", profile.followersValue.getText().toString());
        assertEquals("310", profile.followingValue.getText().toString());

        // The login item starts FaceActivity; taking that intent here leaves only the logout
        // intent for the check below.
        shadowOf(profile).clickMenuItem(R.id.login);
        assertEquals(FaceActivity.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
        shadowOf(profile).clickMenuItem(R.id.logout);
        confirm();
        // Confirming logout starts StartActivity and clears the session.
        assertEquals(StartActivity.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
        assertFalse(Helper.isLoggedIn());

        // A second sign-in as john.roe must show his own name, not the profile left over from
        // jane.doe.
        DashBoard john = openTray("john.roe");
        john.findViewById(R.id.profile).performClick();
        waitFor(() -> shadowOf(john).peekNextStartedActivity() != null);
        assertEquals("John Roe", next(john, ProfileActivity.class).fullName.getText().toString());
    }

    @Test
    public void drawerRowsOpenDownloadsShareRateMoreAppsAndLogOut() throws Exception {
        DashBoard dash = openTray("jane.doe");
        dash.findViewById(R.id.linear2).performClick();
        // linear2 opens the saved-files screen.
        assertEquals(MyActivity_Story.class.getName(), shadowOf(dash).getNextStartedActivity().getComponent().getClassName());
        dash.findViewById(R.id.linear3).performClick();
        // linear3 starts a chooser; the share intent travels in its EXTRA_INTENT, and its text
        // ends with the app's store details path.
        Intent share = shadowOf(dash).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.priverex.postdownload"));
        dash.findViewById(R.id.linear4).performClick();
        // linear4 opens the market link for this package, and linear5 opens a URI whose host is
        // search.
        assertEquals(Uri.parse("market://details?id=com.priverex.postdownload"), shadowOf(dash).getNextStartedActivity().getData());
        dash.findViewById(R.id.linear5).performClick();
        assertEquals("search", shadowOf(dash).getNextStartedActivity().getData().getHost());

        dash.findViewById(R.id.logout).performClick();
        confirm();
        assertFalse(Helper.isLoggedIn());
        // Logging out from the drawer also finishes DashBoard.
        assertTrue(dash.isFinishing());
    }

    void write(String name) throws Exception {
        // Each file holds its own name as bytes, so none is empty; the extension decides the tab,
        // with .jpg under photos and .mp4 under videos.
        try (FileOutputStream out = new FileOutputStream(saved(name))) {
            out.write(name.getBytes());
        }
    }

    @Test
    public void myDownloadOpensSharesAndDeletesSelectedPhotos() throws Exception {
        write("jane.doe_a.jpg");
        write("jane.doe_b.jpg");
        write("jane.doe_c.mp4");
        MyActivity_Story my = Robolectric.buildActivity(MyActivity_Story.class).setup().get();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        RecyclerView photos = my.imageFragment.getView().findViewById(R.id.recyclerView);
        // Two .jpg files land in the photo tab and one .mp4 in the video tab.
        assertEquals(2, photos.getAdapter().getItemCount());
        assertEquals(1, ((RecyclerView) my.videoFragment.getView().findViewById(R.id.recyclerView)).getAdapter().getItemCount());

        row(photos, 0, R.id.main_frame).performClick();
        ImageActivity_Story photo = next(my, ImageActivity_Story.class);
        // set_linear starts an intent aimed at the package the assertion names.
        photo.findViewById(R.id.set_linear).performClick();
        assertEquals("com.instagram.android", shadowOf(photo).getNextStartedActivity().getPackage());
        photo.findViewById(R.id.share_linear).performClick();
        Intent share = shadowOf(photo).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared file is the first entry of viewerPaths, which opening row 0 is expected to
        // fill.
        assertEquals(Uri.fromFile(new File(settings.viewerPaths.get(0))), share.getParcelableExtra(Intent.EXTRA_STREAM));

        // A long click starts selection with row 0; the plain click on row 1 then adds that row
        // instead of opening it, hence "2 Selected".
        row(photos, 0, R.id.main_frame).performLongClick();
        row(photos, 1, R.id.main_frame).performClick();
        assertEquals("2 Selected", my.getSupportActionBar().getTitle());
        shadowOf(my).clickMenuItem(R.id.share);
        Intent shareAll = shadowOf(my).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // Sharing the selection sends one stream per selected photo, here 2.
        assertEquals(2, shareAll.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
        shadowOf(my).clickMenuItem(R.id.delete);
        confirm();
        // The title goes back to "My Download" once the delete has run and the selection has
        // ended.
        waitFor(() -> "My Download".equals(my.getSupportActionBar().getTitle()));
        assertFalse(saved("jane.doe_a.jpg").exists() || saved("jane.doe_b.jpg").exists());
        // With both .jpg files gone, the photo tab shows its no_data view; the .mp4 stays.
        assertTrue(my.imageFragment.getView().findViewById(R.id.no_data).isShown());
    }

    @Test
    public void photosTabMadeAgainListsEachPhotoOnce() throws Exception {
        write("jane.doe_a.jpg");
        MyActivity_Story my = Robolectric.buildActivity(MyActivity_Story.class).setup().get();
        shadowOf(getMainLooper()).idle();
        // Detach and attach rebuild the fragment's view; the list must still hold one item,
        // whereas appending to the earlier list would give 2.
        my.getSupportFragmentManager().beginTransaction().detach(my.imageFragment).commitNow();
        my.getSupportFragmentManager().beginTransaction().attach(my.imageFragment).commitNow();
        assertEquals(1, ((RecyclerView) my.imageFragment.getView().findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void videoTabSharesVideosAsVideo() throws Exception {
        write("jane.doe_c.mp4");
        MyActivity_Story my = Robolectric.buildActivity(MyActivity_Story.class).setup().get();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        row(my.videoFragment.getView().findViewById(R.id.recyclerView), 0, R.id.main_frame).performLongClick();
        assertEquals("1 Selected", my.getSupportActionBar().getTitle());
        shadowOf(my).clickMenuItem(R.id.share);
        assertEquals("video/*", ((Intent) shadowOf(my).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT)).getType());
    }

    @Test
    public void storiesWithoutSessionCloseTheSpinner() throws Exception {
        // ShowActivity is opened straight from an intent with ID, USERNAME and FULLNAME extras,
        // and nobody has signed in.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowActivity.class)
                .putExtra("ID", "1001").putExtra("USERNAME", "jane.doe").putExtra("FULLNAME", "Jane Doe");
        Robolectric.buildActivity(ShowActivity.class, intent).setup();
        // Passes once the latest dialog, the loading spinner, is no longer showing.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }
}
