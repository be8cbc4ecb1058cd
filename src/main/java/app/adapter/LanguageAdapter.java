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
     * Index into languages of the checked row. -1 means none, and getSelectedLanguage then returns
     * null.
     */
    private int selectedIndex;
    MediaDownloader settings = MediaDownloader.getInstance();

    public LanguageAdapter(Context applicationContext, ArrayList<String> names, int default_index)
    {
        this.context = applicationContext;
        languages = names;
        selectedIndex = default_index;
    }

    private void onLanguageClick(View view)
    {
        // The tag holds the row index set in getView. Redrawing the list unchecks every other row,
        // so only one stays selected.
        selectedIndex = (int) view.getTag();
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

        RadioButton radio_button = view.findViewById(R.id.radioLanguage);
        radio_button.setTypeface(settings.typefaceLight);
        radio_button.setText(languages.get(i));
        // Check state and colour are set on both branches because the row view may be recycled
        // from another position.
        if(selectedIndex == i)
        {
            radio_button.setChecked(true);
            radio_button.setTextColor(context.getResources().getColor(R.color.colorPrimary));
        }
        else
        {
            radio_button.setChecked(false);
            radio_button.setTextColor(context.getResources().getColor(R.color.radio_unselected));

        }
        radio_button.setTag(i);
        radio_button.setOnClickListener(view1 -> onLanguageClick(view1));
        return view;
    }
}
