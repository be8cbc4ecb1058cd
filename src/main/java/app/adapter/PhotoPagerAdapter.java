/*
 * Pages through local image files, one zoomable view per path; each file is loaded when ViewPager
 * asks for its page, and its view is removed when the page is destroyed. The page object handed
 * back to ViewPager is the inflated view itself, so isViewFromObject compares the two directly.
 */
package app.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.priverex.postdownload.R;

import app.download.ImageLoader;

import java.io.File;
import java.util.ArrayList;

import app.widget.TouchImageView;

public class PhotoPagerAdapter extends PagerAdapter {
    Activity activity;
    ArrayList<String> paths;

    public PhotoPagerAdapter(Activity activity, ArrayList<String> paths) {
        this.activity = activity;
        this.paths = paths;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return paths.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = activity.getLayoutInflater().inflate(R.layout.item, container, false);

        TouchImageView photoView = (TouchImageView) view.findViewById(R.id.scaleimageview);
        // Each path is read as a local file, not as a URL.
        ImageLoader.getInstance().loadFile(activity, new File(paths.get(position)), photoView);

        container.addView(view, 0);
        return view;
    }
}
