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
 * Pages each item as either a video or a zoomable image, chosen by the item's isVideo flag.
 */
public class MediaPagerAdapter extends PagerAdapter {

    ArrayList<Option> items;
    Activity activity;

    MediaController mediaController;

    /**
     * Holds the video view of the page on screen, set in setPrimaryItem. The pager builds
     * neighbouring pages ahead of time; those do not play.
     */
    VideoView currentVideo;

    public MediaPagerAdapter(Activity activity, ArrayList<Option> items) {
        this.activity = activity;
        this.items = items;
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
        View page = activity.getLayoutInflater().inflate(R.layout.pager_item, container, false);
        final TouchImageView imageView = (TouchImageView)page.findViewById(R.id.scaleimageview);
        final VideoView videoView = (VideoView)page.findViewById(R.id.videoview);
        if(items.get(position).isVideo){
            imageView.setVisibility(View.GONE);
            videoView.setVisibility(View.VISIBLE);
            // For video items videoUrl holds the URI to play; playback starts in setPrimaryItem
            // once the page is the one on screen.
        }
        else {
            imageView.setVisibility(View.VISIBLE);
            videoView.setVisibility(View.GONE);
            ImageLoader.getInstance().loadUrl(activity, items.get(position).imageUrl,imageView);
        }

        container.addView(page, 0);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }


    /** Stops the page that was on screen and plays the new one when it is a video. */
    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        VideoView videoView = (VideoView)((View) object).findViewById(R.id.videoview);
        if(videoView != currentVideo) {
            stopVideo();
            currentVideo = videoView;
            if(items.get(position).isVideo){
                playVideo(currentVideo,items.get(position).videoUrl);
            }
        }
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
     * Each call replaces the shared controller, so stopVideo hides the controller of the page on
     * screen.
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
