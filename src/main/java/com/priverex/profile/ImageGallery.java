/*
 * Shows a single image or video and offers save, send to Instagram and share. Its local copy lives
 * at download directory / ownerName_ plus config.fileNameFor(url). When that file exists, each
 * button acts at once. Otherwise it shows progressDialog, stores a code in action, and starts an
 * ImageDownloadTask whose callback, onDownloadComplete, uses that code to finish the job. The
 * callback gets an empty name for progress updates and the saved path when done, with progress 100
 * meaning success. The "TYPE" extra picks the image ("1", read from "URL") or video (read from
 * "VURL"), and video plays the local copy when it is present.
 */
package com.priverex.profile;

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

import com.priverex.postdownload.R;

import app.ui.ProgressStoryDialog;
import app.util.AdManager;
import app.util.MediaDownloader;

import java.io.File;

import app.download.ImageDownloadTask;
import app.download.ImageLoader;

import app.widget.TouchImageView;

public class ImageGallery extends AppCompatActivity implements View.OnClickListener {

	
  Toolbar toolbar;
  TouchImageView imageView;
  LinearLayout bottomLayout, saveLayout,setLayout, shareLayout;
  ImageView saveIcon,setIcon, shareIcon;
  TextView saveText,setText,shareText;
  
  FrameLayout adContainer;
   
  MediaDownloader config = MediaDownloader.getInstance();
  
  VideoView videoView;
  ProgressBar progressBar;
  
  /**
   * All three are set once in onCreate from the intent extras. fileName is derived from url by
   * config.fileNameFor.
   */
  String type, url, fileName;
  /**
   * Which button started the pending download: 1 save, 2 Instagram, 3 share. It is set just before
   * each task starts and read in onDownloadComplete.
   */
  int action = 0;
  ProgressStoryDialog progressDialog;

  /**
   * Prefixes the owner name to the file, e.g. ownerName "owner" and "c.jpg" give "<download
   * dir>/owner_c.jpg".
   */
  private String getFilePath(String filename){
	return config.getDownloadDir().getPath()+ File.separator+config.ownerName+"_"+filename;
	}

  private boolean fileExists(String filename){
	// Builds the same path as getFilePath by hand, so the two must be changed together.
	String filepath = config.getDownloadDir().getPath()+File.separator+config.ownerName+"_"+filename;
	File file = new File(filepath);
	if(file.exists())
	return true;
	else
	return false;
	}
  
  private void onPrepared(MediaPlayer mp){
	// Hides the spinner that playVideo shows, once the player is ready.
	progressBar.setVisibility(View.GONE);
	}
  
  private void playVideo(){
	progressBar.setVisibility(View.VISIBLE);
	MediaController mediaController = new MediaController(this);
	mediaController.setAnchorView(videoView);
	mediaController.setMediaPlayer(videoView);
	Uri uri = Uri.parse(url);
	// Prefers the local copy over the remote url when the file is already there.
	if(fileExists(fileName))
		uri = Uri.parse(getFilePath(fileName));
	videoView.setMediaController(mediaController);
	videoView.setVideoURI(uri);
	videoView.start();
	videoView.setOnPreparedListener(mp -> onPrepared(mp));
	}
	
  private void updateProgress(int progress){
	progressDialog.showPercentage(progress);
	}

  /**
   * An empty name means a progress tick, which is posted to the UI thread before it touches the
   * dialog. Any other name means the task has ended and name is the saved path.
   */
  private void onDownloadComplete(String name,int progress){
	if(name.equals("")){
		runOnUiThread(() -> updateProgress(progress));
		}
	else{
		if(progressDialog!=null && progressDialog.isShowing())
		progressDialog.dismiss();
		// Save, or any result below 100, only shows a toast and may show an interstitial. So
		// Instagram and share run only after a full download, e.g. action 3 at 100 shares, while
		// action 3 at 40 shows "Download failed".
		if(action==1 || progress!=100){
			Toast.makeText(ImageGallery.this,progress==100 ? "Saved at: "+name : "Download failed",Toast.LENGTH_SHORT).show();
			AdManager.getInstance().maybeShowInterstitial(this);
			}
		else if(action==2){
			try {
	            Uri fileUri = Uri.fromFile(new File(name));
	            Intent share = new Intent(Intent.ACTION_SEND);
	            share.setPackage("com.instagram.android");
	            // Only names ending in "jpg" are sent as images. Everything else goes as video.
	            if (name.endsWith("jpg"))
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
		else if(action==3){
		// Same share intent as the share button uses, but pointed at the path the task just
		// reported.
		Uri fileUri = Uri.fromFile(new File(name));
		Intent sendIntent = new Intent();
		sendIntent.setAction(Intent.ACTION_SEND);
		if (name.endsWith("jpg"))
        	sendIntent.setType("image/text");
        else
        	sendIntent.setType("video/text");
        sendIntent.putExtra(Intent.EXTRA_TEXT, "http://play.google.com/store/apps/details?id=" + getPackageName());// Simple text and Uri
        sendIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
        startActivity(Intent.createChooser(sendIntent, "Share by..."));
			}
		}
	}

  @Override
	public void onBackPressed() {
		super.onBackPressed();
		AdManager.getInstance().maybeShowInterstitial(this);
	}
  @Override
  public void onClick(View view) {
    // Each branch checks for the local file first. If it is present, the button acts at once. If
    // not, the dialog starts at 0% with its own label and a download starts with that button's
    // action code.
    if(view == saveLayout){
		if(fileExists(fileName))
			Toast.makeText(ImageGallery.this, "Saved at: "+getFilePath(fileName), Toast.LENGTH_SHORT).show();
		else{
			// The dialog is reset and shown only when it is not already up, so a repeat tap does
			// not reset a visible one.
			if(progressDialog!=null && !progressDialog.isShowing()){
	    		progressDialog.show();
				progressDialog.showPercentage(0);
				progressDialog.setCompressingText("Downloading...");
	    		}
	    	action=1;
	    	// No reference to the task is kept, and its result comes back only through the
	    	// callback.
	    	new ImageDownloadTask(this, url, fileName, (name,progress) -> onDownloadComplete(name,progress));
			}
		}
	else if(view == setLayout){
		if(fileExists(fileName)){
			try {
	            Uri fileUri = Uri.fromFile(new File(getFilePath(fileName)));
	            Intent share = new Intent(Intent.ACTION_SEND);
	            share.setPackage("com.instagram.android");
	            if (getFilePath(fileName).endsWith("jpg"))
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
		else{
			if(progressDialog!=null && !progressDialog.isShowing()){
	    		progressDialog.show();
				progressDialog.showPercentage(0);
				progressDialog.setCompressingText("Please Wait...");
	    		}
	    	action=2;
	    	new ImageDownloadTask(this, url, fileName, (name,progress) -> onDownloadComplete(name,progress));
			}
		}
	else if(view == shareLayout){
		if(fileExists(fileName)){
			Uri fileUri = Uri.fromFile(new File(getFilePath(fileName)));
			Intent sendIntent = new Intent();
			sendIntent.setAction(Intent.ACTION_SEND);
			if (getFilePath(fileName).endsWith("jpg"))
            	sendIntent.setType("image/text");
            else
            	sendIntent.setType("video/text");
            sendIntent.putExtra(Intent.EXTRA_TEXT, "http://play.google.com/store/apps/details?id=" + getPackageName());// Simple text and Uri
            sendIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
            startActivity(Intent.createChooser(sendIntent, "Share by..."));
			}
		else{
			if(progressDialog!=null && !progressDialog.isShowing()){
	    		progressDialog.show();
				progressDialog.showPercentage(0);
				progressDialog.setCompressingText("Sharing...");
	    		}
	    	action=3;
	    	new ImageDownloadTask(this, url, fileName, (name,progress) -> onDownloadComplete(name,progress));
			}
		}
		}
		
  
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.image_save);
	
	getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	
	toolbar = (Toolbar) findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	getSupportActionBar().setTitle("");

	AdManager.getInstance().maybeShowInterstitial(this);

	imageView = (TouchImageView)findViewById(R.id.touch);
    bottomLayout = (LinearLayout)findViewById(R.id.bottom_linear);
    
	saveLayout = (LinearLayout)findViewById(R.id.save_linear);
	saveIcon = (ImageView)findViewById(R.id.save_icon);
	saveText = (TextView)findViewById(R.id.save_text);
	
    setLayout = (LinearLayout) findViewById(R.id.set_linear);
    setIcon = (ImageView)findViewById(R.id.set_icon);
    setText = (TextView)findViewById(R.id.set_text);
    
	shareLayout = (LinearLayout)findViewById(R.id.share_linear);
	shareIcon = (ImageView)findViewById(R.id.share_icon);
	shareText = (TextView)findViewById(R.id.share_text);
	
    adContainer = (FrameLayout)findViewById(R.id.adbar);
    
    AdManager.getInstance().showBanner(this,adContainer);
    
    videoView = (VideoView)findViewById(R.id.videoview);
    progressBar = (ProgressBar)findViewById(R.id.progress);
    
    // Label text scales from a 720 px design width, e.g. 40 px at screenWidth 1080.
    saveText.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.screenWidth*27/720);
    setText.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.screenWidth*27/720);
    shareText.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.screenWidth*27/720);
	
	saveText.setTypeface(config.typefaceLight);
	setText.setTypeface(config.typefaceLight);
	shareText.setTypeface(config.typefaceLight);
  
	// Created here, before any click can reach onClick, which still guards against null.
	progressDialog = new ProgressStoryDialog(this);
	
    LinearLayout.LayoutParams par = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, config.screenHeight*130/1280);
    bottomLayout.setLayoutParams(par);

	// At screenHeight 1920 the bar is 195 px, the icons are 90 px square, and the margins are 7 px
	// (5*1920/1280 = 7.5, truncated).
	par = new LinearLayout.LayoutParams(config.screenHeight*60/1280, config.screenHeight*60/1280);
	saveIcon.setLayoutParams(par);
    setIcon.setLayoutParams(par);
    shareIcon.setLayoutParams(par);
    
    FrameLayout.LayoutParams fp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
    fp.topMargin=fp.bottomMargin=config.screenHeight*5/1280;
	videoView.setLayoutParams(fp);
	// Video and image share one params object, so whichever is shown gets the same margins.
	imageView.setLayoutParams(fp);
	
	// Extras must be present and must carry "TYPE", or equalsIgnoreCase fails on null.
	type = getIntent().getExtras().getString("TYPE");
	// Only "1", ignoring case, selects the image view. Any other value is treated as video and
	// read from "VURL".
	if(type.equalsIgnoreCase("1")){
		url = getIntent().getExtras().getString("URL");
		imageView.setVisibility(View.VISIBLE);
		ImageLoader.getInstance().loadUrl(this,url,imageView);
		fileName = config.fileNameFor(url);
		}
	else{
		url = getIntent().getExtras().getString("VURL");
		videoView.setVisibility(View.VISIBLE);
		fileName = config.fileNameFor(url);
		// Runs after url and fileName are set, because playVideo reads both to pick a local or
		// remote source.
		playVideo();
		}
	// Only the presence of "SAVED" matters, not its value. It hides the save button.
	if(getIntent().hasExtra("SAVED"))
	saveLayout.setVisibility(View.GONE);
	saveLayout.setOnClickListener(this);
	setLayout.setOnClickListener(this);
	shareLayout.setOnClickListener(this);
  }
  
  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
	// The up arrow takes the same path as the back key, including the possible interstitial.
	if (item.getItemId() == android.R.id.home)
		onBackPressed();  
    return super.onOptionsItemSelected(item);
}
}
