/*
 * Runs as a one-off Robolectric test with native graphics, so drawing the decor view fills the
 * Bitmap with real pixels. The services and RequestSender.baseUrl are set before the launcher
 * activity is built, since setup already runs its creation. The looper is then pumped for a while
 * before the window is drawn and saved.
 */
package run;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.priverex.postdownload.PhotoStandIn;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import app.callback.RequestSender;
import stubs.BiosService;
import stubs.StoryService;
import stubs.StubServer;

/**
 * The start command (README): starts the stand-in services and points the app at them, then plays
 * the launcher and the host: starts the activity the manifest names MAIN/LAUNCHER, runs its
 * looper and writes a PNG of its window to target/screens/. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        PhotoStandIn.start();
        StoryService.start();
        BiosService.start();
        // Requests from RequestSender go to the bios/ path under StubServer.ROOT.
        RequestSender.baseUrl = StubServer.ROOT + "bios/";

        Context context = RuntimeEnvironment.getApplication();
        // Resolves the MAIN/LAUNCHER activity from the manifest; with none declared this is null
        // and the next line throws.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // 50 rounds of idling plus a 100 ms sleep give about 5 seconds for results posted from
        // other threads to run before the snapshot.
        for (int i = 0; i < 50; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }

        View window = activity.getWindow().getDecorView();
        // Width and height come from the laid-out window, and createBitmap throws if either is
        // zero.
        Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(screen));
        // The path is relative, so the PNG lands under the working directory of the run.
        File file = new File("target/screens/" + activity.getClass().getSimpleName() + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Started " + activity.getClass().getName() + "; its window: " + file.getAbsolutePath());
    }
}
