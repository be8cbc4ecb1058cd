/*
 * The launcher screen, which fills the shared MediaDownloader singleton and routes to the five
 * feature screens. onCreate stores the screen size and three typefaces, starts the remote config
 * load with the ad setup in its callback, and then wires each button. Stories need a login and a
 * prefetched reels tray, which is stored in the singleton before DashBoard starts.
 */
package com.priverex.postdownload;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.priverex.bios.BiosActivity;
import com.priverex.hashtag.HashTagHome;
import com.priverex.profile.ProfileHome;
import com.priverex.story.DashBoard;

import app.callback.ResponseHandler;
import app.dialog.LoginDialog;
import app.download.ConfigLoadTask;
import app.download.InterstitialCacheTask;
import app.download.NetworkClient;
import app.util.AdManager;
import app.util.Helper;
import app.util.MediaDownloader;

/**
 * Launcher: sizes the shared settings to the screen and opens the five tools.
 */
public class StartActivity extends AppCompatActivity {

    /**
     * A shared singleton: fields written here are visible to any code that calls getInstance.
     */
    MediaDownloader settings = MediaDownloader.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.start);

        // Every screen sizes its views from these, against a 720 x 1280 reference, and sets its
        // texts in these faces.
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        settings.screenWidth = metrics.widthPixels;
        settings.screenHeight = metrics.heightPixels;
        settings.typefaceLight = Typeface.create("sans-serif-light", Typeface.NORMAL);
        settings.typefaceRegular = Typeface.create("sans-serif", Typeface.NORMAL);
        settings.typefaceBold = Typeface.create("sans-serif", Typeface.BOLD);

        // Remote config first: ad ids, house ads and settings; ads load once it has answered.
        new ConfigLoadTask(this, () -> {
            new InterstitialCacheTask(this);
            AdManager.getInstance().loadSettings(this);
            AdManager.getInstance().loadUnityAd();
            AdManager.getInstance().showBanner(this, findViewById(R.id.adbar));
        });

        findViewById(R.id.post).setOnClickListener(v -> startActivity(new Intent(this, MainActivityPost.class)));
        findViewById(R.id.story).setOnClickListener(v -> openStories());
        findViewById(R.id.profile).setOnClickListener(v -> startActivity(new Intent(this, ProfileHome.class)));
        findViewById(R.id.bios).setOnClickListener(v -> startActivity(new Intent(this, BiosActivity.class)));
        findViewById(R.id.hashtag).setOnClickListener(v -> startActivity(new Intent(this, HashTagHome.class)));
    }

    /**
     * Stories need a session: without one the login dialog; with one the reels tray, which
     * DashBoard lists from storyTrayJson.
     */
    private void openStories() {
        // Without a session, no request is sent at all.
        if (!Helper.isLoggedIn()) {
            new LoginDialog(this).show();
            return;
        }
        // The request URL is the shared apiRoot followed by the reels tray path. Both callbacks
        // switch to the UI thread before touching this activity.
        new NetworkClient().sendRequest(this, settings.apiRoot + "feed/reels_tray").enqueue(new ResponseHandler(new ResponseHandler.ResponseListener() {
            @Override
            public void onSuccess(String response, int code) {
                runOnUiThread(() -> {
                    // The tray is stored before DashBoard starts, so it is already in place when
                    // that screen reads it.
                    settings.storyTrayJson = response;
                    startActivity(new Intent(StartActivity.this, DashBoard.class));
                });
            }

            @Override
            public void onError(String response) {
                // The error text from the handler is shown as it is.
                runOnUiThread(() -> Toast.makeText(StartActivity.this, response, Toast.LENGTH_SHORT).show());
            }
        }, 1));
    }
}
