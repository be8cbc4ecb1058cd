/*
 * Pages through the shared list config.viewerPaths, opening at the position given by the "INDEX"
 * extra. currentIndex follows the selected page, and the toolbar title shows the last path segment
 * of the current entry. One bottom button sends the matching file straight to the Instagram app,
 * and the other opens a share chooser with the file and a store link. Both buttons resolve the
 * file as the download directory plus that last path segment, and neither checks that the file
 * exists. Bar, icon and margin sizes scale from config.screenHeight, and a banner ad fills
 * adContainer.
 */
package com.priverex.profile;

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

import app.util.AdManager;
import app.util.MediaDownloader;

import java.io.File;

/**
 * Pager over config.viewerPaths, starting at extra "INDEX". Both buttons act on the file in the
 * download directory named by the current page's URL.
 */
public class ImageActivity extends AppCompatActivity implements View.OnClickListener {

    Toolbar toolbar;
    private ViewPager viewPager;

    /**
     * Starts from the "INDEX" extra and is updated by onPageSelected. onClick reads it, so it must
     * stay a valid index into viewerPaths.
     */
    int currentIndex = 0;
    FrameLayout adContainer;
    LinearLayout bottomLayout, setLayout, shareLayout;
    ImageView setIcon, shareIcon;
    TextView setText,shareText;
    MediaDownloader config = MediaDownloader.getInstance();

    /**
     * Joins the download directory and a bare file name with the platform separator, e.g.
     * directory D and "c.jpg" give "D/c.jpg".
     */
    private String getFilePath(String filename){
        return config.getDownloadDir().getPath()+ File.separator+filename;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AdManager.getInstance().maybeShowInterstitial(this);
    }
    @Override
    public void onClick(View view) {
            // Buttons are told apart by identity, so only setLayout and shareLayout do anything
            // here.
            if(view == setLayout){
                String url = config.viewerPaths.get(currentIndex);
                // Keeps only the text after the last '/', e.g. "a/b/c.jpg" becomes "c.jpg". With
                // no '/', lastIndexOf returns -1 and the whole string is kept.
                url=url.substring(url.lastIndexOf("/")+1);
                try {
                    // Builds a file: URI from the path without checking that the file is present.
                    Uri fileUri = Uri.fromFile(new File(getFilePath(url)));
                    Intent share = new Intent(Intent.ACTION_SEND);
                    // Limits the intent to that one package. If it is not installed, startActivity
                    // throws, and the catch below shows a toast instead.
                    share.setPackage("com.instagram.android");
                    // Only names ending in "jpg" are sent as images. Every other name, "png"
                    // included, goes as video.
                    if (getFilePath(url).endsWith("jpg"))
                        share.setType("image/*");
                    else
                        share.setType("video/*");
                    share.putExtra(Intent.EXTRA_STREAM, fileUri);
                    startActivity(share);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(this,"Instagram not installed",Toast.LENGTH_SHORT).show();
                }
            }
            else if(view == shareLayout){
                // Same file resolution as the button above, but the intent goes through a chooser
                // and carries a text extra as well.
                String url = config.viewerPaths.get(currentIndex);
                url=url.substring(url.lastIndexOf("/")+1);
                Uri fileUri = Uri.fromFile(new File(getFilePath(url)));
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                if (getFilePath(url).endsWith("jpg"))
                    sendIntent.setType("image/text");
                else
                    sendIntent.setType("video/text");
                // The text extra is a store link built from this app's package name.
                sendIntent.putExtra(Intent.EXTRA_TEXT, "http://play.google.com/store/apps/details?id=" + getPackageName());// Simple text and Uri
                sendIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
                startActivity(Intent.createChooser(sendIntent, "Share by..."));
            }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.priverex.postdownload.R.layout.image_prof);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        toolbar = (Toolbar) findViewById(com.priverex.postdownload.R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        AdManager.getInstance().maybeShowInterstitial(this);

        viewPager = findViewById(com.priverex.postdownload.R.id.viewpager);
        // Requires extras to be present. A missing "INDEX" reads as 0, and the value must lie
        // within viewerPaths or get throws.
        currentIndex = getIntent().getExtras().getInt("INDEX");

        // Sets the first title from the starting entry, since onPageSelected only fires on later
        // page changes.
        String url = config.viewerPaths.get(currentIndex);
        url=url.substring(url.lastIndexOf("/")+1);
        getSupportActionBar().setTitle(""+url);

        // The adapter gets the same list, so pager positions match viewerPaths indexes.
        PhotoPagerAdapter adapter = new PhotoPagerAdapter(this, config.viewerPaths);
        viewPager.setAdapter(adapter);
        // Called after setAdapter so the pager already has its pages when it jumps to
        // currentIndex.
        viewPager.setCurrentItem(currentIndex);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Keeps currentIndex in step with the visible page so the buttons act on the file
                // being shown.
                currentIndex = position;
                String url = config.viewerPaths.get(position);
                url=url.substring(url.lastIndexOf("/")+1);
                getSupportActionBar().setTitle(""+url);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        bottomLayout = (LinearLayout)findViewById(com.priverex.postdownload.R.id.bottom_linear);
        setLayout = (LinearLayout) findViewById(com.priverex.postdownload.R.id.set_linear);
        setIcon = (ImageView)findViewById(com.priverex.postdownload.R.id.set_icon);
        setText = (TextView)findViewById(com.priverex.postdownload.R.id.set_text);

        shareLayout = (LinearLayout) findViewById(com.priverex.postdownload.R.id.share_linear);
        shareIcon = (ImageView)findViewById(com.priverex.postdownload.R.id.share_icon);
        shareText = (TextView)findViewById(com.priverex.postdownload.R.id.share_text);

        adContainer = (FrameLayout)findViewById(com.priverex.postdownload.R.id.adbar);

        AdManager.getInstance().showBanner(this,adContainer);

        // Label text scales from a 720 px design width, e.g. 27*1080/720 = 40.5, so 40 px at
        // screenWidth 1080.
        setText.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.screenWidth*27/720);
        shareText.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.screenWidth*27/720);

        // Both layouts share this activity's onClick, which dispatches on the view.
        setLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);

        setText.setTypeface(config.typefaceLight);
        shareText.setTypeface(config.typefaceLight);

        // Sizes scale from a 1280 px design height. At screenHeight 1920 the bar is 195 px, the
        // icons are 90 px square, and the pager margins are 7 px (7.5 truncated).
        LinearLayout.LayoutParams par = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, config.screenHeight*130/1280);
        bottomLayout.setLayoutParams(par);

        par = new LinearLayout.LayoutParams(config.screenHeight*60/1280, config.screenHeight*60/1280);
        setIcon.setLayoutParams(par);
        shareIcon.setLayoutParams(par);

        FrameLayout.LayoutParams fp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        // One params object gives the pager a small equal margin above and below.
        fp.topMargin=fp.bottomMargin=config.screenHeight*5/1280;
        viewPager.setLayoutParams(fp);


        // Styles the title TextView that matches the title set in onCreate. Titles set later by
        // onPageSelected are not restyled here.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View child = toolbar.getChildAt(i);
            if (child instanceof TextView) {
                TextView t = (TextView) child;
                if (t.getText().equals(toolbar.getTitle())) {
                    t.setTypeface(config.typefaceLight);
                    break;
                }
            }
        }

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow takes the same path as the back key, including the possible interstitial.
        if (item.getItemId() == android.R.id.home)
            onBackPressed();
        return super.onOptionsItemSelected(item);
    }
}
