/*
 * A non-cancelable dialog shows download progress: a percentage or message, a status line, a
 * spinner, and an ad area below them. onCreate finds the views, sizes text and layout from the
 * shared settings' screenWidth and screenHeight, and finally calls loadAd. showPercentage,
 * showMessage and setCompressingText use views assigned in onCreate, so they need the dialog to
 * have been created first; before that the fields are null.
 */
package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.priverex.postdownload.R;

import app.util.AdManager;
import app.util.MediaDownloader;

import java.util.Random;

public class ProgressStoryDialog extends Dialog {

    TextView percentageText;

    ProgressBar progressBar;

    TextView compressingText;

    TextView imageText;

    LinearLayout mainLayout;

    FrameLayout adBar;


    /**
     * The shared singleton that supplies screen sizes, the light typeface, the native-ad flag and
     * showNative.
     */
    MediaDownloader settings = MediaDownloader.getInstance();

    Context context;

    public ProgressStoryDialog(Context context) {
        super(context, R.style.DIalogtheme);
        this.context = context;

    }

    private void loadAd() {


        if (new Random().nextBoolean()) {
            // While nativeAdLoaded, the native ad layout is inflated into adBar. Padding scales by
            // width: at 1080, 45px sides and 30px top/bottom.
            if (settings.nativeAdLoaded) {
                adBar.setPadding(settings.screenWidth * 30 / 720, settings.screenWidth * 20 / 720, settings.screenWidth * 30 / 720, settings.screenWidth * 20 / 720);
                AdManager.getInstance().showNativeAd(context, adBar, R.layout.native_unified_big);
            } else {
                // With no native ad loaded, adBar is sized to the layout width at a 500:720 aspect
                // and given an ImageView for showNative. At 720 that is 640 by 320000/720 = 444px.
                int width = settings.screenWidth - (settings.screenWidth * 80 / 720);
                int height;
                height = width * 500 / 720;
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
                adBar.setLayoutParams(params);
                ImageView imageView = new ImageView(context);
                adBar.addView(imageView);
                settings.showNative(context, imageView);
            }
        } else {
            if (settings.nativeAdLoaded) {
                adBar.setPadding(settings.screenWidth * 30 / 720, settings.screenWidth * 20 / 720, settings.screenWidth * 30 / 720, settings.screenWidth * 20 / 720);
                AdManager.getInstance().showNativeAd(context, adBar, R.layout.native_unified_big);
            } else {
                int width = settings.screenWidth - (settings.screenWidth * 80 / 720);
                int height;
                height = width * 500 / 720;
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
                adBar.setLayoutParams(params);
                ImageView imageView = new ImageView(context);
                adBar.addView(imageView);
                settings.showNative(context, imageView);

            }
        }
    }


    /**
     * showPercentage and showMessage write the same text view and set imageText's visibility the
     * opposite way, so the latest call decides what shows.
     */
    public void showPercentage(int percentage) {
        percentageText.setText("" + percentage);
        imageText.setVisibility(View.VISIBLE);
    }

    public void showMessage(String message) {
        percentageText.setText("" + message);
        imageText.setVisibility(View.GONE);
    }

    public void setCompressingText(String text) {
        compressingText.setText("" + text);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView; Android throws if content has
        // already been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.progress_story);
        // With cancelable off, back presses don't close the dialog; only code can dismiss it.
        setCancelable(false);
        mainLayout = findViewById(R.id.main_linear);
        progressBar = findViewById(R.id.progressBar);
        percentageText = findViewById(R.id.percentage_text);
        compressingText = findViewById(R.id.compressing_text);
        adBar = findViewById(R.id.adbar);

        imageText = findViewById(R.id.image_text);

        // Text sizes are in pixels, so they ignore the user's font scale. At width 1080 they come
        // to 37800/720 = 52px and 27000/720 = 37px.
        percentageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.screenWidth * 35 / 720);
        compressingText.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.screenWidth * 35 / 720);
        imageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.screenWidth * 25 / 720);

        percentageText.setTypeface(settings.typefaceLight);
        compressingText.setTypeface(settings.typefaceLight);
        imageText.setTypeface(settings.typefaceLight);

        // At screenWidth 720 the layout is 640px wide with 40px margins on each side.
        int width = settings.screenWidth - (settings.screenWidth * 80 / 720);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        params.leftMargin = params.rightMargin = settings.screenWidth * 40 / 720;
        mainLayout.setLayoutParams(params);
        // The spinner is a square at 292/720 of the width, so 1080 gives 438px.
        params = new FrameLayout.LayoutParams(settings.screenWidth * 292 / 720, settings.screenWidth * 292 / 720, Gravity.CENTER);
        // Vertical margins scale by screenHeight against a 1280 reference, unlike the width-based
        // sizes.
        params.topMargin = settings.screenHeight * 7 / 1280;
        // At height 1920 the top margin is 13440/1280 = 10px and the bottom is 23040/1280 = 18px.
        params.bottomMargin = settings.screenHeight * 12 / 1280;
        progressBar.setLayoutParams(params);
        // Runs last because it needs adBar from findViewById and the sizes set above.
        loadAd();


    }


}
