/*
 * Works like LanguageAdapter, but over Notice objects, and hands back the chosen Notice rather
 * than a string. Each getView call binds the label, colour, check state and position tag of one
 * row. A tap writes that tag into selectedIndex, and notifyDataSetChanged redraws the list so the
 * checks follow.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;

import com.priverex.postdownload.R;

import app.hashtags.Notice;
import app.util.MediaDownloader;

import java.util.ArrayList;

/**
 * Single-choice radio list of Notice entries labelled by getName. The choice lives in
 * selectedIndex, not in the buttons.
 */
public class LanguageListAdapter extends BaseAdapter
{
    private Context context;
    private ArrayList<Notice> languages;

    /**
     * Starts at defaultIndex. A value of -1 makes getSelectedLanguage return null, and any other
     * value outside the list makes it throw.
     */
    private int selectedIndex;

    MediaDownloader settings = MediaDownloader.getInstance();

    public LanguageListAdapter(Context applicationContext, ArrayList<Notice> languageList, int defaultIndex)
    {
        this.context = applicationContext;
        this.languages = languageList;
        selectedIndex = defaultIndex;
    }

    public Notice getSelectedLanguage()
    {
        return selectedIndex != -1 ? languages.get(selectedIndex) : null;
    }

    @Override
    public int getCount() {
        return languages.size();
    }

    @Override
    public Object getItem(int i) {
        return languages.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup)
    {
        if (view == null)
            view = LayoutInflater.from(context).inflate(R.layout.list_item_language, viewgroup, false);

        RadioButton radioButton = view.findViewById(R.id.radioLanguage);
        radioButton.setTypeface(settings.typefaceLight);
        radioButton.setText(languages.get(i).getName());
        if(selectedIndex == i)
        {
            radioButton.setChecked(true);
            // Colour marks the choice alongside the check. Both are set in each branch so a
            // recycled row does not keep a stale look.
            radioButton.setTextColor(context.getResources().getColor(R.color.colorPrimary));
        }
        else
        {
            radioButton.setChecked(false);
            radioButton.setTextColor(context.getResources().getColor(R.color.radio_unselected));

        }
        // The position tag is refreshed on every bind, because convertView may come from another
        // row.
        radioButton.setTag(i);
        radioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                // The cast unboxes the Integer position tag set on this button during binding.
                selectedIndex = (int) view.getTag();
                notifyDataSetChanged();
            }
        });

        return view;
    }
}
