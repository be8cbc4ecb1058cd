/*
 * Shows a dialog that previews one post's image or video, lets the user edit a file name, and
 * hands the chosen URL and name to a SaveCallback. onCreate inflates R.layout.save, stores its
 * views in fields, and sizes the text and boxes as fractions of the screen measured against a
 * 720x1280 reference. A call to showImagePreview or showVideoPreview then picks which buttons are
 * visible, fits the preview to the post's aspect ratio, loads the image and stores the URL that
 * onClick later passes on. Both show methods use fields that only onCreate assigns, so they must
 * run after the dialog is created (for example after show()), and setCallback must run before a
 * play or save click.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.priverex.postdownload.R;

import app.download.ImageLoader;
import app.util.MediaDownloader;
import app.hashtags.Option;

public class SaveDialog extends Dialog implements View.OnClickListener{
	
	/**
	 * Receives the play and save requests from onClick; it stays null until setCallback, and any
	 * of those clicks calls it.
	 */
	SaveCallback callback;
	TextView titleView,infoText,descText;
	EditText nameInput;
	
	Button playButton,saveVideoButton,saveImageButton,cancelButton;
	ImageView previewImage,previewIcon;
	LinearLayout infoLayout,buttonLayout;
	FrameLayout previewLayout;
	
	Context context;
	/**
	 * Both URLs stay empty until the matching show method sets them; onClick passes whichever one
	 * the clicked button needs.
	 */
	String videoUrl = "";
	String imageUrl = "";
	
	/**
	 * Shared singleton that supplies the screen size, the light typeface, the owner name and the
	 * default file names used by onCreate and both show methods.
	 */
	MediaDownloader settings = MediaDownloader.getInstance();
	
	public SaveDialog(Context c) {
		// Only the context is stored here; no view exists until onCreate runs.
		super(c,R.style.DIalogtheme);
		context = c;
	}
	
	/**
	 * Switches to image mode by hiding the play and save-video buttons and the overlay icon, so
	 * onClick's play branch does nothing, even for taps on the preview.
	 */
	public void showImagePreview(Option option)
	{
		saveVideoButton.setVisibility(View.GONE);
		playButton.setVisibility(View.GONE);
		
		previewIcon.setVisibility(View.GONE);
		saveImageButton.setVisibility(View.VISIBLE);
		
		int postWidth = option.width;
		int postHeight = option.height;
		
		// At 720x1280, a 1080x1350 post gives 600 wide and 750 high, which fits under the 780 cap.
		int previewWidth = settings.screenWidth*600/720;
		// Integer division keeps the post's aspect ratio. A zero option.width throws
		// ArithmeticException here, while a zero height gives a zero-height preview that never
		// reaches the cap.
		int previewHeight = (previewWidth*postHeight)/postWidth;
		// Caps the height at screenHeight minus 500/1280 of it, which is 780 at 1280. A 1080x1920
		// post would be 1066 high, so it becomes 438 wide and 780 high.
		int maxPreviewHeight = settings.screenHeight - (settings.screenHeight*500/1280);
		if (previewHeight>maxPreviewHeight) {
			previewWidth = (maxPreviewHeight*postWidth)/postHeight;
			previewHeight = maxPreviewHeight;
		}	
		// Replaces the square params set in onCreate and widens each margin from 1 to 2 reference
		// pixels, which is 3 px at 1080 wide.
		FrameLayout.LayoutParams previewParam = new FrameLayout.LayoutParams(previewWidth,previewHeight,Gravity.CENTER);
		previewParam.rightMargin = settings.screenWidth*2/720;
		previewParam.leftMargin = settings.screenWidth*2/720;
		previewParam.topMargin = settings.screenWidth*2/720;
		previewParam.bottomMargin = settings.screenWidth*2/720;
		previewImage.setLayoutParams(previewParam);
		
		ImageLoader.getInstance().loadUrl(context, option.imageUrl, previewImage);
		
		titleView.setText("Posted By: "+settings.ownerName);
		// Image saves use option.imageUrl, the same URL that feeds the preview.
		imageUrl = option.imageUrl;
		nameInput.setText(settings.fileNameFor(imageUrl));
	}
	
	/**
	 * Mirror of showImagePreview for video mode: shows play, save-video and the icon over the
	 * preview, and hides save-image; the sizing steps below are the same.
	 */
	public void showVideoPreview(Option option)
	{
		saveVideoButton.setVisibility(View.VISIBLE);
		playButton.setVisibility(View.VISIBLE);
		
		previewIcon.setVisibility(View.VISIBLE);
		saveImageButton.setVisibility(View.GONE);
		
		int postWidth = option.width;
		int postHeight = option.height;
		
		int previewWidth = settings.screenWidth*600/720;
		// A landscape 1080x608 post at 720 wide gives 600 by 337 after truncation, well under the
		// height cap.
		int previewHeight = (previewWidth*postHeight)/postWidth;
		int maxPreviewHeight = settings.screenHeight - (settings.screenHeight*500/1280);
		if (previewHeight>maxPreviewHeight) {
			previewWidth = (maxPreviewHeight*postWidth)/postHeight;
			previewHeight = maxPreviewHeight;
		}	
		FrameLayout.LayoutParams previewParam = new FrameLayout.LayoutParams(previewWidth,previewHeight,Gravity.CENTER);
		previewParam.rightMargin = settings.screenWidth*2/720;
		previewParam.leftMargin = settings.screenWidth*2/720;
		previewParam.topMargin = settings.screenWidth*2/720;
		previewParam.bottomMargin = settings.screenWidth*2/720;
		previewImage.setLayoutParams(previewParam);
		
		ImageLoader.getInstance().loadUrl(context, option.imageUrl, previewImage);
		
		titleView.setText("Posted By: "+settings.ownerName);
		// The video URL comes from option.videoUrl, while the preview above still loads option.imageUrl.
		videoUrl = option.videoUrl;
		nameInput.setText(settings.fileNameFor(option.videoUrl));
	}
	
	public void setCallback(SaveCallback c)
	{
		callback = c;
	}
	
	public interface SaveCallback
	{
		public void saveVideo(String url,String filename);
		
		public void saveImage(String url,String filename);
		
		public void playVideo(String url);
	}

	/**
	 * Picks the action by comparing the clicked view against the fields that onCreate registered
	 * this dialog on.
	 */
	@Override
	public void onClick(View v) {
		
		if (v==playButton || v==previewLayout) {
			
			// Plays only while the play button is visible, that is, in video mode; in image mode a
			// tap on the preview frame is ignored.
			if (playButton.getVisibility()==View.VISIBLE)
			{
				callback.playVideo(videoUrl);
			}
		}
		else if (v==saveVideoButton) {
			
			// The name is trimmed, so a blank or whitespace-only name shows a toast and nothing is
			// saved.
			if (nameInput.getText().toString().trim().length()>0) {
				// Unlike an image save, a video save leaves the dialog open.
				callback.saveVideo(videoUrl, nameInput.getText().toString().trim());
			}
			else {
				Toast.makeText(context, "Enter Video name", Toast.LENGTH_SHORT).show();
			}
		}
		else if (v==cancelButton) {
			
			dismiss();
		}
		else if (v==saveImageButton) {
			
			if (nameInput.getText().toString().trim().length()>0) {
				callback.saveImage(imageUrl, nameInput.getText().toString().trim());
				// An image save closes the dialog right after handing off the URL and name.
				dismiss();
			}
			else{
				Toast.makeText(context, "Enter Image name", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature has to be requested before setContentView, because Android rejects
		// feature requests once content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.save);
		// Taps outside the dialog do not close it; cancel and a successful image save do.
		setCanceledOnTouchOutside(false);
		
		// Each id must exist in R.layout.save; if one is missing, findViewById returns null and
		// the sizing calls below throw.
		titleView = (TextView) findViewById(R.id.title);
		
		nameInput = (EditText) findViewById(R.id.saveas);
		
		playButton = (Button) findViewById(R.id.play);
		saveVideoButton = (Button) findViewById(R.id.save_video);
		saveImageButton = (Button) findViewById(R.id.save_image);
		cancelButton = (Button) findViewById(R.id.cancel);
		
		infoLayout = (LinearLayout) findViewById(R.id.info_linear);
		
		infoText = (TextView) findViewById(R.id.info_text);
		descText = (TextView) findViewById(R.id.info_desc);
		
		previewLayout = (FrameLayout) findViewById(R.id.preview_linear);
		previewImage = (ImageView) findViewById(R.id.preview);
		previewIcon = (ImageView) findViewById(R.id.preview_icon);
		
		buttonLayout = (LinearLayout) findViewById(R.id.btn_linear);
		
		// Sizes are raw pixels scaled from a 720-wide reference: 35 and 30 px at 720, and 52 and
		// 45 px at 1080 after integer truncation.
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.screenWidth*35/720);
		infoText.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.screenWidth*30/720);
		descText.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.screenWidth*30/720);
		playButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.screenWidth*30/720);
		saveVideoButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.screenWidth*30/720);
		saveImageButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.screenWidth*30/720);
		cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.screenWidth*30/720);
		
		titleView.setTypeface(settings.typefaceLight);
		infoText.setTypeface(settings.typefaceLight);
		descText.setTypeface(settings.typefaceLight);
		playButton.setTypeface(settings.typefaceLight);
		saveVideoButton.setTypeface(settings.typefaceLight);
		saveImageButton.setTypeface(settings.typefaceLight);
		cancelButton.setTypeface(settings.typefaceLight);
		
		LinearLayout mainLinear = (LinearLayout) findViewById(R.id.main_linear);
		
		// The card is 680 reference pixels wide with 10 on each side, so it fills 700 of 720 and
		// is centered.
		int mainWidth = settings.screenWidth*680/720;
		int mainHeight = FrameLayout.LayoutParams.WRAP_CONTENT;
		
		FrameLayout.LayoutParams mainParam = new FrameLayout.LayoutParams(mainWidth,mainHeight,Gravity.CENTER);
		mainParam.rightMargin = settings.screenWidth*10/720;
		mainParam.leftMargin = settings.screenWidth*10/720;
		mainLinear.setLayoutParams(mainParam);
		
		int paddingValue = settings.screenWidth*20/720;
		titleView.setPadding(paddingValue, paddingValue, paddingValue, paddingValue);
		
		int infoWidth = settings.screenWidth*620/720;
		int prColWidth = LinearLayout.LayoutParams.WRAP_CONTENT;
		int prColHeight = LinearLayout.LayoutParams.WRAP_CONTENT;
		
		LinearLayout.LayoutParams prColParam = new LinearLayout.LayoutParams(prColWidth,prColHeight);
		prColParam.topMargin = settings.screenHeight*20/1280;
		prColParam.bottomMargin = settings.screenHeight*20/1280;
		prColParam.leftMargin = settings.screenWidth*10/720;
		prColParam.rightMargin = settings.screenWidth*10/720;
		previewLayout.setLayoutParams(prColParam);
		
		int infoLinearWidth = infoWidth;
		int infoLinearHeight = LinearLayout.LayoutParams.WRAP_CONTENT;
		
		LinearLayout.LayoutParams infoParam = new LinearLayout.LayoutParams(infoLinearWidth,infoLinearHeight);
		infoParam.bottomMargin = settings.screenHeight*20/1280;
		infoLayout.setLayoutParams(infoParam);
		
		int buttonRowHeight = settings.screenHeight*90/1280;
		
		// One params object is given to both the button row and the cancel button, so both get the
		// same width, a height of 90/1280 of the screen, and the same bottom margin; changing it
		// changes both.
		infoParam = new LinearLayout.LayoutParams(infoLinearWidth,buttonRowHeight);
		infoParam.bottomMargin = settings.screenHeight*20/1280;
		buttonLayout.setLayoutParams(infoParam);
		cancelButton.setLayoutParams(infoParam);
		
		// Square placeholder size; each show method replaces it with aspect-fitted dimensions.
		int previewWidth = settings.screenWidth*600/720;
		int previewHeight = previewWidth;
		FrameLayout.LayoutParams previewParam = new FrameLayout.LayoutParams(previewWidth,previewHeight,Gravity.CENTER);
		previewParam.rightMargin = settings.screenWidth*1/720;
		previewParam.leftMargin = settings.screenWidth*1/720;
		previewParam.topMargin = settings.screenWidth*1/720;
		previewParam.bottomMargin = settings.screenWidth*1/720;
		previewImage.setLayoutParams(previewParam);
		
		// The overlay icon is 140 reference pixels square and centered over the preview in the
		// same FrameLayout; only video mode makes it visible.
		int iconSize = settings.screenWidth*140/720;
		FrameLayout.LayoutParams iconParam = new FrameLayout.LayoutParams(iconSize,iconSize,Gravity.CENTER);
		previewIcon.setLayoutParams(iconParam);
		
		// MATCH_PARENT with weight 1 makes the save-video button take a weighted share of the
		// button row's width.
		LinearLayout.LayoutParams butParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT,1);
		butParam.leftMargin = settings.screenWidth*10/720;
		butParam.rightMargin = settings.screenWidth*10/720;
		saveVideoButton.setLayoutParams(butParam);
		
		playButton.setOnClickListener(this);
		saveVideoButton.setOnClickListener(this);
		saveImageButton.setOnClickListener(this);
		
		cancelButton.setOnClickListener(this);
		// Registering the preview frame makes a tap on the picture act like the play button.
		previewLayout.setOnClickListener(this);
	}
}
