/*
 * Shows a paged help screen in a dialog. onCreate inflates the help layout, sizes the pager,
 * padding and text from the shared MediaDownloader screen width, and attaches a HelpPagerAdapter
 * built on the activity. A page-change listener then keeps an "n/5" label in step with the pager.
 * resetPage returns the label and pager to the first page, and it works only after onCreate has
 * looked up the views.
 */
package app.dialog;

import app.adapter.HelpPagerAdapter;
import app.util.MediaDownloader;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.priverex.postdownload.R;

public class HelpDialog extends Dialog {
	MediaDownloader settings = MediaDownloader.getInstance();
	
	Activity activity;
	
	ViewPager pager;
	TextView pageText, helpText;

	public HelpDialog(Context context, Activity activity) {
		super(context, R.style.DIalogtheme);
		
		this.activity = activity;
	}
	
	/**
	 * Views are assigned in onCreate, so calling this before the dialog is created dereferences
	 * null fields.
	 */
	public void resetPage() {
		pageText.setText("1/5");
		pager.setCurrentItem(0);
	}

	protected void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		
		// Must come before setContentView, since window features have to be requested before
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.help);
		
		LinearLayout mainFrame = (LinearLayout) findViewById(R.id.main_frame);
		
		
		pager = (ViewPager) findViewById(R.id.viewpager);
		pageText = (TextView) findViewById(R.id.page);
		helpText = (TextView) findViewById(R.id.help);
		
		// Sizes are laid out for a 720-px-wide reference and scaled by screenWidth, multiplying
		// first so integer division loses less. Example: screenWidth 1080 gives width 1020 and
		// height 1566, keeping the 680:1044 ratio.
		int width = 680 * settings.screenWidth / 720;
		int height = width * 1044 / 680;
		
		// The weight of 1 lets the pager share leftover space in its LinearLayout parent on top of
		// the fixed scaled size.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height, 1);
		pager.setLayoutParams(params);
		
		int padding = 5 * settings.screenWidth / 720;
		pageText.setPadding(padding, padding, padding, padding);
		
		helpText.setPadding(padding, padding, padding, padding);
		
		pageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 50 * settings.screenWidth / 720);
		helpText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 50 * settings.screenWidth / 720);
		
		pageText.setTypeface(settings.typefaceLight);
		helpText.setTypeface(settings.typefaceLight);
		
		pager.setAdapter(new HelpPagerAdapter(activity));
		pageText.setText("1/5");
		pager.setCurrentItem(0);
		
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}

			@Override
			public void onPageSelected(int position) {
				// Position is zero-based, so index 0 shows as 1/5; the 5 is fixed text, not read
				// from the adapter.
				pageText.setText(String.valueOf(position + 1) + "/5");
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
	}
}
