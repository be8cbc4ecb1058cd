/*
 * Pages through five fixed tutorial images in a ViewPager, one inflated page view per position.
 * instantiateItem adds that view to the container and returns it as the page key. isViewFromObject
 * matches views against that key, and destroyItem removes the view again.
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

public class TutorialPagerAdapter extends PagerAdapter
{
    Activity activity;
    MediaDownloader settings =  MediaDownloader.getInstance();
    /**
     * getCount returns this array's length, so position always falls within it when the pager asks
     * for a page.
     */
    int[] tutorialImages = {R.drawable.help11, R.drawable.help12, R.drawable.help13, R.drawable.help14, R.drawable.help15};

    public TutorialPagerAdapter(Activity activity)
    {
        this.activity = activity;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        View singleViewPager = (View) object;
        container.removeView(singleViewPager);
    }

    @Override
    public int getCount()
    {
        return tutorialImages.length;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
        View v = activity.getLayoutInflater().inflate(R.layout.paget_item, container, false);

        ImageView imageView = (ImageView) v.findViewById(R.id.scaleimageview);

        int width = settings.screenWidth;
        // The image width is 640/720 of the screen and its height follows a 1044:680 ratio. For a
        // 720-wide screen that is 640 by 982 (668160/680, truncated).
        width = width * 640/720;

        int height = width * 1044/680;

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height, Gravity.CENTER);
        imageView.setLayoutParams(layoutParams);

        imageView.setImageResource(tutorialImages[position]);

        // The page is inserted at index 0 of the container; the pager finds it again through the
        // returned view.
        container.addView(v, 0);
        return v;
    }

    @Override
    public boolean isViewFromObject(View view, Object object)
    {
        return view.equals(object);
    }
}
