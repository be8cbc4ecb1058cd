/*
 * Loads images into ImageViews through Glide, from a file, a path string or a URL, with each
 * request tied to the given Context. The class has no fields of its own, so the lazily created
 * shared instance is only a handle for calling it. loadWithProgress differs from the others: it
 * loads a Bitmap and hides a ProgressBar once that bitmap is ready.
 */
package app.download;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.io.File;

public class ImageLoader {

    /**
     * The field is public and not final, and getInstance is not synchronized; since the class
     * holds no state, any instance behaves the same.
     */
    public static ImageLoader instance = null;

    public static ImageLoader getInstance() {
        if (instance == null) instance = new ImageLoader();
        return instance;
    }

    public void loadFile(Context context, File file, ImageView imageView){
        Glide
                .with(context)
                .load(file)
                .into(imageView);
    }

    /**
     * The placeholder resource is shown in the view while the path is still loading.
     */
    public void loadWithPlaceholder(Context context, String path, int placeholderResId, ImageView imageView){
        RequestBuilder<Drawable> requestBuilder = Glide
                .with(context)
                .load(path)
                .placeholder(placeholderResId);
        requestBuilder.into(imageView);
    }

    public void loadUrl(Context context, String url, ImageView imageView){
        Glide
                .with(context)
                .load(url)
                .into(imageView);
    }

    public void loadWithProgress(Context context, String url, ImageView imageView, ProgressBar progressBar){

        // Returning false from onLoadFailed leaves failure handling to Glide, and the progress bar
        // stays visible after a failed load.
        RequestListener<Bitmap> listener = new RequestListener<Bitmap>(){
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                // Returning false lets Glide still put the bitmap into imageView; returning true
                // would stop that.
                progressBar.setVisibility(View.GONE);
                return false;
            }
        };

        // asBitmap makes the listener's type Bitmap, which matches the listener declared above;
        // Glide calls the listener on the main thread, so changing the view's visibility there is
        // allowed.
        Glide
                .with(context)
                .asBitmap()
                .load(url)
                .listener(listener)
                .into(imageView);
    }

}
