package com.priverex.postdownload;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import app.util.AdManager;
import app.util.MediaDownloader;

/**
 * Launcher: sizes the shared settings to the screen and opens the five tools.
 */
public class StartActivity extends AppCompatActivity {

    MediaDownloader settings = MediaDownloader.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.start);

        // Every screen sizes its views from these, against a 720 x 1280 reference.
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        settings.imageWidth = metrics.widthPixels;
        settings.imageHeight = metrics.heightPixels;

        AdManager.getInstance().showBanner(this, (FrameLayout) findViewById(R.id.adbar));
        findViewById(R.id.bios).setOnClickListener(v -> startActivity(new android.content.Intent(this, com.priverex.bios.BiosActivity.class)));
    }
}
