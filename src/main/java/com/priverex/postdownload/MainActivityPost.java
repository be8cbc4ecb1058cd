/*
 * Lets the user paste or type a post link and fetches that post with MediaFetcher behind a loading
 * overlay, once the link matches the shared web root. handlePostResult routes the result. A null
 * or failed result, or one with no items, shows a login dialog whose Login button starts
 * FaceActivity with request code 7; a successful return refetches the link. Several items are
 * stored in the shared MediaDownloader and shown by PostActivity, while a single item opens
 * SaveDialog. Its saveVideo/saveImage callbacks record the URL and file name, check storage
 * permissions and download with a progress dialog. mediaAction records which action waits on a
 * permission grant, so onRequestPermissionsResult can resume it.
 */
package com.priverex.postdownload;

import android.Manifest.permission;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.priverex.story.MyActivity_Story;

import app.util.AdManager;
import app.util.Helper;
import app.util.MediaDownloader;

import app.sort.PatternGroupUtil;

import app.dialog.HelpDialog;
import app.dialog.SaveDialog;

import java.io.File;

import app.hashtags.Group;
import app.hashtags.Option;

import app.download.ImageDownloadTask;
import app.download.MediaFetcher;

import app.ui.ProgressStoryDialog;
import app.ui.LoadingDialog;

/**
 * Acts as the click listener for all five buttons and as SaveDialog's callback target, so save and
 * play requests from the dialog come back here.
 */
public class MainActivityPost extends AppCompatActivity implements View.OnClickListener, SaveDialog.SaveCallback {
    ProgressStoryDialog progressDialog;
    SaveDialog mediaChoiceDialog;
    HelpDialog helpDialog;
    LoadingDialog loadingOverlay;
    FrameLayout adBar, nativeAdFrame;
    LinearLayout editLayout;
    Button contentButton, pasteButton, downloadButton, openButton, helpButton;
    /**
     * Shared singleton. The ownerName and mediaItems written here are what PostActivity
     * reads, so they must be set before PostActivity starts.
     */
    MediaDownloader appState = MediaDownloader.getInstance();
    /**
     * Set by saveVideo/saveImage and read later by downloadMedia, including the deferred call
     * after a permission grant, so they must be assigned before any download starts.
     */
    String postUrl, fileName;
    /**
     * One timestamp shared by the paste, content and download buttons for a 1000 ms debounce, so a
     * tap on any of them within a second of a tap on another is also ignored.
     */
    long lastClickTime = 0;
    /**
     * 1 = save video, 2 = save image, 3 = open the story screen; read by
     * onRequestPermissionsResult to decide what to do after a grant.
     */
    int mediaAction = 1;
    EditText linkInput;
    ImageView logoView;
    Toolbar toolbar;

    /**
     * Both entries must be granted for hasStoragePermissions to return true.
     */
    private final String[] storagePermissions = {permission.WRITE_EXTERNAL_STORAGE, permission.READ_EXTERNAL_STORAGE};

    /**
     * Reads the input at call time rather than a stored URL, so the refetch after a login uses
     * whatever text the field then holds.
     */
    private void fetchPost() {
        loadingOverlay.show();
        new MediaFetcher(this, linkInput.getText().toString().trim(), result -> onPostFetched(result));
    }

    private void updateProgress(int progress) {
        progressDialog.showPercentage(progress);
    }

    /**
     * The download callback has two uses: an empty savedPath is a progress tick, posted to the UI
     * thread; a non-empty path ends the download, and only progress 100 counts as success, any
     * other value reports "Download failed".
     */
    private void onDownloadFinished(String savedPath, int progress) {
        if (savedPath.equals("")) {
            runOnUiThread(() -> {
                updateProgress(progress);
            });
        } else {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            Toast.makeText(MainActivityPost.this, progress == 100 ? "Saved at: " + savedPath : "Download failed", Toast.LENGTH_SHORT).show();
        }
    }

    private void onPostFetched(Group result) {
        this.loadingOverlay.dismiss();
        handlePostResult(result);
    }

    /**
     * Returns early while the dialog is already visible, so a second result cannot replace the
     * preview being shown. show() runs before the preview call in both branches.
     */
    private void showMediaChoice(Option option, boolean isVideo) {
        if (mediaChoiceDialog != null && mediaChoiceDialog.isShowing()) {
            return;
        }
        if (isVideo) {
            mediaChoiceDialog.show();
            mediaChoiceDialog.showVideoPreview(option);
            return;
        }
        mediaChoiceDialog.show();
        mediaChoiceDialog.showImagePreview(option);
    }

    private void validateAndFetch(EditText view) {
        String url = view.getText().toString().trim();
        String web = appState.webRoot.substring(appState.webRoot.indexOf("://"));
        if (url.startsWith("https" + web) || url.startsWith("http" + web)) {
            fetchPost();
        } else {
            Toast.makeText(getApplicationContext(), "Please insert valid url", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * A null result means nothing usable came back and goes straight to the login prompt. A failed
     * result gets the same prompt with its own wording, and each branch returns before ownerName
     * is touched.
     */
    private void handlePostResult(Group result) {
        if (result == null) {
            showLoginDialog();
            return;
        }
        if (result.failed) {
            // When Helper.isLoggedIn() is true, the non-cancelable "Token Expired!" wording is used;
            // otherwise a cancelable login prompt is shown.
            if (Helper.isLoggedIn()) {
                AlertDialog.Builder b = new AlertDialog.Builder(this);
                b.setCancelable(false);
                b.setTitle("Token Expired!");
                b.setMessage("You have to login again as your access token is expired");
                b.setPositiveButton("Login", (dialog, id) -> loginOnTokenExpiredPrivate(dialog, id));

                b.setNegativeButton("NO, THANKS", (dialog, id) -> {
                });

                AlertDialog alert = b.create();
                alert.show();
            } else {
                AlertDialog.Builder b = new AlertDialog.Builder(this);
                b.setCancelable(true);
                b.setTitle("Login");
                b.setMessage("Account of this post might be a Private user. Please login with instagram to download this post.");
                b.setPositiveButton("Login", (dialog, id) -> loginPrivatePost(dialog, id));

                b.setNegativeButton("NO, THANKS", (dialog, id) -> {

                });

                AlertDialog alert = b.create();
                alert.show();
            }
            return;
        }
        // ownerName is assigned before the multi-item and single-item branches, because both the
        // PostActivity title and the saved-file name prefix read it.
        try {
            this.appState.ownerName = result.userName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (result.items != null && result.items.size() > 0) {
            if (result.items.size() > 1) {
                // mediaItems must be stored before startActivity, since PostActivity copies the
                // list from the shared singleton in its onCreate rather than from the intent.
                this.appState.mediaItems = result.items;
                Intent p = new Intent(MainActivityPost.this, PostActivity.class);
                p.putExtra("NAME", this.appState.ownerName);
                MainActivityPost.this.startActivity(p);
            } else {
                // isVideo marks a video entry, which gets the video preview.
                if (result.items.get(0).isVideo) {
                    showMediaChoice(result.items.get(0), true);
                } else {
                    showMediaChoice(result.items.get(0), false);
                }
                // The interstitial is requested after the save dialog is shown, only on the
                // single-item path.
                AdManager.getInstance().maybeShowInterstitial(this);
            }
        } else if (Helper.isLoggedIn()) {
            AlertDialog.Builder b = new AlertDialog.Builder(this);
            b.setCancelable(false);
            b.setTitle("Token Expired!");
            b.setMessage("You have to login again as your access token is expired");
            b.setPositiveButton("Login", (dialog, id) -> loginOnTokenExpiredNoMedia(dialog, id));

            b.setNegativeButton("NO, THANKS", (dialog, id) -> {

            });

            AlertDialog alert = b.create();
            alert.show();
        } else {
            AlertDialog.Builder b = new AlertDialog.Builder(this);
            b.setCancelable(true);
            b.setTitle("Login");
            b.setMessage("Please login with instagram to download this post.");
            b.setPositiveButton("Login", (dialog, id) -> loginNoMedia(dialog, id));

            b.setNegativeButton("NO, THANKS", (dialog, id) -> {

            });

            AlertDialog alert = b.create();
            alert.show();
        }
    }

    /**
     * The existence check uses the prefixed name, e.g. ownerName "owner1" and fileName "a.jpg"
     * look for "owner1_a.jpg" in the download directory, while ImageDownloadTask is handed
     * fileName alone.
     */
    private void downloadMedia() {
        // A saved file is looked up under "<ownerName>_<fileName>". If it exists, nothing is
        // downloaded.
        if (isSaved(this.appState.ownerName + "_" + this.fileName)) {
            Toast.makeText(MainActivityPost.this, "Saved at: " + getFilePath(this.appState.ownerName + "_" + this.fileName), Toast.LENGTH_SHORT).show();
        } else {
            // The progress dialog is reset to 0% only when not already visible, so a second
            // request does not restart the displayed percentage.
            if (progressDialog != null && !progressDialog.isShowing()) {
                progressDialog.show();
                progressDialog.showPercentage(0);
                progressDialog.setCompressingText("Downloading...");
            }
            new ImageDownloadTask(this, this.postUrl, this.fileName, (path, progress) -> onDownloadFinished(path, progress));
        }
    }

    private void showLoginDialog() {
        if (Helper.isLoggedIn()) {
            AlertDialog.Builder b = new AlertDialog.Builder(this);
            b.setCancelable(false);
            b.setTitle("Token Expired!");
            b.setMessage("You have to login again as your access token is expired");
            b.setPositiveButton("Login", (dialog, id) -> loginOnTokenExpired(dialog, id));

            b.setNegativeButton("NO, THANKS", (dialog, id) -> {

            });

            AlertDialog alert = b.create();
            alert.show();
        } else {
            AlertDialog.Builder b = new AlertDialog.Builder(this);
            b.setCancelable(true);
            b.setTitle("Login");
            b.setMessage("Account of this post might be a Private user. Please login with instagram to download this post.");
            b.setPositiveButton("Login", (dialog, id) -> loginPrivateAccount(dialog, id));

            b.setNegativeButton("NO, THANKS", (dialog, id) -> {

            });

            AlertDialog alert = b.create();
            alert.show();
        }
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

    /**
     * Each of the six login handlers below ignores its dialog and id and starts FaceActivity with
     * request code 7, the code onActivityResult matches to refetch.
     */
    private void loginOnTokenExpired(DialogInterface dialog, int id) {
        startActivityForResult(new Intent(getApplicationContext(), FaceActivity.class), 7);

    }

    private void loginPrivateAccount(DialogInterface dialog, int id) {
        startActivityForResult(new Intent(getApplicationContext(), FaceActivity.class), 7);

    }

    private void loginOnTokenExpiredPrivate(DialogInterface dialog, int id) {
        startActivityForResult(new Intent(getApplicationContext(), FaceActivity.class), 7);
    }

    private void loginPrivatePost(DialogInterface dialog, int id) {
        startActivityForResult(new Intent(getApplicationContext(), FaceActivity.class), 7);
    }

    private void loginOnTokenExpiredNoMedia(DialogInterface dialog, int id) {
        startActivityForResult(new Intent(getApplicationContext(), FaceActivity.class), 7);

    }

    private void loginNoMedia(DialogInterface dialog, int id) {
        startActivityForResult(new Intent(getApplicationContext(), FaceActivity.class), 7);

    }

    /**
     * Called from SaveDialog. mediaAction is stored before the permission check so a later grant
     * knows this request was a save; postUrl and fileName stay set for that deferred download.
     */
    @Override
    public void saveVideo(String url, String outFileName) {
        this.mediaAction = 1;
        this.postUrl = url;
        this.fileName = outFileName;
        if (hasStoragePermissions(MainActivityPost.this, storagePermissions)) {
            downloadMedia();
        } else {
            requestStoragePermissions(MainActivityPost.this, storagePermissions);
        }
    }

    /**
     * Uses request code 0; onRequestPermissionsResult does not look at the code.
     */
    public void requestStoragePermissions(Activity activity, String[] permissions) {
        ActivityCompat.requestPermissions(activity, permissions, 0);
    }

    /**
     * Same flow as saveVideo, marking the pending action as 2.
     */
    @Override
    public void saveImage(String url, String outFileName) {
        this.mediaAction = 2;
        this.postUrl = url;
        this.fileName = outFileName;
        if (hasStoragePermissions(MainActivityPost.this, storagePermissions)) {
            downloadMedia();
        } else {
            requestStoragePermissions(MainActivityPost.this, storagePermissions);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int responseCode, Intent intent) {
        super.onActivityResult(requestCode, responseCode, intent);
        // A cancelled login does not refetch.
        if (requestCode == 7 && responseCode == RESULT_OK) {
            // Refetches whatever is currently in linkInput, normally the link that triggered the
            // login prompt.
            fetchPost();
        }
    }

    /**
     * With the save dialog open, back only closes it and reruns onResume, which refreshes the
     * featured banner; otherwise the activity finishes and an interstitial may follow.
     */
    @Override
    public void onBackPressed() {
        if (mediaChoiceDialog != null && mediaChoiceDialog.isShowing()) {
            mediaChoiceDialog.dismiss();
            onResume();
        } else {
            super.onBackPressed();
            AdManager.getInstance().maybeShowInterstitial(this);
        }
    }

    @Override
    public void onClick(View v) {
        // The clipboard text is reduced to the first URL-like match (scheme, optional subdomain,
        // name, a dot, a 1–9 character suffix, optional path). Any exception here, such as a clip
        // item without text, falls to the catch and its "copy any post link" toast.
        if (v == pasteButton) {
            try {
                ClipData clip = ((ClipboardManager) getSystemService(CLIPBOARD_SERVICE)).getPrimaryClip();
                if (clip != null) {
                    linkInput.setText(PatternGroupUtil.firstGroup(clip.getItemAt(0).getText().toString(), "(http(s)?:\\/\\/(.+?\\.)?[^\\s\\.]+\\.[^\\s\\/]{1,9}(\\/[^\\s]+)?)"));
                    // lastClickTime is updated even when a tap is ignored, so taps repeated less
                    // than a second apart keep extending the block.
                    if (SystemClock.elapsedRealtime() - lastClickTime >= 1000) {
                        validateAndFetch(linkInput);
                    }
                    lastClickTime = SystemClock.elapsedRealtime();
                } else {
                    Toast.makeText(MainActivityPost.this, "Empty clipboard!", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(MainActivityPost.this, "Please copy any post link!", Toast.LENGTH_SHORT).show();
            }
        } else if (v == contentButton) {
            try {
                // An empty field does nothing and does not touch lastClickTime.
                if (linkInput.getText().toString().length() > 0) {
                    if (SystemClock.elapsedRealtime() - lastClickTime >= 1000) {
                        validateAndFetch(linkInput);
                    }
                    lastClickTime = SystemClock.elapsedRealtime();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (v == downloadButton) {
            if (SystemClock.elapsedRealtime() - lastClickTime >= 1000) {
                // Set before the permission check so that, if a request is needed, a grant opens
                // the story screen.
                this.mediaAction = 3;
                if (hasStoragePermissions(MainActivityPost.this, storagePermissions)) {
                    Intent i = new Intent(MainActivityPost.this, MyActivity_Story.class);
                    MainActivityPost.this.startActivity(i);
                } else {
                    requestStoragePermissions(MainActivityPost.this, storagePermissions);
                }
            }
            lastClickTime = SystemClock.elapsedRealtime();
        } else if (v == openButton) {
            try {
                // First tries the web root restricted to one app package; if no activity in that
                // package handles it, the inner catch retries with an unrestricted VIEW intent.
                Intent sendIntent = new Intent("android.intent.action.VIEW", Uri.parse(appState.webRoot));
                sendIntent.setPackage("com.instagram.android");
                try {
                    startActivity(sendIntent);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent("android.intent.action.VIEW", Uri.parse(appState.webRoot)));
                }
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
                // Reached only when the fallback also finds no handler.
                Toast.makeText(getApplicationContext(), "Instagram have not been installed!", Toast.LENGTH_SHORT).show();
            }
        } else if (v == helpButton) {
            // The interstitial is requested before the help dialog opens, and resetPage runs after
            // show so the dialog starts from its first page.
            if (helpDialog == null || !helpDialog.isShowing()) {
                AdManager.getInstance().maybeShowInterstitial(this);
                helpDialog.show();
                helpDialog.resetPage();
            }
        }
    }

    /**
     * appState.screenWidth and screenHeight must already hold the real screen size, since every
     * size below is scaled from them with integer division.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post);
        // Keeps the screen awake during downloads.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        progressDialog = new ProgressStoryDialog(this);
        loadingOverlay = new LoadingDialog(this);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("Post Downloader");
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        AdManager.getInstance().maybeShowInterstitial(this);

        logoView = findViewById(R.id.logo);
        editLayout = findViewById(R.id.edit_linear);
        linkInput = findViewById(R.id.link);
        pasteButton = findViewById(R.id.paste);
        contentButton = findViewById(R.id.content);
        downloadButton = findViewById(R.id.download);
        openButton = findViewById(R.id.open);
        helpButton = findViewById(R.id.help);

        nativeAdFrame = findViewById(R.id.native_Ad);
        AdManager.getInstance().showNativeAd(this, nativeAdFrame, R.layout.native_unified_post_main);

        adBar = findViewById(R.id.adbar);
        // The bar takes no space.
        this.adBar.setVisibility(View.GONE);
        // Sizes are scaled against a 720x1280 reference screen
        LinearLayout.LayoutParams logoViewParam = new LinearLayout.LayoutParams(this.appState.screenHeight * 140 / 1280, this.appState.screenHeight * 140 / 1280);
        logoViewParam.topMargin = this.appState.screenHeight * 20 / 1280;
        logoViewParam.bottomMargin = this.appState.screenHeight * 15 / 1280;
        this.logoView.setLayoutParams(logoViewParam);

        LinearLayout.LayoutParams editLayoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        editLayoutParam.leftMargin = this.appState.screenWidth * 20 / 720;
        editLayoutParam.rightMargin = this.appState.screenWidth * 20 / 720;
        editLayoutParam.topMargin = this.appState.screenHeight * 30 / 1280;
        this.editLayout.setLayoutParams(editLayoutParam);

        // One params object is shared by four buttons; for screenHeight 1920 each is 120 px tall
        // with 15 px top margin.
        LinearLayout.LayoutParams buttonParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, this.appState.screenHeight * 80 / 1280);
        buttonParam.leftMargin = this.appState.screenWidth * 20 / 720;
        buttonParam.rightMargin = this.appState.screenWidth * 20 / 720;
        buttonParam.topMargin = this.appState.screenHeight * 10 / 1280;
        this.contentButton.setLayoutParams(buttonParam);
        this.downloadButton.setLayoutParams(buttonParam);
        this.openButton.setLayoutParams(buttonParam);
        this.helpButton.setLayoutParams(buttonParam);

        // Weight 1.0 lets the native ad frame take the height left over in the linear layout.
        LinearLayout.LayoutParams nativeAdFrameParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
        nativeAdFrameParam.leftMargin = this.appState.screenWidth * 20 / 720;
        nativeAdFrameParam.rightMargin = this.appState.screenWidth * 20 / 720;
        nativeAdFrameParam.topMargin = this.appState.screenHeight * 10 / 1280;
        this.nativeAdFrame.setLayoutParams(nativeAdFrameParam);

        LinearLayout.LayoutParams pasteParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        pasteParam.leftMargin = this.appState.screenWidth * 20 / 720;
        this.pasteButton.setLayoutParams(pasteParam);
        this.pasteButton.setOnClickListener(this);
        this.contentButton.setOnClickListener(this);
        this.downloadButton.setOnClickListener(this);
        this.openButton.setOnClickListener(this);
        this.helpButton.setOnClickListener(this);

        // Text size is in pixels scaled by width: screenWidth 1080 gives 1080*32/720 = 48 px.
        this.pasteButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.appState.screenWidth * 32 / 720);
        this.contentButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.appState.screenWidth * 32 / 720);
        this.downloadButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.appState.screenWidth * 32 / 720);
        this.openButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.appState.screenWidth * 32 / 720);
        this.helpButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.appState.screenWidth * 32 / 720);
        this.linkInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.appState.screenWidth * 32 / 720);
        this.pasteButton.setTypeface(this.appState.typefaceLight);
        this.contentButton.setTypeface(this.appState.typefaceLight);
        this.downloadButton.setTypeface(this.appState.typefaceLight);
        this.openButton.setTypeface(this.appState.typefaceLight);
        this.helpButton.setTypeface(this.appState.typefaceLight);
        this.linkInput.setTypeface(this.appState.typefaceLight);

        // Created here so saveVideo, saveImage and playVideo calls come back to this activity.
        mediaChoiceDialog = new SaveDialog(this);
        mediaChoiceDialog.setCallback(this);

        helpDialog = new HelpDialog(MainActivityPost.this, MainActivityPost.this);
        // Apply the custom typeface to the toolbar's title view
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View child = toolbar.getChildAt(i);
            if (child instanceof TextView) {
                TextView textView = (TextView) child;
                if (textView.getText().equals(toolbar.getTitle())) {
                    textView.setTypeface(this.appState.typefaceLight);
                    // The return leaves onCreate after the first title match; nothing follows the
                    // loop, so no setup is skipped.
                    return;
                }
            }
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.rate_share, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Rate tries the store app scheme first and falls back to the web store page; every case
        // then reaches the superclass call.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.rate:
                try {
                    startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + getPackageName())));
                    break;
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                    break;
                }
            case R.id.share:
                String shareBody = "Hello, I have found insta downloader app that can download image and video from instagram, also you can download any story & Highlights. Download app from here:\nhttp://play.google.com/store/apps/details?id=" + getPackageName();
                Intent sharingIntent = new Intent("android.intent.action.SEND");
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra("android.intent.extra.TEXT", shareBody);
                try {
                    startActivity(Intent.createChooser(sharingIntent, "Share App by..."));
                    break;
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(getApplicationContext(), "No Application can found", Toast.LENGTH_SHORT).show();
                    break;
                }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked. A denial does nothing,
        // and the request code is not checked.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Actions 1 and 2 both resume downloadMedia, which uses the postUrl and fileName
            // stored before the request.
            if (mediaAction == 1) {
                downloadMedia();
            } else if (mediaAction == 2) {
                downloadMedia();
            } else if (mediaAction == 3) {
                Intent i = new Intent(MainActivityPost.this, MyActivity_Story.class);
                MainActivityPost.this.startActivity(i);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the explicit call from onBackPressed.
        this.appState.showFeatured(this, findViewById(R.id.banner_ad));
    }

    /**
     * Returns false at the first permission not granted; an empty array returns true.
     */
    public boolean hasStoragePermissions(Activity activity, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void playVideo(String videoLink) {
        Intent intent = new Intent(this, ImageGallery.class);
        intent.putExtra("TYPE", "2");
        intent.putExtra("VURL", videoLink);
        startActivity(intent);
    }

}
