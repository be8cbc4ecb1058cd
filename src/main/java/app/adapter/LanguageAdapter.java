/*
 * Lists language names as radio buttons in an AdapterView and keeps one chosen index. A tap stores
 * that row's position and redraws every row, so only the row matching selectedIndex shows as
 * checked. getSelectedLanguage reads that index back as a name.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;

import com.priverex.postdownload.R;

import app.util.MediaDownloader;

import java.util.ArrayList;

public class LanguageAdapter extends BaseAdapter
{
    private Context context;
    private ArrayList<String> languages;
    /**
     * A value of -1 means nothing is chosen. Any other value must be a valid index into languages,
     * or getSelectedLanguage throws.
     */
    private int selectedIndex;
    MediaDownloader settings = MediaDownloader.getInstance();

    public LanguageAdapter(Context applicationContext, ArrayList<String> names, int defaultIndex)
    {
        this.context = applicationContext;
        languages = names;
        selectedIndex = defaultIndex;
    }

    private void onLanguageClick(View view)
    {
        selectedIndex = (int) view.getTag();
        // Redrawing every row is what clears the check from the row chosen before.
        notifyDataSetChanged();
    }

    public String getSelectedLanguage()
    {
        return selectedIndex != -1 ? languages.get(selectedIndex) : null;
    }

    public int getCount()
    {
        return languages.size();
    }

    public Object getItem(int i)
    {
        return languages.get(i);
    }

    public long getItemId(int i)
    {
        return i;
    }

    public View getView(int i, View view, ViewGroup viewgroup)
    {
        if (view == null)
            view = LayoutInflater.from(context).inflate(R.layout.list_item_language, viewgroup, false);

        RadioButton radioButton = view.findViewById(R.id.radioLanguage);
        radioButton.setTypeface(settings.typefaceLight);
        radioButton.setText(languages.get(i));
        if(selectedIndex == i)
        {
            // Check state and colour are both set in each branch, because a recycled row may still
            // carry the other state.
            radioButton.setChecked(true);
            radioButton.setTextColor(context.getResources().getColor(R.color.colorPrimary));
        }
        else
        {
            radioButton.setChecked(false);
            radioButton.setTextColor(context.getResources().getColor(R.color.radio_unselected));

        }
        // The tag is reset on every bind because recycled rows change position, and a click reads
        // it back as the chosen index. Example: with a default of 0, tapping the third row sets 2,
        // and the redraw unchecks row 0.
        radioButton.setTag(i);
        radioButton.setOnClickListener(button -> onLanguageClick(button));
        return view;
    }
}
