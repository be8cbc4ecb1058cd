/*
 * Pages through the saved files listed in the shared MediaDownloader's viewerPaths, opening at the
 * INDEX extra. currentIndex follows the selected page and drives both the toolbar title and the
 * two buttons that share the current file: one sends it to a single fixed app package, the other
 * goes through the system chooser with a store link. Each button rebuilds the file path from the
 * download directory and the last segment of the viewer path. Text, icon and margin sizes are
 * scaled from screen dimensions against a 720 by 1280 reference.
 */
package com.priverex.story;

import app.adapter.PhotoPagerAdapter;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.priverex.postdownload.R;

import app.util.AdManager;
import app.util.MediaDownloader;

import java.io.File;

public class ImageActivity_Story extends AppCompatActivity implements View.OnClickListener {
    Toolbar toolbar;
    ViewPager pager;
    LinearLayout bottomLayout, repostLayout, shareLayout;
    ImageView repostIcon, shareIcon;
    TextView repostText, shareText;
    FrameLayout adBar;
    MediaDownloader config = MediaDownloader.getInstance();

    /**
     * Callers pass only the text after the last slash of a viewer path, so the file is always
     * looked up in the download directory, whatever directory the listed path names.
     */
    private String buildFilePath(String filename) {
        return config.getDownloadDir() + File.separator + filename;
    }

    /**
     * Kept in step with the pager by onPageSelected. Both share buttons read it, so it must stay a
     * valid viewerPaths index.
     */
    int currentIndex = 0;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AdManager.getInstance().maybeShowInterstitial(ImageActivity_Story.this);
    }

    @Override
    public void onClick(View v) {
        // The two buttons are told apart by identity against the layouts registered in onCreate.
        if (v == repostLayout) {
            Intent shareIntent;
            String path = config.viewerPaths.get(currentIndex);

            Uri uri;
            // lastIndexOf returns -1 when there is no slash, so +1 keeps the whole string.
            // /a/b/c.jpg yields c.jpg.
            String filename = path.substring(path.lastIndexOf("/") + 1);
            try {
                uri = Uri.fromFile(new File(buildFilePath(filename)));
                shareIntent = new Intent(Intent.ACTION_SEND);
                // With the package fixed, startActivity throws if that app is absent, and the
                // catch shows a toast instead.
                shareIntent.setPackage("com.instagram.android");
                // Only names ending in jpg are sent as images. Every other name is sent as video.
                if (buildFilePath(filename).endsWith("jpg")) {
                    shareIntent.setType("image/*");
                } else {
                    shareIntent.setType("video/*");
                }
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                startActivity(shareIntent);
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(this, "Instagram not installed", Toast.LENGTH_SHORT).show();
            }
        } else if (v == shareLayout) {
            Intent share;
            String path = config.viewerPaths.get(currentIndex);

            Uri uri;
            String filename = path.substring(path.lastIndexOf("/") + 1);
            uri = Uri.fromFile(new File(buildFilePath(filename)));
            share = new Intent();
            share.setAction(Intent.ACTION_SEND);
            if (buildFilePath(filename).endsWith("jpg")) {
                share.setType("image/text");
            } else {
                share.setType("video/text");
            }
            // The text extra is a store link built from this app's package name, sent along with
            // the file.
            share.putExtra(Intent.EXTRA_TEXT, "http://play.google.com/store/apps/details?id=" + getPackageName());
            share.putExtra(Intent.EXTRA_STREAM, uri);
            startActivity(Intent.createChooser(share, "Share by..."));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_story);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        AdManager.getInstance().maybeShowInterstitial(ImageActivity_Story.this);

        pager = (ViewPager) findViewById(R.id.viewpager);
        // INDEX must be a valid position in viewerPaths, or get() throws here.
        currentIndex = getIntent().getExtras().getInt("INDEX");
        String path = config.viewerPaths.get(currentIndex);
        String filename = path.substring(path.lastIndexOf("/") + 1);
        getSupportActionBar().setTitle("" + filename);

        // The adapter receives the shared list itself. setCurrentItem must follow setAdapter so
        // the pager opens at INDEX.
        PhotoPagerAdapter adapter = new PhotoPagerAdapter(this, config.viewerPaths);
        pager.setAdapter(adapter);
        pager.setCurrentItem(currentIndex);
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Updating currentIndex here is what makes both buttons act on the page now shown.
                currentIndex = position;
                String path = config.viewerPaths.get(currentIndex);
                String filename = path.substring(path.lastIndexOf("/") + 1);
                getSupportActionBar().setTitle("" + filename);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        bottomLayout = (LinearLayout) findViewById(R.id.bottom_linear);
        repostLayout = (LinearLayout) findViewById(R.id.set_linear);
        repostIcon = (ImageView) findViewById(R.id.set_icon);
        repostText = (TextView) findViewById(R.id.set_text);
        shareLayout = (LinearLayout) findViewById(R.id.share_linear);
        shareIcon = (ImageView) findViewById(R.id.share_icon);
        shareText = (TextView) findViewById(R.id.share_text);
        adBar = (FrameLayout) findViewById(R.id.adbar);
        AdManager.getInstance().showBanner(this, adBar);

        // Text size is 27 px per 720 px of screen width, so a 1440-pixel-wide screen gives 54 px.
        repostText.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.screenWidth * 27 / 720);
        shareText.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.screenWidth * 27 / 720);
        repostLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        repostText.setTypeface(config.typefaceLight);
        shareText.setTypeface(config.typefaceLight);

        // Bar height, icon size and pager margins scale with screen height against 1280. At 2560
        // they come to 260, 120 and 10 px.
        LinearLayout.LayoutParams bottomParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                config.screenHeight * 130 / 1280);
        bottomLayout.setLayoutParams(bottomParams);

        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(
                config.screenHeight * 60 / 1280,
                config.screenHeight * 60 / 1280);
        repostIcon.setLayoutParams(iconParams);
        shareIcon.setLayoutParams(iconParams);

        FrameLayout.LayoutParams pagerParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT,
                Gravity.CENTER);
        pagerParams.topMargin = config.screenHeight * 5 / 1280;
        pagerParams.bottomMargin = config.screenHeight * 5 / 1280;
        pager.setLayoutParams(pagerParams);

        // Must come after the title is set above, because the title TextView is found by its text.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View view = toolbar.getChildAt(i);
            if (view instanceof TextView) {
                TextView textView = (TextView) view;
                if (textView.getText().equals(toolbar.getTitle())) {
                    textView.setTypeface(config.typefaceLight);
                    break;
                }
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // Up navigation goes through onBackPressed, so it also requests the interstitial.
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
