/*
 * Shows a paged tutorial in a dialog, with a button that appears only on the fifth page and opens
 * settings.webRoot. onCreate inflates the layout, scales the pager, padding and text from the
 * shared MediaDownloader screen width, and installs a TutorialPagerAdapter. A page-change listener
 * updates the "n/5" label and the button's visibility. resetPage undoes both, and like the button
 * handler it needs the views that onCreate assigns.
 */
package app.dialog;

import app.adapter.TutorialPagerAdapter;
import app.util.MediaDownloader;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.priverex.postdownload.R;

public class ProfileHelpDialog extends Dialog {
	MediaDownloader settings = MediaDownloader.getInstance();

	Activity activity;

	ViewPager pager;
	TextView pageText, helpText;
	Button openButton;
	LinearLayout bottomLayout;

	public ProfileHelpDialog(Context context, Activity activity) {
		super(context, R.style.DIalogtheme);

		this.activity = activity;
	}

	/**
	 * Dismisses the dialog, then tries a view intent restricted to the package set below. If no
	 * activity handles that intent, it retries the same address with no package restriction.
	 */
	private void openInstagram(View v) {
		dismiss();

		try {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(settings.webRoot));
			intent.setPackage("com.instagram.android");
			try{
				activity.startActivity(intent);
			}catch (ActivityNotFoundException ex){
				// app not installed: open the page in any viewer
				activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(settings.webRoot)));
			}
		} catch (ActivityNotFoundException e) {
			// Reached only when the unrestricted fallback also finds no handler; the failure is
			// logged and a short toast is shown.
			e.printStackTrace();
			Toast.makeText(activity, "Instagram have not been installed!", Toast.LENGTH_SHORT).show();
		}
	}

	public void resetPage() {
		pageText.setText("1/5");
		pager.setCurrentItem(0);
		// Hides the button to match the first page, where the listener keeps it hidden.
		openButton.setVisibility(View.GONE);
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.help_prof);

		LinearLayout mainFrame = (LinearLayout) findViewById(R.id.main_frame);

		pager = (ViewPager) findViewById(R.id.viewpager);
		pageText = (TextView) findViewById(R.id.page);
		helpText = (TextView) findViewById(R.id.help);
		openButton = (Button) findViewById(R.id.open);
		bottomLayout = (LinearLayout) findViewById(R.id.bottom_linear);

		int width = 680 * settings.screenWidth / 720;
		// Height keeps a 267:445 ratio to width. With screenWidth 1080, the width is 1020 and the
		// height 1700.
		int height = width * 445 / 267;

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height, 1);
		pager.setLayoutParams(params);

		int padding = 5 * settings.screenWidth / 720;
		pageText.setPadding(padding, padding, padding, padding);

		bottomLayout.setPadding(padding, padding, padding, padding);

		pageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 50 * settings.screenWidth / 720);
		helpText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 50 * settings.screenWidth / 720);
		// With screenWidth 1080, the padding is 7 px, the label and help text are 75 px, and the
		// button text is 45 px.
		openButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30 * settings.screenWidth / 720);

		pageText.setTypeface(settings.typefaceLight);
		helpText.setTypeface(settings.typefaceLight);
		openButton.setTypeface(settings.typefaceLight);

		// Starts hidden because the listener only reacts to page changes, and the dialog opens on
		// the first page.
		openButton.setVisibility(View.GONE);
		openButton.setOnClickListener(v -> openInstagram(v));

		pager.setAdapter(new TutorialPagerAdapter(activity));
		pageText.setText("1/5");
		pager.setCurrentItem(0);

		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				pageText.setText(String.valueOf(position + 1) + "/5");

				// show the open button on the last page only
				if(position == 4) {
					openButton.setVisibility(View.VISIBLE);
				} else {
					openButton.setVisibility(View.GONE);
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}
}
