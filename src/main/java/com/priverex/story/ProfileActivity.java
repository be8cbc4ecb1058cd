/*
 * Fills a profile screen with post, follower and following counts, full name, handle and HD
 * picture, and sizes text and boxes from the shared screen width and height. onCreate binds and
 * scales the views, styles them with the light typeface, then calls loadProfile to parse the
 * stored JSON. The menu built afterwards shows either login, which opens the login screen, or
 * logout. After a confirmation, logout clears the stored login state, user info and WebView
 * cookies and restarts at StartActivity in a new task. An interstitial may be shown on entry and
 * on back, with a banner placed in the bottom frame.
 */
package com.priverex.story;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.priverex.postdownload.FaceActivity;
import com.priverex.postdownload.R;
import com.priverex.postdownload.StartActivity;

import app.download.ImageLoader;
import app.widget.CustomTypefaceSpan;
import app.util.AdManager;
import app.util.Helper;
import app.util.MediaDownloader;

import org.json.JSONObject;

/**
 * Shows the profile parsed from config.userInfoJson and offers login or logout depending on
 * Helper.isLoggedIn().
 */
public class ProfileActivity extends AppCompatActivity {

	Toolbar toolbar;
	ProgressBar progressBar;
	TextView postsValue;
	TextView postsLabel;
	TextView followersValue;
	TextView followersLabel;
	TextView followingValue;
	TextView followingLabel;
	TextView fullName;
	TextView username;
	ImageView profileImage;
	LinearLayout detailLayout;
	FrameLayout imageFrame;
	FrameLayout adBar;

	MenuItem loginItem;
	MenuItem logoutItem;

	MediaDownloader config = MediaDownloader.getInstance();

	/**
	 * Rebuilds the title as a span in the light typeface covering its whole length; any exception
	 * is printed and the title stays unstyled.
	 */
	private void applyTypeface(MenuItem menuItem) {
		try {
			SpannableString styledTitle = new SpannableString(menuItem.getTitle());
			styledTitle.setSpan(new CustomTypefaceSpan("", config.typefaceLight), 0, styledTitle.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
			menuItem.setTitle(styledTitle);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Clearing the flag read by Helper.isLoggedIn() makes the menu offer login again.
	 * CookieSyncManager.createInstance runs before CookieManager on both branches. The API 21+
	 * call takes a completion callback; the older call is used below that level.
	 */
	private void logout(DialogInterface dialog, int which) {
		Helper.setLoggedIn(false);
		Helper.setCookie("");
		Helper.setUserId("");
		// The next user's profile is fetched again, not read from this one's.
		config.userInfoJson = "";

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			try {
				CookieSyncManager.createInstance(this);
				CookieManager.getInstance().removeAllCookies(success -> {});
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			try {
				CookieSyncManager.createInstance(this);
				CookieManager.getInstance().removeAllCookie();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// NEW_TASK with CLEAR_TASK removes this and every other activity in the task, so back from
		// StartActivity cannot return to the logged-out profile.
		Intent intent = new Intent(this, StartActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
		finish();
	}

	/**
	 * Unparsable JSON (including the empty string set on logout), a status other than ok, or a
	 * missing key throws and is printed; fields are filled in order, so a failure part-way keeps
	 * the ones already set.
	 */
	private void loadProfile() {
		try {
			JSONObject root = new JSONObject(config.userInfoJson);
			if (root.getString("status").equals("ok")) {
				postsValue.setText(root.getJSONObject("user").getString("media_count"));
				followersValue.setText(root.getJSONObject("user").getString("follower_count"));
				followingValue.setText(root.getJSONObject("user").getString("following_count"));
				String imageUrl = root.getJSONObject("user").getJSONObject("hd_profile_pic_url_info").getString("url");
				// The progress bar is made visible before the load and handed to the loader
				// together with the target view.
				progressBar.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().loadWithProgress(this, imageUrl, profileImage, progressBar);
				fullName.setText(root.getJSONObject("user").getString("full_name"));
				// The handle is shown with an @ prefix, e.g. a username of sam shows as @sam.
				username.setText("@" + root.getJSONObject("user").getString("username"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {
		// Leaves first, then may show an interstitial; the toolbar home button takes this same
		// path.
		super.onBackPressed();
		AdManager.getInstance().maybeShowInterstitial(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.profile);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle("User Profile");

		AdManager.getInstance().maybeShowInterstitial(this);
		adBar = (FrameLayout) findViewById(R.id.adbar);
		AdManager.getInstance().showBanner(this, adBar);

		imageFrame = (FrameLayout) findViewById(R.id.image_frame);
		profileImage = (ImageView) findViewById(R.id.image);
		fullName = (TextView) findViewById(R.id.fullname);
		username = (TextView) findViewById(R.id.username);
		detailLayout = (LinearLayout) findViewById(R.id.detail_linear);

		postsValue = (TextView) findViewById(R.id.post_value);
		postsLabel = (TextView) findViewById(R.id.post_text);
		followersValue = (TextView) findViewById(R.id.followers_value);
		followersLabel = (TextView) findViewById(R.id.followers_text);
		followingValue = (TextView) findViewById(R.id.following_value);
		followingLabel = (TextView) findViewById(R.id.following_text);

		progressBar = (ProgressBar) findViewById(R.id.progressBar);

		// Sizes scale from a 720-wide reference using integer division. For example, screenWidth
		// 1080 gives 1080*45/720 = 67 for values and 52 for labels.
		fullName.setTextSize(TypedValue.COMPLEX_UNIT_PX, (config.screenWidth * 45) / 720);
		username.setTextSize(TypedValue.COMPLEX_UNIT_PX, (config.screenWidth * 28) / 720);
		postsValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, (config.screenWidth * 45) / 720);
		postsLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, (config.screenWidth * 35) / 720);
		followersValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, (config.screenWidth * 45) / 720);
		followersLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, (config.screenWidth * 35) / 720);
		followingValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, (config.screenWidth * 45) / 720);
		followingLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, (config.screenWidth * 35) / 720);

		fullName.setTypeface(config.typefaceLight);
		username.setTypeface(config.typefaceLight);
		postsValue.setTypeface(config.typefaceLight);
		postsLabel.setTypeface(config.typefaceLight);
		followersValue.setTypeface(config.typefaceLight);
		followersLabel.setTypeface(config.typefaceLight);
		followingValue.setTypeface(config.typefaceLight);
		followingLabel.setTypeface(config.typefaceLight);

		// Heights scale from a 1280-high reference. For example, screenHeight 1920 gives a 600
		// square image, a 37 top margin and a 7 bottom margin.
		int imageSize = (config.screenHeight * 400) / 1280;
		LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(imageSize, imageSize);
		imageParams.topMargin = (config.screenHeight * 25) / 1280;
		imageParams.bottomMargin = (config.screenHeight * 5) / 1280;
		imageFrame.setLayoutParams(imageParams);

		LinearLayout.LayoutParams usernameParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// The username gets only a bottom margin, e.g. 37 at a screen height of 1920.
		usernameParams.bottomMargin = (config.screenHeight * 25) / 1280;
		username.setLayoutParams(usernameParams);

		// The stats row fills the width at 200/1280 of the screen height (300 at 1920), with side
		// margins of 10/720 of the width (15 at 1080).
		int statsHeight = (config.screenHeight * 200) / 1280;
		LinearLayout.LayoutParams statsParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, statsHeight);
		statsParams.leftMargin = statsParams.rightMargin = (config.screenWidth * 10) / 720;
		detailLayout.setLayoutParams(statsParams);

		// Uses the same lookup as the other screens: the first toolbar TextView whose text matches
		// the title set above gets the light typeface.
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

		// Runs last, so every view it fills is already bound, sized and styled.
		loadProfile();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.profile, menu);
		loginItem = menu.findItem(R.id.login);
		logoutItem = menu.findItem(R.id.logout);
		applyTypeface(loginItem);
		applyTypeface(logoutItem);

		// Exactly one of login and logout is visible, chosen from Helper's flag at the time the
		// menu is built.
		if (Helper.isLoggedIn()) {
			loginItem.setVisible(false);
			logoutItem.setVisible(true);
		} else {
			loginItem.setVisible(true);
			logoutItem.setVisible(false);
		}

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem) {
		switch (menuItem.getItemId()) {
		case android.R.id.home:
			onBackPressed();
			break;
		case R.id.login:
			Intent intent = new Intent(getApplicationContext(), FaceActivity.class);
			// Opens the login screen with request code 7.
			startActivityForResult(intent, 7);
			break;
		case R.id.logout:
			// Logout needs confirmation: only Yes calls logout, while NO or cancelling just closes
			// the dialog.
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setCancelable(true);
			builder.setTitle("Logout!");
			builder.setMessage("Are you sure you want to Logout?");
			builder.setPositiveButton("Yes", (dialog, which) -> logout(dialog, which));
			builder.setNegativeButton("NO", (dialog, which) -> {});
			AlertDialog dialog = builder.create();
			dialog.show();
			break;
		}
		return super.onOptionsItemSelected(menuItem);
	}
}
