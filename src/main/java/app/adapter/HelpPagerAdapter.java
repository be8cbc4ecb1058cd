/*
 * Pages through five fixed help images in a ViewPager, inflating one view per page. Each page view
 * is both the object returned to the pager and the key that isViewFromObject compares, and
 * destroyItem removes that same view from the container.
 */
package app.adapter;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.priverex.postdownload.R;

import app.util.MediaDownloader;

public class HelpPagerAdapter extends PagerAdapter
{
    Activity activity;
    MediaDownloader settings = MediaDownloader.getInstance();
    /**
     * The page count and page order follow this array; position indexes it directly.
     */
    int[] helpImages = { R.drawable.help0, R.drawable.help1, R.drawable.help2, R.drawable.help30, R.drawable.help3};

    public HelpPagerAdapter(Activity activity)
    {
        this.activity = activity;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        container.removeView((View) object);
    }

    @Override
    public int getCount()
    {
        return helpImages.length;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
        View v = activity.getLayoutInflater().inflate(R.layout.h, container, false);

        ImageView imageView = (ImageView) v.findViewById(R.id.scaleimageview);

        int screen_width = settings.screenWidth;
        // The image is 640/720 of the screen width, with its height at a 1044:680 ratio. On a
        // 1080-wide screen it is 960 by 1473 (1002240/680, truncated).
        screen_width = screen_width * 640/720;

        int screen_height = screen_width * 1044/680;

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(screen_width, screen_height, Gravity.CENTER);
        imageView.setLayoutParams(layoutParams);

        imageView.setImageResource(helpImages[position]);
        // The view is returned as the page key, matching the equals test in isViewFromObject.
        container.addView(v, 0);
        return v;
    }

    @Override
    public boolean isViewFromObject(View view, Object object)
    {
        return view.equals(object);
    }
}
