package run;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.priverex.postdownload.FaceActivity;
import com.priverex.postdownload.MainActivityPost;
import com.priverex.postdownload.PhotoStandIn;
import com.priverex.postdownload.R;
import com.priverex.postdownload.StartActivity;
import com.priverex.profile.ProfileHome;
import com.priverex.story.DashBoard;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.callback.RequestSender;
import stubs.BiosService;
import stubs.ConfigService;
import stubs.PhotoService;
import stubs.StoryService;
import stubs.StubServer;

/**
 * The start command (README): starts the stand-in server, launches StartActivity under
 * Robolectric as its host and prints what the screen shows. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        StubServer.get();
        ConfigService.start();
        PhotoStandIn.start();
        BiosService.start();
        RequestSender.baseUrl = StubServer.ROOT + "bios/";
        Activity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        for (int i = 0; i < 50; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
        System.out.println("Started " + activity.getClass().getName() + ", showing:");
        print(activity.getWindow().getDecorView(), "  ");
        post((StartActivity) activity);
        profile((StartActivity) activity);
        stories((StartActivity) activity);
    }

    /** The story tool from its button: the login it asks for, as jane.doe, then the story tray. */
    private static void stories(StartActivity start) throws Exception {
        StoryService.start();
        start.findViewById(R.id.story).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.login_btn).performClick();
        FaceActivity face = Robolectric.buildActivity(FaceActivity.class, shadowOf(start).getNextStartedActivity()).setup().get();
        PhotoStandIn.signIn(face, "jane.doe");
        idle(30);
        start.findViewById(R.id.story).performClick();
        idle(30);
        Activity dash = Robolectric.buildActivity(DashBoard.class, shadowOf(start).getNextStartedActivity()).setup().get();
        idle(10);
        System.out.println("Story tool, signed in as jane.doe, showing:");
        print(dash.getWindow().getDecorView(), "  ");
    }

    /** The post tool from its button: a typed link of one image, its preview, then Save Image. */
    private static void post(StartActivity start) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        start.findViewById(R.id.post).performClick();
        Activity post = Robolectric.buildActivity(MainActivityPost.class, shadowOf(start).getNextStartedActivity()).setup().get();
        // The buttons ignore a tap within a second of the last one.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        String link = PhotoService.WEB + "p/CPhoto1/";
        ((EditText) post.findViewById(R.id.link)).setText(link);
        post.findViewById(R.id.content).performClick();
        idle(30);
        System.out.println("Post tool, after Get Post on " + link + ", showing:");
        print(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "  ");
        ShadowDialog.getLatestDialog().findViewById(R.id.save_image).performClick();
        idle(30);
        System.out.println("After Save Image: " + ShadowToast.getTextOfLatestToast());
    }

    /** The profile tool from its button: a search for "jane" and the users it lists. */
    private static void profile(StartActivity start) throws Exception {
        start.findViewById(R.id.profile).performClick();
        Activity home = Robolectric.buildActivity(ProfileHome.class, shadowOf(start).getNextStartedActivity()).setup().get();
        ((EditText) home.findViewById(R.id.name)).setText("jane");
        home.findViewById(R.id.search).performClick();
        idle(30);
        System.out.println("Profile tool, after Search on \"jane\", showing:");
        print(home.getWindow().getDecorView(), "  ");
    }

    private static void idle(int times) throws InterruptedException {
        for (int i = 0; i < times; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
