/*
 * Supplies tag views to a TagLayout through the BaseAdapter contract and also acts as its
 * SpanRule. Tags are only appended, through addTags, and each view shows its tag's text only when
 * that tag is a String.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.priverex.postdownload.R;

import java.util.ArrayList;
import java.util.List;

import app.util.MediaDownloader;

import app.widget.TagLayout;

public class TagAdapter<T> extends BaseAdapter implements TagLayout.SpanRule {
    private final List<T> tags;
    private final Context context;
    MediaDownloader config = MediaDownloader.getInstance();

    public TagAdapter(Context context) {
        this.context = context;
        tags = new ArrayList<>();
    }

    // Applies to every other tag, starting with the first
    @Override
    public boolean appliesTo(int index) {
        // Index 0, 2 and 4 return true, and index 1 and 3 return false.
        return (index % 2 == 0);
    }

    /**
     * Appends the new tags after the existing ones and then notifies observers, so the layout
     * rebuilds with the new count.
     */
    public void addTags(List<T> newTags) {
        tags.addAll(newTags);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return tags.size();
    }

    @Override
    public Object getItem(int position) {
        return tags.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids are not stable across changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A new view is inflated on every call with no parent, and the passed convertView is not
        // reused.
        convertView = LayoutInflater.from(context).inflate(R.layout.tag_item, null);

        TextView textView = (TextView) convertView.findViewById(R.id.tv_tag);
        textView.setTypeface(config.typefaceLight);

        // For a tag that is not a String, the text stays as the layout sets it.
        if (tags.get(position) instanceof String) {
            textView.setText((String) tags.get(position));
        }
        return convertView;
    }
}
