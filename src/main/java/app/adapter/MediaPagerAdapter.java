package app.adapter;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.viewpager.widget.PagerAdapter;

import com.priverex.postdownload.R;

import java.util.ArrayList;

import app.download.ImageLoader;
import app.hashtags.Option;

import app.widget.TouchImageView;

/**
 * Pages each item as either a video or a zoomable image, chosen by the item's selected flag.
 */
public class MediaPagerAdapter extends PagerAdapter {

    ArrayList<Option> items;
    Activity activity;

    MediaController mediaController;

    /**
     * Holds the video view of the most recently built page. The pager builds neighbouring pages
     * ahead of time, so this can be a page other than the one on screen.
     */
    VideoView currentVideo;

    public MediaPagerAdapter(Activity act, ArrayList<Option> res) {
        activity = act;
        items = res;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are keyed by their root view, which instantiateItem returns as the page object.
        return view.equals(object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View mView = activity.getLayoutInflater().inflate(R.layout.pager_item, container, false);
        final TouchImageView imageView = (TouchImageView)mView.findViewById(R.id.scaleimageview);
        currentVideo = (VideoView)mView.findViewById(R.id.videoview);
        if(items.get(position).selected){
            imageView.setVisibility(View.GONE);
            currentVideo.setVisibility(View.VISIBLE);
            // For video items the label holds the URI to play, and playback starts as soon as the
            // page is built.
            playVideo(currentVideo,items.get(position).label);
        }
        else {
            imageView.setVisibility(View.VISIBLE);
            currentVideo.setVisibility(View.GONE);
            ImageLoader.getInstance().loadUrl(activity, items.get(position).path,imageView);
        }

        container.addView(mView, 0);
        return mView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }


    public void stopVideo(){

        if(currentVideo!=null) {
            if(currentVideo.isPlaying()){
                currentVideo.stopPlayback();
            }
            // The controller only exists once a video page has been shown
            if(mediaController!=null) {
                mediaController.hide();
            }
        }
    }

    /**
     * Each call replaces the shared controller, so stopVideo only hides the controller of the
     * latest video page.
     */
    private void playVideo(VideoView videoview, String videopath){
        mediaController = new MediaController(activity);
        mediaController.setAnchorView(videoview);
        mediaController.setMediaPlayer(videoview);
        Uri video = Uri.parse(videopath);
        videoview.setMediaController(mediaController);
        videoview.setVideoURI(video);
        videoview.start();
        mediaController.show();
    }



}
