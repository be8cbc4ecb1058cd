/*
 * Shows the media items held by the shared MediaDownloader in a three-column grid and lets the
 * user open one, download one, or download all. onCreate sets up the toolbar, ads and grid, then
 * loadItems turns each Option into a Post, adds a trailing marker entry and attaches
 * ProfileMediaAdapter, which reports taps to onItemClick. A single download goes through
 * ImageDownloadTask and a bulk download through ImageDownloadTask2, and both report back to
 * onDownloadResult, which drives progressDialog. downloadList is the shared state here: whether it
 * is empty decides how progress numbers are shown, so the single-item path empties it before
 * starting.
 */
package com.priverex.profile;

import app.adapter.ProfileMediaAdapter;
import app.download.ImageDownloadTask;
import app.download.ImageDownloadTask2;
import app.hashtags.Option;
import app.hashtags.Post;
import app.ui.LoadingDialog;
import app.ui.ProgressStoryDialog;
import app.util.AdManager;
import app.util.MediaDownloader;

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

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.priverex.postdownload.R;

import java.io.File;
import java.util.ArrayList;

import app.widget.CustomTypefaceSpan;

public class MultiPicsActivity extends AppCompatActivity {
    FrameLayout adContainer;
    LoadingDialog loadingDialog;
    /**
     * Items queued by the last download-all. An empty list marks a single-item download when
     * progress is reported.
     */
    ArrayList<Post> downloadList = new ArrayList<>();
    /**
     * Backs the grid adapter, so adapter positions index straight into it. After loadItems the
     * last entry is always the marker.
     */
    ArrayList<Post> items = new ArrayList<>();
    /**
     * Singleton shared with other screens, supplying the owner name, media list, type strings,
     * typeface and download folder.
     */
    MediaDownloader config = MediaDownloader.getInstance();
    ProgressStoryDialog progressDialog;
    RecyclerView recyclerView;
    Toolbar toolbar;

    /**
     * Called with an empty savedPath to report progress and with a non-empty one at the end, with
     * count 100 when the files were saved and 0 when a download failed. Progress count is read as
     * a finished-item count when downloadList is non-empty (download all), otherwise as a
     * percentage (single item). UI updates go through runOnUiThread, so this may be
     * called off the main thread.
     */
    private void onDownloadResult(String savedPath, int count) {
        if (savedPath.equals("")) {
            if (this.downloadList.size() > 0) {
                runOnUiThread(() -> updateCountProgress(count));
            } else {
                runOnUiThread(() -> updateProgress(count));
            }
        } else {
            if (this.progressDialog != null && this.progressDialog.isShowing()) {
                this.progressDialog.dismiss();
            }
            // Runs only on the final call, after the dialog is closed, whether the download
            // succeeded or failed.
            AdManager.getInstance().maybeShowInterstitial(this);
            Toast.makeText(this, count == 100 ? "Saved at: " + savedPath : "Download failed", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds items in the same order as options. If anything throws before setAdapter, the
     * exception is printed and the grid gets no adapter.
     */
    private void loadItems(ArrayList<Option> options) {
        int i = 0;
        try {
            while (i < options.size()) {
                String image = options.get(i).imageUrl;
                // isVideo picks video over image; for videos, videoUrl holds the video address and
                // imageUrl the thumbnail.
                String mediaType = options.get(i).isVideo ? this.config.typeVideo : this.config.typeImage;
                Post post = new Post();
                post.setMediaType(mediaType);
                post.setImage(image);
                if (mediaType.equals(this.config.typeVideo)) {
                    post.setVideo(options.get(i).videoUrl);
                }
                this.items.add(post);
                i++;
            }
            // trailing marker entry, left out when downloading all
            Post marker = new Post();
            marker.setImage("zyxadcwjbrjdvbchbsvcfgutgncmvkfirheufbbfudbgf");
            this.items.add(marker);
            // The adapter gets the items list itself and onItemClick as its callback, so a tap
            // position maps directly onto items.
            this.recyclerView.setAdapter(new ProfileMediaAdapter(this, this.items, this::onItemClick));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateCountProgress(int downloadCount) {
        this.progressDialog.showMessage(downloadCount + "/" + this.downloadList.size());
    }

    private void updateProgress(int percentage) {
        this.progressDialog.showPercentage(percentage);
    }

    /**
     * Looks in the download folder under the name ImageDownloadTask writes, e.g. folder "/x/y",
     * owner "me" and name "a.jpg" give "/x/y/me_a.jpg". It must build the same path as getSavedPath.
     */
    private boolean isFileSaved(String filename) {
        // Built the same way as getSavedPath. With an empty owner name the file is "_" plus the
        // name.
        String savedPath = this.config.getDownloadDir().getPath() + File.separator + this.config.ownerName + "_" + filename;
        if (new File(savedPath).exists()) {
            return true;
        }
        return false;
    }

    private String getSavedPath(String filename) {
        return this.config.getDownloadDir().getPath() + File.separator + this.config.ownerName + "_" + filename;
    }

    /**
     * Stops at the first item whose type is the literal "video". Items with no media type, such as
     * the marker, are skipped by the null check.
     */
    private boolean hasVideo() {
        for (int i = 0; i < this.items.size(); i++) {
            if (this.items.get(i).getMediaType() != null && this.items.get(i).getMediaType().equals("video")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Collects every item except the trailing marker. With 4 media items plus the marker, 4 are
     * queued and the dialog starts at "0/4".
     */
    private void downloadAll() {
        // A fresh list each time, so items queued by an earlier run are not carried over.
        this.downloadList = new ArrayList<>();
        for (int i = 0; i < this.items.size(); i++) {
            // The marker is recognised only by its image string, which must match the one set in
            // loadItems.
            if (!this.items.get(i).getImage().equals("zyxadcwjbrjdvbchbsvcfgutgncmvkfirheufbbfudbgf")) {
                this.downloadList.add(this.items.get(i));
            }
        }
        // The dialog is reset to "0/n" only when it is not already showing, so a running
        // download's counter is left alone.
        if (this.progressDialog != null && !this.progressDialog.isShowing()) {
            this.progressDialog.show();
            this.progressDialog.showMessage("0/" + this.downloadList.size());
            this.progressDialog.setCompressingText("Downloading...");
        }
        // The task calls onDownloadResult with finished counts, and those are shown against
        // downloadList.size().
        new ImageDownloadTask2(this, this.downloadList, this::onDownloadResult);
    }

    private void applyMenuFont(MenuItem mi) {
        SpannableString s = new SpannableString(mi.getTitle());
        // The span covers the whole title, from 0 to its length.
        s.setSpan(new CustomTypefaceSpan("", this.config.typefaceLight), 0, s.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        mi.setTitle(s);
    }

    /**
     * isMainClick true opens the item in ImageGallery ("2" with VURL for video, "1" with URL for
     * image). false downloads that one item.
     */
    public void onItemClick(boolean isMainClick, int pos) {
        if (isMainClick) {
            if (this.items.get(pos).getMediaType().equals(this.config.typeVideo)) {
                this.loadingDialog.dismiss();
                Intent intent = new Intent(this, ImageGallery.class);
                intent.putExtra("TYPE", "2");
                intent.putExtra("VURL", this.items.get(pos).getVideo());
                startActivity(intent);
            } else if (this.items.get(pos).getMediaType().equals(this.config.typeImage)) {
                Intent intent = new Intent(this, ImageGallery.class);
                intent.putExtra("URL", this.items.get(pos).getImage());
                intent.putExtra("TYPE", "1");
                startActivity(intent);
            }
        } else {
            // Emptying the list makes onDownloadResult read progress values as percentages for
            // this one item.
            this.downloadList.clear();
            this.downloadList = new ArrayList<>();
            String imageUrl = this.items.get(pos).getImage();
            // The file name comes from the image URL, and the same name is used both for the
            // existence check and for the task.
            String filename = this.config.fileNameFor(imageUrl);
            // An existing file is reported and nothing is downloaded, so the progress dialog never
            // opens.
            if (isFileSaved(filename)) {
                Toast.makeText(this, "Saved at: " + getSavedPath(filename), Toast.LENGTH_SHORT).show();
                return;
            }
            if (this.progressDialog != null && !this.progressDialog.isShowing()) {
                this.progressDialog.show();
                this.progressDialog.showPercentage(0);
                this.progressDialog.setCompressingText("Downloading...");
            }
            // For video items this still passes the image URL, because the download is keyed on
            // getImage().
            new ImageDownloadTask(this, imageUrl, filename, this::onDownloadResult);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.show);
        // Keeps the screen on while this activity is visible, so downloads are not interrupted by
        // the display sleeping.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(this.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        AdManager.getInstance().maybeShowInterstitial(this);
        this.loadingDialog = new LoadingDialog(this);
        this.progressDialog = new ProgressStoryDialog(this);
        this.adContainer = findViewById(R.id.adbar);
        AdManager.getInstance().showBanner(this, this.adContainer);
        this.recyclerView = findViewById(R.id.recyclerView1);
        // Three columns, scrolling vertically, with no reverse layout.
        this.recyclerView.setLayoutManager(new GridLayoutManager(this, 3, RecyclerView.VERTICAL, false));
        getSupportActionBar().setTitle(this.config.ownerName);
        // This must come after recyclerView is set up, because loadItems attaches the adapter to
        // it.
        loadItems(this.config.mediaItems);
        // Finds the toolbar's title view by matching its text against the title set above, then
        // applies the light typeface. The return only leaves the loop, since nothing follows it in
        // onCreate.
        for (int i = 0; i < this.toolbar.getChildCount(); i++) {
            View view = this.toolbar.getChildAt(i);
            if (view instanceof TextView) {
                TextView textview = (TextView) view;
                if (textview.getText().equals(this.toolbar.getTitle())) {
                    textview.setTypeface(this.config.typefaceLight);
                    return;
                }
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.all, menu);
        // When any item is a video, downloadStory is hidden. Otherwise only menu_1 gets the light
        // font.
        if (hasVideo()) {
            menu.findItem(R.id.downloadStory).setVisible(false);
        } else {
            applyMenuFont(menu.findItem(R.id.menu_1));
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
        } else if (id == R.id.menu_1) {
            // menu_1 starts the bulk download of every non-marker item.
            downloadAll();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // An interstitial may be shown after the activity has started finishing.
        AdManager.getInstance().maybeShowInterstitial(this);
    }
}
