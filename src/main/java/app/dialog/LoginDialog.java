/*
 * Presents a login prompt that the user cannot cancel, sized from the shared MediaDownloader
 * screen dimensions. The close icon only dismisses it. The login button dismisses it and then
 * starts FaceActivity from the stored Context. All views are looked up and scaled inside onCreate,
 * where the two click handlers are wired as lambdas.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priverex.postdownload.FaceActivity;
import com.priverex.postdownload.R;

import app.util.MediaDownloader;

public class LoginDialog extends Dialog {

	MediaDownloader settings = MediaDownloader.getInstance();

	Context context;

	public LoginDialog(Context context) {
		super(context, R.style.DIalogtheme);

		this.context = context;
	}

	private void onCloseClick(View v) {
		dismiss();
	}

	/**
	 * Dismisses first, then launches FaceActivity with an explicit intent on the Context saved by
	 * the constructor.
	 */
	private void onLoginClick(View v) {
		dismiss();

		Intent intent = new Intent(context, FaceActivity.class);
		context.startActivity(intent);
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Requested before setContentView, as window features must be set before content exists.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.login_dialog);

		// With both flags off, back presses and taps outside do nothing, so the close icon and
		// login button are the only ways to leave.
		setCancelable(false);
		setCanceledOnTouchOutside(false);

		LinearLayout mainLinear = (LinearLayout) findViewById(R.id.main_linear);
		ImageView close = (ImageView) findViewById(R.id.close);
		ImageView preview = (ImageView) findViewById(R.id.preview);
		TextView login = (TextView) findViewById(R.id.login);
		TextView according = (TextView) findViewById(R.id.according);
		TextView loginBtn = (TextView) findViewById(R.id.login_btn);

		LinearLayout.LayoutParams params = null;

		// General setting
		int dialogWidth = 680 * settings.screenWidth / 720;
		// FrameLayout params give the panel its scaled width, let its height wrap the content, and
		// center it by gravity.
		mainLinear.setLayoutParams(new FrameLayout.LayoutParams(dialogWidth, FrameLayout.LayoutParams.WRAP_CONTENT,
				Gravity.CENTER));

		int padding = 10 * settings.screenWidth / 720;
		mainLinear.setPadding(padding, padding, padding, padding);

		// With screenWidth 1080, the close icon is 75 px square and pinned right, and the preview
		// below it is 225 px square.
		int size = 50 * settings.screenWidth / 720;
		params = new LinearLayout.LayoutParams(size, size);
		params.gravity = Gravity.RIGHT;
		close.setLayoutParams(params);

		size = 150 * settings.screenWidth / 720;
		params = new LinearLayout.LayoutParams(size, size);
		// Vertical margins scale by screenHeight against a 1280-px reference, while sizes scale by
		// screenWidth.
		params.topMargin = params.bottomMargin = 15 * settings.screenHeight / 1280;
		preview.setLayoutParams(params);

		int buttonWidth = 556 * settings.screenWidth / 720;
		// Keeps the button at a 556:100 ratio. With screenWidth 1080, it is 834 by 150 px.
		int buttonHeight = buttonWidth * 100 / 556;
		params = new LinearLayout.LayoutParams(buttonWidth, buttonHeight);
		// With screenHeight 1920, the button gets 30 px of margin above and 15 px below.
		params.topMargin = 20 * settings.screenHeight / 1280;
		params.bottomMargin = 10 * settings.screenHeight / 1280;
		loginBtn.setLayoutParams(params);

		params = new LinearLayout.LayoutParams(buttonWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
		// The caption shares the button's width so the two line up, and its height wraps the text.
		params.topMargin = params.bottomMargin = 10 * settings.screenHeight / 1280;
		according.setLayoutParams(params);

		// With screenWidth 1080, the button text is 52 px and the other two texts are 45 px, with
		// integer division dropping the fraction.
		loginBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, 35 * settings.screenWidth / 720);
		login.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30 * settings.screenWidth / 720);
		according.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30 * settings.screenWidth / 720);

		login.setTypeface(settings.typefaceLight);
		according.setTypeface(settings.typefaceLight);
		loginBtn.setTypeface(settings.typefaceLight);

		close.setOnClickListener(v -> onCloseClick(v));
		loginBtn.setOnClickListener(v -> onLoginClick(v));
	}
}
