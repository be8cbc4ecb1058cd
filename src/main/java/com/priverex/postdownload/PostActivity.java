/*
 * Shows the items of a multi-item post in a two-column grid, copying the list from the shared
 * MediaDownloader that MainActivityPost filled before starting this screen and taking the title
 * from the NAME extra. A placeholder entry, recognised by its imageUrl, is appended to the copy. A
 * tap on an item's image opens ImageGallery; the other click kind downloads that item's video or
 * image unless a file with the owner-prefixed name already exists. The menu item queues every real
 * item for one FileDownloadTask, and a non-empty downloadQueue switches the progress display from
 * a percentage to a count.
 */
package com.priverex.postdownload;

import app.adapter.BrowseMediaAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.AdManager;
import app.util.MediaDownloader;

import java.io.File;
import java.util.ArrayList;

import app.hashtags.Option;

import app.download.FileDownloadTask;
import app.download.ImageDownloadTask;

import app.ui.ProgressStoryDialog;
import app.ui.LoadingDialog;

import app.widget.CustomTypefaceSpan;

public class PostActivity extends AppCompatActivity {
    ProgressStoryDialog progressDialog;
    MediaDownloader appState = MediaDownloader.getInstance();
    RecyclerView postList;
    ArrayList<Option> posts = new ArrayList<>();
    /**
     * Empty during single-item downloads and filled by downloadAll; updateProgress uses its size
     * to choose between a count and a percentage.
     */
    ArrayList<Option> downloadQueue = new ArrayList<>();
    Toolbar toolbar;
    FrameLayout adBar;
    String currentUrl, userName;
    /**
     * The adapter reports which part was tapped and the position in posts, the placeholder
     * included.
     */
    private void onPostItemClicked(boolean isImage, int position) {
        if (isImage) {

            // A video entry has its video URL in videoUrl, and imageUrl holds the image.
            String type = posts.get(position).isVideo ? "2" : "1";
            Intent i = new Intent(PostActivity.this, ImageGallery.class);
            i.putExtra("URL", posts.get(position).imageUrl);
            i.putExtra("TYPE", type);
            i.putExtra("VURL", this.posts.get(position).videoUrl);
            startActivity(i);
        } else {
            // Clearing the queue makes progress ticks for this single download show as a
            // percentage.
            downloadQueue = new ArrayList<>();
            if (this.posts.get(position).isVideo) {
                this.currentUrl = this.posts.get(position).videoUrl;
            } else {
                this.currentUrl = this.posts.get(position).imageUrl;
            }
            // The video URL is chosen for video entries, so the saved file is the video rather
            // than its image.
            String outFileName = appState.fileNameFor(this.currentUrl);
            // An existing "<ownerName>_<name>" file skips the download and only reports the
            // path.
            if (isSaved(this.appState.ownerName + "_" + outFileName)) {
                Toast.makeText(PostActivity.this, "Saved at: " + getFilePath(this.appState.ownerName + "_" + outFileName), Toast.LENGTH_SHORT).show();
            } else {
                if (progressDialog != null && !progressDialog.isShowing()) {
                    progressDialog.show();
                    progressDialog.showPercentage(0);
                    progressDialog.setCompressingText("Downloading...");
                }
               new ImageDownloadTask(PostActivity.this, this.currentUrl, outFileName, (path, progress) -> onDownloadFinished(path, progress));
            }
        }
    }

    /**
     * Same callback contract as in MainActivityPost: an empty path is a progress tick, and a
     * non-empty one ends the download, with only progress 100 treated as success.
     */
    private void onDownloadFinished(String savedPath, int progress) {
        if (savedPath.equals("")) {
            runOnUiThread(() -> updateProgress(progress));
        } else {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            AdManager.getInstance().maybeShowInterstitial(this);
            Toast.makeText(PostActivity.this, progress == 100 ? "Saved at: " + savedPath : "Download failed", Toast.LENGTH_SHORT).show();
        }
    }

    private void applyMenuFont(MenuItem item) {
        SpannableString s = new SpannableString(item.getTitle());
        // Applied over the whole title.
        s.setSpan(new CustomTypefaceSpan("", appState.typefaceLight), 0, s.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        item.setTitle(s);
    }

    /**
     * A callback value of 2 with four queued items shows "2/4"; with no queue the value is shown
     * as a percentage.
     */
    private void updateProgress(int progress) {
        if (downloadQueue.size() > 0) {
            progressDialog.showMessage(progress + "/" + downloadQueue.size());
        } else {
            progressDialog.showPercentage(progress);
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AdManager.getInstance().maybeShowInterstitial(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.show);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);

        AdManager.getInstance().maybeShowInterstitial(this);
        new LoadingDialog(this);
        progressDialog = new ProgressStoryDialog(this);
        adBar = findViewById(R.id.adbar);
        AdManager.getInstance().showBanner(this, adBar);

        postList = findViewById(R.id.recyclerView1);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2, RecyclerView.VERTICAL, false);
        postList.setLayoutManager(layoutManager);

        // getExtras() must be non-null and carry NAME, so this screen has to be started with that
        // extra.
        userName = getIntent().getExtras().getString("NAME");


        ab.setTitle(userName);
        loadPosts();


        // Apply the custom typeface to the toolbar's title view
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View child = toolbar.getChildAt(i);
            if (child instanceof TextView) {
                TextView textView = (TextView) child;
                if (textView.getText().equals(toolbar.getTitle())) {
                    textView.setTypeface(this.appState.typefaceLight);
                    // The return ends onCreate after the first title match; loadPosts has already
                    // run above.
                    return;
                }
            }
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.all, menu);
        applyMenuFont(menu.findItem(R.id.menu_1));
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * The queue is rebuilt on every call from the current posts, so repeated menu taps queue the
     * same items again.
     */
    private void downloadAll() {
        downloadQueue = new ArrayList<>();
        // Skip the placeholder entry appended in loadPosts()
        for (int i = 0; i < posts.size(); i++) {
            if (!posts.get(i).imageUrl.equals("zyxadcwjbrjdvbchbsvcfgutgncmvkfirheufbbfudbgf")) {
                downloadQueue.add(posts.get(i));
            }
        }

        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
            // The count is of finished items, so it starts at 0: four real posts give "0/4".
            progressDialog.showMessage("0" + "/" + downloadQueue.size());
            progressDialog.setCompressingText("Downloading...");
        }

       // The whole queue goes to one FileDownloadTask, which reports through the same callback as
       // single downloads.
       new FileDownloadTask(PostActivity.this, downloadQueue, (path, progress) -> onDownloadFinished(path, progress));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.menu_1:
                downloadAll();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void loadPosts() {
        // A copy of appState.mediaItems, so the placeholder added below stays out of the shared
        // list when the screen is created again.
        this.posts = new ArrayList<>(this.appState.mediaItems);

        // Placeholder entry at the end of the grid, recognised by its imageUrl string. downloadAll
        // skips it.
        Option option = new Option();
        option.imageUrl = "zyxadcwjbrjdvbchbsvcfgutgncmvkfirheufbbfudbgf";
        posts.add(option);

        // The adapter gets this activity's copy, so positions it reports index into posts,
        // placeholder included.
        postList.setAdapter(new BrowseMediaAdapter(PostActivity.this, posts, (isImage, position) -> onPostItemClicked(isImage, position)));
    }

    /**
     * Builds the same download-directory path as isSaved, for the toast text.
     */
    private String getFilePath(String fileName) {
        return this.appState.getDownloadDir().getPath() + File.separator + fileName;
    }

    /**
     * True when a file with this name already exists in the download directory; no size or content
     * check is made.
     */
    private boolean isSaved(String fileName) {
        String path = this.appState.getDownloadDir().getPath() + File.separator + fileName;
        return new File(path).exists();
    }
}
