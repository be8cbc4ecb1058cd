/*
 * Shows one post's image or video full screen, with three actions: save it, send it to a fixed app
 * package, or share it through a chooser. onCreate reads the intent extras: a TYPE of "1" loads
 * the image URL into a zoomable view, and any other value streams the video URL with playback
 * controls. Each action button first looks for ownerName_fileName in the download directory. If
 * that file exists, the button acts on it at once. If not, the button shows the progress dialog,
 * records an action code and starts an ImageDownloadTask whose callback, onDownloadResult, reports
 * progress and then carries out the recorded action. Bar, icon, text and margin sizes are scaled
 * from the screen dimensions held by the shared MediaDownloader.
 */
package com.priverex.postdownload;

import android.content.Intent;
import android.media.MediaPlayer;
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
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.download.ImageDownloadTask;
import app.download.ImageLoader;
import app.ui.ProgressStoryDialog;
import app.util.AdManager;
import app.util.MediaDownloader;

import java.io.File;

import app.widget.TouchImageView;

public class ImageGallery extends AppCompatActivity implements View.OnClickListener {

    Toolbar toolbar;
    TouchImageView touchImage;

    LinearLayout bottomLinear;

    LinearLayout saveLinear;
    ImageView saveIcon;
    TextView saveText;

    LinearLayout setLinear;
    ImageView setIcon;
    TextView setText;

    LinearLayout shareLinear;
    ImageView shareIcon;
    TextView shareText;

    FrameLayout adBar;

    /**
     * Shared singleton that supplies the download directory, screen size, typeface, ownerName and
     * the file name derived from a URL.
     */
    MediaDownloader config;
    /**
     * Copied from the "TYPE" extra: "1" selects the image path, and any other value selects the
     * video path.
     */
    String type;
    /**
     * Holds the image URL or the video URL, depending on type. It is used for display and is also
     * passed to every download task.
     */
    String url;
    VideoView videoView;
    ProgressBar progressBar;
    ProgressStoryDialog progressDialog;
    /**
     * Pending follow-up code, read by onDownloadResult. It starts at 0 and is overwritten by each
     * button that starts a download.
     */
    int action;
    /**
     * Derived from url by config.fileNameFor. Download tasks get it bare, but existence checks
     * prefix it with ownerName and "_".
     */
    String fileName;

    public ImageGallery() {
        this.config = MediaDownloader.getInstance();
        this.action = 0;
    }

    /**
     * Joins the download directory path and the given name with the platform separator. fileExists
     * builds the same path.
     */
    private String getFilePath(String fileName){
        return config.getDownloadDir().getPath() + File.separator + fileName;
    }

    /**
     * The spinner is made visible here and stays up until onVideoPrepared hides it. The
     * MediaController is anchored to the video view so its controls appear over the playback.
     */
    private void playVideo(){
        progressBar.setVisibility(View.VISIBLE);
        MediaController vidControl = new MediaController(this);
        vidControl.setAnchorView(videoView);
        vidControl.setMediaPlayer(videoView);
        Uri vidUri = Uri.parse(url);
        videoView.setMediaController(vidControl);
        videoView.setVideoURI(vidUri);
        videoView.start();
        videoView.setOnPreparedListener(mp -> onVideoPrepared(mp));
    }

    /**
     * Only tests File.exists on the joined path; nothing is read or created.
     */
    private boolean fileExists(String fileName){
        String filePath = config.getDownloadDir().getPath() + File.separator + fileName;
        File file = new File(filePath);
        if(file.exists()){
            return true;
        }
        return false;
    }

    /**
     * Called by the prepared listener from playVideo; it only hides the loading spinner.
     */
    private void onVideoPrepared(MediaPlayer mp){
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Reached through runOnUiThread in onDownloadResult, so the dialog is updated on the UI
     * thread.
     */
    private void showProgress(int progress){
        progressDialog.showPercentage(progress);
    }

    // An empty path reports download progress; otherwise the download is finished
    // and the pending action (1 = save, 2 = post to Instagram, 3 = share) runs.
    private void onDownloadResult(String filePath, int progress){
        if(filePath.equals("")){
            runOnUiThread(() -> showProgress(progress));
        }
        else {
            // The dialog is dismissed only if it is showing. This covers a finish that arrives
            // after it was closed some other way.
            if(progressDialog != null && progressDialog.isShowing()){
                progressDialog.dismiss();
            }
            // action is set in onClick just before the task starts. It picks the follow-up here; 0
            // means none, so only the dialog is dismissed. A failed download (progress 0) only
            // says so.
            if(action == 1 || progress != 100) {
                Toast.makeText(this, progress == 100 ? "Saved at: " + filePath : "Download failed", Toast.LENGTH_SHORT).show();
            }
            else if(action == 2){
                try {
                    Uri uri = Uri.fromFile(new File(filePath));
                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setPackage("com.instagram.android");
                    // The stream type is chosen by the path suffix: a path ending in "jpg" is sent
                    // as an image, and any other path as a video.
                    if(filePath.endsWith("jpg")){
                        share.setType("image/*");
                    }
                    else {
                        share.setType("video/*");
                    }
                    share.putExtra(Intent.EXTRA_STREAM, uri);
                    // If no activity in that package can handle the intent, startActivity throws,
                    // and the catch below shows a toast instead of crashing.
                    startActivity(share);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(ImageGallery.this, "Instagram not installed", Toast.LENGTH_SHORT).show();
                }
            }
            else if(action == 3){
                // The chooser intent carries two extras: the downloaded file as the stream and a
                // store link as the text.
                Uri uri = Uri.fromFile(new File(filePath));
                Intent share = new Intent();
                share.setAction(Intent.ACTION_SEND);
                if(filePath.endsWith("jpg")) {
                    share.setType("image/text");
                }
                else {
                    share.setType("video/text");
                }
                // The link is built from this app's own package name, so it follows whatever
                // package the app is installed under.
                share.putExtra(Intent.EXTRA_TEXT, "http://play.google.com/store/apps/details?id=" + getPackageName());
                share.putExtra(Intent.EXTRA_STREAM, uri);
                startActivity(Intent.createChooser(share, "Share by..."));
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The interstitial check runs after the default back handling, which has already asked the
        // activity to finish.
        AdManager.getInstance().maybeShowInterstitial(this);
    }

    @Override
    public void onClick(View v) {
        // Buttons are told apart by view identity, comparing against the fields bound in onCreate.
        if(v == saveLinear){
            // The saved file is looked up under ownerName + "_" + fileName; if it exists, no
            // download starts and the path is shown.
            if(fileExists(config.ownerName+ "_" + fileName)){
                Toast.makeText(this, "Saved at: " + getFilePath(config.ownerName + "_" + fileName), Toast.LENGTH_SHORT).show();
            }
            else {
                // If the dialog is already showing, this block is skipped, but action is still set
                // and another task is still started below.
                if(progressDialog != null && !progressDialog.isShowing()) {
                    progressDialog.show();
                    progressDialog.showPercentage(0);
                    progressDialog.setCompressingText("Downloading...");
                }
                action = 1;
                // The task is not kept in a field. Both progress and the final path come back
                // through the callback into onDownloadResult.
                new ImageDownloadTask(this, url, fileName, (path, progress) -> onDownloadResult(path, progress));
            }
        }
        else if(v == setLinear){
            // If the file was saved earlier, it is sent straight to the app package without
            // downloading again.
            if(fileExists(config.ownerName+ "_" + fileName)){
                try {
                    Uri uri = Uri.fromFile(new File(getFilePath(config.ownerName + "_" + fileName)));
                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setPackage("com.instagram.android");
                    if(getFilePath(config.ownerName + "_" + fileName).endsWith("jpg")){
                        share.setType("image/*");
                    }
                    else {
                        share.setType("video/*");
                    }
                    share.putExtra(Intent.EXTRA_STREAM, uri);
                    startActivity(share);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(ImageGallery.this, "Instagram not installed", Toast.LENGTH_SHORT).show();
                }
            }
            else {
                if(progressDialog != null && !progressDialog.isShowing()) {
                    progressDialog.show();
                    progressDialog.showPercentage(0);
                    progressDialog.setCompressingText("Please Wait...");
                }
                action = 2;
                new ImageDownloadTask(this, url, fileName, (path, progress) -> onDownloadResult(path, progress));
            }
        }
        else if(v == shareLinear){
            // If the file was saved earlier, it is shared directly with the same extras that
            // onDownloadResult uses for action 3.
            if(fileExists(config.ownerName+ "_" + fileName)){
                Uri uri = Uri.fromFile(new File(getFilePath(config.ownerName + "_" + fileName)));
                Intent share = new Intent();
                share.setAction(Intent.ACTION_SEND);
                if(getFilePath(config.ownerName + "_" + fileName).endsWith("jpg")) {
                    share.setType("image/text");
                }
                else {
                    share.setType("video/text");
                }
                share.putExtra(Intent.EXTRA_TEXT, "http://play.google.com/store/apps/details?id=" + getPackageName());
                share.putExtra(Intent.EXTRA_STREAM, uri);
                startActivity(Intent.createChooser(share, "Share by..."));
            }
            else {
                if(progressDialog != null && !progressDialog.isShowing()) {
                    progressDialog.show();
                    progressDialog.showPercentage(0);
                    progressDialog.setCompressingText("Sharing...");
                }
                action = 3;
                new ImageDownloadTask(this, url, fileName, (path, progress) -> onDownloadResult(path, progress));
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_save);
        // Keeps the display awake while the image is viewed or the video plays.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(this.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");
        // The interstitial check also runs on entry, as well as on back.
        AdManager.getInstance().maybeShowInterstitial(this);
        touchImage = (TouchImageView) findViewById(R.id.touch);
        bottomLinear = (LinearLayout) findViewById(R.id.bottom_linear);
        saveLinear = (LinearLayout) findViewById(R.id.save_linear);
        saveIcon = (ImageView) findViewById(R.id.save_icon);
        saveText = (TextView) findViewById(R.id.save_text);
        setLinear = (LinearLayout) findViewById(R.id.set_linear);
        setIcon = (ImageView) findViewById(R.id.set_icon);
        setText = (TextView) findViewById(R.id.set_text);
        shareLinear = (LinearLayout) findViewById(R.id.share_linear);
        shareIcon = (ImageView) findViewById(R.id.share_icon);
        shareText = (TextView) findViewById(R.id.share_text);
        adBar = (FrameLayout) findViewById(R.id.adbar);
        // The banner is placed inside the adbar frame from the layout.
        AdManager.getInstance().showBanner(this, adBar);
        videoView = (VideoView) findViewById(R.id.videoview);
        progressBar = (ProgressBar) findViewById(R.id.progress);
        // 27px on a 720-wide design is scaled to screenWidth. For example,
        // 1080 gives 1080*27/720 = 40 after integer division.
        saveText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (config.screenWidth*27)/720);
        setText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (config.screenWidth*27)/720);
        shareText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (config.screenWidth*27)/720);
        saveText.setTypeface(config.typefaceLight);
        setText.setTypeface(config.typefaceLight);
        shareText.setTypeface(config.typefaceLight);
        // One dialog is created here and reused by all three buttons and the download callback.
        progressDialog = new ProgressStoryDialog(this);
        // The bar height is 130/1280 of screenHeight, so 1920 gives 195px.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ((config.screenHeight*130)/1280));
        bottomLinear.setLayoutParams(layoutParams);
        // Icons are square at 60/1280 of screenHeight, so 1920 gives 90px.
        LinearLayout.LayoutParams layoutParamsIcon = new LinearLayout.LayoutParams(((config.screenHeight*60)/1280), ((config.screenHeight*60)/1280));
        saveIcon.setLayoutParams(layoutParamsIcon);
        setIcon.setLayoutParams(layoutParamsIcon);
        shareIcon.setLayoutParams(layoutParamsIcon);
        FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        // 5/1280 of screenHeight: 1920 gives 9600/1280 = 7px after truncation.
        frameParams.bottomMargin = (config.screenHeight*5)/1280;
        frameParams.topMargin = (config.screenHeight*5)/1280;
        videoView.setLayoutParams(frameParams);
        touchImage.setLayoutParams(frameParams);
        this.type = getIntent().getExtras().getString("TYPE");
        // The comparison ignores case, so "1" is the only value that selects the image; anything
        // else, such as "2", goes to the video branch.
        if(type.equalsIgnoreCase("1")){
            url = getIntent().getExtras().getString("URL");
            touchImage.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().loadUrl(this, url, touchImage);
            // The image path sets fileName only after the URL is known, because the derived name
            // depends on the URL.
            fileName = config.fileNameFor(url);
        }
        else{
            url = getIntent().getExtras().getString("VURL");
            videoView.setVisibility(View.VISIBLE);
            fileName = config.fileNameFor(url);
            // The video starts streaming straight from the URL; saving it still needs a separate
            // download.
            playVideo();
        }
        // Only the presence of the SAVED extra matters, not its value; when it is present, the
        // save button is hidden.
        if(getIntent().hasExtra("SAVED")){
            saveLinear.setVisibility(View.GONE);
        }
        saveLinear.setOnClickListener(this);
        setLinear.setOnClickListener(this);
        shareLinear.setOnClickListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow is routed through onBackPressed, so it gets the same interstitial
        // check as the system back button.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
