/*
 * Shows each SessionData as a tappable "#name" text row in a RecyclerView and reports taps to an
 * OnItemClickListener by position. onCreateViewHolder inflates the row, and the holder sizes and
 * styles its text once from the shared MediaDownloader instance. onBindViewHolder fills the text
 * and sets the tap handler.
 */
package app.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.priverex.postdownload.R;

import java.util.ArrayList;

import app.hashtags.SessionData;
import app.util.MediaDownloader;

public class HashtagAdapter extends RecyclerView.Adapter<HashtagAdapter.HashtagViewHolder> {
    /**
     * The list is held by reference, not copied. Count and binding read it directly, so the
     * caller's later changes show once the adapter is notified.
     */
    ArrayList<SessionData> hashtags;

    public interface OnItemClickListener {
        void onItemClick(int index);
    }

    OnItemClickListener listener;
    MediaDownloader config = MediaDownloader.getInstance();

    public HashtagAdapter(Context context, ArrayList<SessionData> hashtags, OnItemClickListener listener) {
        this.hashtags = hashtags;
        this.listener = listener;
    }


    private void onItemClicked(int index, View v) {
        listener.onItemClick(index);
    }

    @Override
    public void onBindViewHolder(HashtagViewHolder holder, int position) {

        holder.tagText.setText("#"+hashtags.get(position).getName());
        // Each bind replaces the handler and captures this bind's position, which is the index the
        // listener receives.
        holder.tagText.setOnClickListener(v -> onItemClicked(position, v));

    }

    @Override
    public HashtagViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_tags, parent, false);
        return new HashtagViewHolder(v);
    }


    @Override
    public int getItemCount() {
        return hashtags.size();
    }

    public class HashtagViewHolder extends RecyclerView.ViewHolder {

        TextView tagText;


        public HashtagViewHolder(View itemView) {
            super(itemView);

            tagText = (TextView) itemView.findViewById(R.id.txtTags);
            // Size is 30/720 of screenWidth, for example 45 px at 1080. The integer result is
            // passed as a float pixel size.
            tagText.setTextSize(TypedValue.COMPLEX_UNIT_PX,(config.screenWidth * 30 / 720));
            // The light typeface comes from MediaDownloader, so every tag row uses the same face.
            tagText.setTypeface(config.typefaceLight);

        }


    }
}
