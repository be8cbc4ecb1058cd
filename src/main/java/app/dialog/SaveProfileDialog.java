/*
 * Shows a simpler save dialog for one profile image: it displays the picture in a fixed square,
 * pre-fills an editable name, and on save passes the URL and the name plus ".jpg" to a
 * ProfileSaveCallback. onCreate inflates R.layout.save_prof, stores the views and sizes them
 * against a 720x1280 reference. showImagePreview then loads the URL and fills the title and the
 * name. It uses views that only onCreate assigns, so it must run after the dialog is created, and
 * setCallback must run before save is pressed.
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

public class SaveProfileDialog extends Dialog implements View.OnClickListener{
	
	/**
	 * Stays null until setCallback; a save click with a non-blank name calls it.
	 */
	ProfileSaveCallback callback;
	TextView titleView;
	EditText nameInput;
	
	Button saveImageButton,cancelButton;
	ImageView previewImage;
	LinearLayout buttonLayout;
	FrameLayout previewLayout;
	
	Context context;
	/**
	 * Empty until showImagePreview sets it; onClick passes it on unchanged.
	 */
	String imageUrl = "";
	
	MediaDownloader settings = MediaDownloader.getInstance();
	
	public SaveProfileDialog(Context context) {
		super(context,R.style.DIalogtheme);
		this.context = context;
	}
	
	/**
	 * Unlike SaveDialog there is no aspect fit: the preview is always a square of 600/720 of the
	 * screen width, 600 px at 720 and 900 px at 1080, whatever the image's shape.
	 */
	public void showImagePreview(String url)
	{		
		imageUrl = url;
		saveImageButton.setVisibility(View.VISIBLE);
		
		int previewSize = settings.screenWidth*600/720;
		
		FrameLayout.LayoutParams previewParam = new FrameLayout.LayoutParams(previewSize,previewSize,Gravity.CENTER);
		previewParam.rightMargin = settings.screenWidth*2/720;
		previewParam.leftMargin = settings.screenWidth*2/720;
		previewParam.topMargin = settings.screenWidth*2/720;
		previewParam.bottomMargin = settings.screenWidth*2/720;
		previewImage.setLayoutParams(previewParam);
		
		ImageLoader.getInstance().loadUrl(context, url, previewImage);
		
		titleView.setText(" "+settings.ownerName);
		// The name is shown without the ".jpg" that saving adds.
		nameInput.setText(settings.fileNameFor(imageUrl).replaceAll("\\.jpg$", ""));
	}
	
	public void setCallback(ProfileSaveCallback callback)
	{
		this.callback = callback;
	}
	
	public interface ProfileSaveCallback
	{		
		public void saveImage(String url,String filename);
	}

	@Override
	public void onClick(View view) {
		
		if (view==cancelButton) {
			
			dismiss();
		}
		else if (view==saveImageButton) {
			
			if (nameInput.getText().toString().trim().length()>0) {
				// The trimmed name gets ".jpg" appended. Since the prefill strips only a lowercase
				// ".jpg" at the very end, a prefilled "photo.jpg" saves as "photo.jpg", while
				// "photo.JPG" saves as "photo.JPG.jpg".
				callback.saveImage(imageUrl, nameInput.getText().toString().trim()+".jpg");
				dismiss();
			}
			else{
				// A blank or whitespace-only name only shows a toast, and the dialog stays open.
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
		setContentView(R.layout.save_prof);
		// Taps outside the dialog do not close it; only cancel or a successful save does.
		setCanceledOnTouchOutside(false);
		
		titleView = (TextView) findViewById(R.id.title);
		
		nameInput = (EditText) findViewById(R.id.saveas);
		
		saveImageButton = (Button) findViewById(R.id.save_image);
		cancelButton = (Button) findViewById(R.id.cancel);
		
		previewLayout = (FrameLayout) findViewById(R.id.preview_linear);
		previewImage = (ImageView) findViewById(R.id.preview);
		
		buttonLayout = (LinearLayout) findViewById(R.id.btn_linear);
		
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.screenWidth*35/720);
		saveImageButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.screenWidth*30/720);
		cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.screenWidth*30/720);
		
		titleView.setTypeface(settings.typefaceLight);
		saveImageButton.setTypeface(settings.typefaceLight);
		cancelButton.setTypeface(settings.typefaceLight);
		
		LinearLayout mainLinear = (LinearLayout) findViewById(R.id.main_linear);
		
		int mainWidth = settings.screenWidth*680/720;
		int mainHeight = FrameLayout.LayoutParams.WRAP_CONTENT;
		
		FrameLayout.LayoutParams mainParam = new FrameLayout.LayoutParams(mainWidth,mainHeight,Gravity.CENTER);
		mainParam.rightMargin = settings.screenWidth*10/720;
		mainParam.leftMargin = settings.screenWidth*10/720;
		mainLinear.setLayoutParams(mainParam);
		
		int paddingValue = settings.screenWidth*20/720;
		titleView.setPadding(paddingValue, paddingValue, paddingValue, paddingValue);
		
		int infoWidth = settings.screenWidth*620/720;
		
		LinearLayout.LayoutParams linearParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		linearParam.topMargin = settings.screenHeight*20/1280;
		linearParam.bottomMargin = settings.screenHeight*20/1280;
		linearParam.leftMargin = settings.screenWidth*10/720;
		linearParam.rightMargin = settings.screenWidth*10/720;
		previewLayout.setLayoutParams(linearParam);
		
		int buttonHeight = settings.screenHeight*90/1280;
		
		// One params object is shared by the button row and the cancel button, so both get the
		// same width, height and bottom margin.
		linearParam = new LinearLayout.LayoutParams(infoWidth,buttonHeight);
		linearParam.bottomMargin = settings.screenHeight*20/1280;
		buttonLayout.setLayoutParams(linearParam);
		cancelButton.setLayoutParams(linearParam);
		
		int previewSize = settings.screenWidth*600/720;
		
		// Same square size that showImagePreview uses, but with 1-reference-pixel margins, which
		// showImagePreview widens to 2.
		FrameLayout.LayoutParams previewParam = new FrameLayout.LayoutParams(previewSize,previewSize,Gravity.CENTER);
		previewParam.rightMargin = settings.screenWidth*1/720;
		previewParam.leftMargin = settings.screenWidth*1/720;
		previewParam.topMargin = settings.screenWidth*1/720;
		previewParam.bottomMargin = settings.screenWidth*1/720;
		previewImage.setLayoutParams(previewParam);
		
		// Only the two buttons get listeners, so unlike in SaveDialog, tapping the preview frame
		// does nothing.
		saveImageButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
	}
}
