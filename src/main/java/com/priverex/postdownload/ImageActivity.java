/*
 * Pages through the files listed in appState.viewerPaths, one per page via PhotoPagerAdapter.
 * currentIndex comes from the INDEX extra, is updated on every page change, and is read by the
 * share action, so sharing acts on the page currently shown. Ad requests go through AdManager on
 * creation and again when leaving.
 */
package com.priverex.postdownload;

import app.adapter.PhotoPagerAdapter;
import app.util.AdManager;
import app.util.MediaDownloader;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import java.io.File;

/**
 * Full-screen pager over appState.viewerPaths. It starts at the "INDEX" extra and keeps the toolbar
 * title set to the current file name.
 */
public class ImageActivity extends AppCompatActivity {
	
	ViewPager viewPager;

	Toolbar toolbar;
	
	MediaDownloader appState = MediaDownloader.getInstance();
	
	FrameLayout adBar;
	/**
	 * Position of the page on screen; kept in step by onPageSelected and used by the share action.
	 */
	int currentIndex = 0;
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		
		AdManager.getInstance().maybeShowInterstitial(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.image);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		AdManager.getInstance().maybeShowInterstitial(this);
		
		adBar = (FrameLayout) findViewById(R.id.adbar);
		
		AdManager.getInstance().showBanner(this, adBar);
		
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		
		Bundle b = getIntent().getExtras();
		
		// INDEX must be a valid position in appState.viewerPaths, or get() throws.
		currentIndex = b.getInt("INDEX");
		
		String name = appState.viewerPaths.get(currentIndex);
		// Keeps the text after the last slash: "/a/b/pic.jpg" gives "pic.jpg", and a path with no
		// slash gives lastIndexOf -1 and so the whole string.
		name = name.substring(name.lastIndexOf("/")+1);
		
		getSupportActionBar().setTitle(""+name);
		
		PhotoPagerAdapter pagerAdapter = new PhotoPagerAdapter(ImageActivity.this, appState.viewerPaths);
		viewPager.setAdapter(pagerAdapter);
		
		// Called after the adapter is set, since the pager has no pages to select before that.
		viewPager.setCurrentItem(currentIndex);
		
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				// Uses the same title derivation as onCreate, so the title and currentIndex both
				// follow each swipe.
				currentIndex = position;
				String name = appState.viewerPaths.get(currentIndex);
				name = name.substring(name.lastIndexOf("/")+1);
				
				getSupportActionBar().setTitle(""+name);
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		if (id == R.id.action_share) {
			Uri uri = Uri.fromFile(new File(appState.viewerPaths.get(currentIndex)));
			Intent share = new Intent();
			share.setAction(Intent.ACTION_SEND);
			share.setType("image/text");
			
			share.putExtra(Intent.EXTRA_TEXT, "http://play.google.com/store/apps/details?id="+getPackageName());

			share.putExtra(Intent.EXTRA_STREAM, uri);
			startActivity(Intent.createChooser(share, "Share Image by..."));

		}
		
		// Share and Up are checked separately, and every item is still passed on to super.
		if (id==android.R.id.home){
			onBackPressed();
		}
		return super.onOptionsItemSelected(item);
	}
}
