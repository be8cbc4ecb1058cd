/*
 * Sets the grid's file suffix, MIME type and empty-list text in the constructor, and adapts a
 * VideoSelectionListener to the inherited StoryCallback so the grid's selection events reach the
 * video-named methods.
 */
package fragment;

/**
 * The Video tab of My Download: ImageGridFragment over the mp4 files of the download folder,
 * reporting its selection through VideoSelectionListener.
 */
public class VideoFragment extends ImageGridFragment {

    /**
     * Extends StoryCallback so that setListener(this) from a host of both tabs, which implements
     * both, reaches the setListener below.
     */
    public interface VideoSelectionListener extends StoryCallback {
        void onVideoSelectionStarted();

        void onVideoSelectionChanged();
    }

    public VideoFragment() {
        suffix = "mp4";
        mimeType = "video/*";
        emptyText = "No Video Found!";
    }

    public void setListener(VideoSelectionListener listener) {
        // Wraps instead of passing the listener on: each StoryCallback event is forwarded to its
        // video counterpart.
        super.setListener(new StoryCallback() {
            @Override
            public void onSelectionStarted() {
                listener.onVideoSelectionStarted();
            }

            @Override
            public void onSelectionChanged() {
                listener.onVideoSelectionChanged();
            }
        });
    }
}
