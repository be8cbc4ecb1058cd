package app.ui;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.priverex.postdownload.R;

import app.util.MediaDownloader;

/**
 * Non-cancelable full-screen spinner. All sizes come from settings.screenWidth, read once here, so
 * a zero width gives zero-size views.
 */
public class LoadingDialog {

    MediaDownloader settings = MediaDownloader.getInstance();

    Dialog dialog;

    FrameLayout container;

    ImageView imageView;

    ProgressBar progressBar;

    public LoadingDialog(Activity activity) {
        dialog = new Dialog(activity, R.style.Theme_Transparent);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.loader);
        dialog.setCancelable(false);

        container = dialog.findViewById(R.id.main_linear);

        progressBar = dialog.findViewById(R.id.progressBar);

        imageView = dialog.findViewById(R.id.image);
        imageView.setVisibility(View.GONE);

        progressBar.setVisibility(View.VISIBLE);

        // sizes are scaled from a 720px-wide reference layout
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(settings.screenWidth * 220 / 720, settings.screenWidth * 220 / 720,Gravity.CENTER);
        container.setLayoutParams(params);


        // Spinner square centred in the container. At screenWidth 1080 it is 1080*150/720 = 225px
        // inside a 1080*220/720 = 330px box.
        params = new FrameLayout.LayoutParams(settings.screenWidth * 150 / 720, settings.screenWidth * 150 / 720,Gravity.CENTER);
        progressBar.setLayoutParams(params);

    }

    /**
     * Can be called repeatedly or before show(). Only a showing dialog is dismissed, and
     * exceptions are logged, not thrown.
     */
    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * A second call while showing does nothing. Exceptions from show() are logged, not thrown.
     */
    public void show() {
        try {
            if (dialog != null && !dialog.isShowing())
                dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
