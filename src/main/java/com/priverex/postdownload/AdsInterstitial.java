/*
 * Full-screen activity that keeps the screen on, shows one interstitial image through the shared
 * MediaDownloader, and closes when its close button is tapped. The close button is resized from
 * the screen width before the image is requested.
 */
package com.priverex.postdownload;

import app.util.MediaDownloader;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

public class AdsInterstitial extends AppCompatActivity implements View.OnClickListener {
	MediaDownloader appState = MediaDownloader.getInstance();
	
	ImageView closeButton, adImage;
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN ,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.ads_interstitial);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		adImage = findViewById(R.id.img);
		
		closeButton = findViewById(R.id.close);
		// Multiplying before dividing keeps integer precision: a 1080px-wide screen gives
		// 60*1080/720 = 90px, whereas dividing 1080/720 first would truncate to 1 and give 60.
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) closeButton.getLayoutParams();
		
		// Close button size scales with the screen width (60px on a 720px-wide screen)
		params.height = params.width = 60 * appState.screenWidth/720;
		
		appState.showInterstitial(this, adImage);
		
		closeButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only the close button finishes the activity; any other view routed to this listener is
		// ignored.
		if(v==closeButton) {
			finish();
		}
	}

}
