/*
 * Shows each text entry as a card with four buttons. All four copy the card's text to the
 * clipboard, and three of them then open a social app. Card and button sizes are set once per
 * holder from the MediaDownloader screen size, scaled from a 720x1280 reference. A list value of
 * "ADS" turns the row into a native ad slot. Each app launcher first tries a view intent limited
 * to that app's package, then retries the same URL with no package. Only if that second attempt
 * also finds no activity does it show a toast.
 */
package app.adapter;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.priverex.postdownload.R;

import app.hashtags.StringHolder;
import app.util.AdManager;
import app.util.MediaDownloader;

import java.util.ArrayList;

public class HashTagShareAdapter extends RecyclerView.Adapter<HashTagShareAdapter.ShareViewHolder>
{
    Context context;
    MediaDownloader settings = MediaDownloader.getInstance();
    /**
     * Each entry's getValue is both the displayed text and the ad marker, so it must not be null.
     */
    private ArrayList<StringHolder> shareItems;

    public HashTagShareAdapter(ArrayList<StringHolder> shareItems, Context context)
    {
        this.shareItems = shareItems;
        this.context = context;
    }

    public class ShareViewHolder extends RecyclerView.ViewHolder
    {
        TextView hashTagText;
        LinearLayout subLayout;
        LinearLayout mainLayout;
        ImageView facebookButton;
        ImageView instagramButton;
        ImageView tweetButton;
        ImageView docButton;
        FrameLayout nativeAdLayout;

        public ShareViewHolder(View itemView)
        {
            super(itemView);

            hashTagText = (TextView) itemView.findViewById(R.id.txt_hash);
            subLayout = (LinearLayout) itemView.findViewById(R.id.sub);
            // sub_main is looked up but neither stored nor resized.
            LinearLayout sub_main = (LinearLayout) itemView.findViewById(R.id.Sub_main);
            mainLayout = (LinearLayout) itemView.findViewById(R.id.Main);

            facebookButton = (ImageView) itemView.findViewById(R.id.fb);
            instagramButton = (ImageView) itemView.findViewById(R.id.insta);
            tweetButton = (ImageView) itemView.findViewById(R.id.tweet);
            docButton = (ImageView) itemView.findViewById(R.id.doc);
            nativeAdLayout = (FrameLayout) itemView.findViewById(R.id.native_Ad);

            // Text size follows screen height: 1920 high gives 28*1920/1280 = 42 px.
            int text_size = (settings.screenHeight * 28/1280);
            hashTagText.setTextSize(TypedValue.COMPLEX_UNIT_PX, text_size);

            // The inflated params are changed in place, so this view's parent in the layout must
            // be a LinearLayout, or the cast throws ClassCastException.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)mainLayout.getLayoutParams();
            layoutParams.width = settings.screenWidth * 710/720;
            layoutParams.height = settings.screenHeight * 350/1280;
            layoutParams.leftMargin = settings.screenWidth * 20/720;
            layoutParams.rightMargin = settings.screenWidth * 20/720;
            layoutParams.bottomMargin = settings.screenHeight * 10/1280;
            layoutParams.topMargin = settings.screenHeight * 10/1280;

            // The ad frame gets the same size and margins as the card, so swapping visibility
            // keeps the row the same shape. On a 1080x1920 screen both are 1065 wide
            // (1080*710/720) and 525 tall (1920*350/1280).
            LinearLayout.LayoutParams adLayoutParams = (LinearLayout.LayoutParams)nativeAdLayout.getLayoutParams();
            adLayoutParams.width = settings.screenWidth * 710/720;
            adLayoutParams.height = settings.screenHeight * 350/1280;
            adLayoutParams.leftMargin = settings.screenWidth * 20/720;
            adLayoutParams.rightMargin = settings.screenWidth * 20/720;
            adLayoutParams.bottomMargin = settings.screenHeight * 10/1280;
            adLayoutParams.topMargin = settings.screenHeight * 10/1280;

            layoutParams = (LinearLayout.LayoutParams)hashTagText.getLayoutParams();
            // One width-based margin goes on all four sides of the text: 1080 wide gives 37 px
            // (27000/720 = 37.5, truncated).
            int margin = settings.screenWidth * 25/720;
            layoutParams.leftMargin = margin;
            layoutParams.rightMargin = margin;
            layoutParams.bottomMargin = margin;
            layoutParams.topMargin = margin;

            layoutParams = (LinearLayout.LayoutParams)subLayout.getLayoutParams();
            layoutParams.height = settings.screenHeight * 100/1280;

            // The four icons share one params object: a square of 78/720 of the width (117 px on a
            // 1080-wide screen) with weight 1, so they split the bar's width evenly.
            int image_size = settings.screenWidth * 78/720;
            layoutParams = new LinearLayout.LayoutParams(image_size, image_size, 1.0f);
            layoutParams.gravity = Gravity.CENTER;
            facebookButton.setLayoutParams(layoutParams);
            instagramButton.setLayoutParams(layoutParams);
            tweetButton.setLayoutParams(layoutParams);
            docButton.setLayoutParams(layoutParams);
        }
    }

    /**
     * The copy happens before the launch, so the text is already on the clipboard, ready to paste
     * in the app that opens.
     */
    private void copyAndOpenFacebook(ShareViewHolder viewHolder, View view)
    {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Source Text", viewHolder.hashTagText.getText().toString());
        clipboard.setPrimaryClip(clip);
        Toast.makeText(context, "Copy to Clip Board", Toast.LENGTH_SHORT).show();
        openFacebook();
    }

    private void copyAndOpenInstagram(ShareViewHolder viewHolder, View view)
    {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Source Text", viewHolder.hashTagText.getText().toString());
        clipboard.setPrimaryClip(clip);
        Toast.makeText(context, "Copy to Clip Board", Toast.LENGTH_SHORT).show();
        openInstagram();
    }

    private void copyAndOpenTwitter(ShareViewHolder viewHolder, View view)
    {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Source Text", viewHolder.hashTagText.getText().toString());
        clipboard.setPrimaryClip(clip);
        Toast.makeText(context, "Copy to Clip Board", Toast.LENGTH_SHORT).show();
        openTwitter();
    }

    /**
     * Same copy and toast as the three launchers, but nothing is opened afterwards.
     */
    private void copyText(ShareViewHolder viewHolder, View view)
    {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Source Text", viewHolder.hashTagText.getText().toString());
        clipboard.setPrimaryClip(clip);
        Toast.makeText(context, "Copy to Clip Board", Toast.LENGTH_SHORT).show();
    }

    private void openInstagram()
    {
        try
        {
            // The URL comes from settings.webRoot rather than a fixed address. setPackage limits
            // the intent to one app, so startActivity throws ActivityNotFoundException if that app
            // is missing.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(settings.webRoot));
            intent.setPackage("com.instagram.android");
            try
            {
                context.startActivity(intent);
            }
            catch (ActivityNotFoundException e)
            {
                // App not installed: fall back to the browser
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(settings.webRoot)));
            }
        }
        catch (ActivityNotFoundException e)
        {
            // Reached only when the retry without a package also finds no handler; the first
            // failure is caught by the inner block.
            e.printStackTrace();
            Toast.makeText(context, "Instagram have not been installed!", Toast.LENGTH_SHORT).show();
        }
    }

    private void openTwitter()
    {
        try
        {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.twitter.com/"));
            intent.setPackage("com.twitter.android");
            try
            {
                context.startActivity(intent);
            }
            catch (ActivityNotFoundException e)
            {
                // The retry carries no package, so any installed app that handles web URLs can
                // open it.
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.twitter.com/")));
            }
        }
        catch (ActivityNotFoundException e)
        {
            e.printStackTrace();
            Toast.makeText(context, "Twitter have not been installed!", Toast.LENGTH_SHORT).show();
        }
    }

    private void openFacebook()
    {
        try
        {
            // Same two-step launch as openTwitter, tied to the Facebook package instead.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/"));
            intent.setPackage("com.facebook.katana");
            try
            {
                context.startActivity(intent);
            }
            catch (ActivityNotFoundException e)
            {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/")));
            }
        }
        catch (ActivityNotFoundException e)
        {
            e.printStackTrace();
            Toast.makeText(context, "Facebook have not been installed!", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public ShareViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.content_hash_tag, parent, false);
        return new ShareViewHolder(itemView);
    }
    @Override
    public void onBindViewHolder(final ShareViewHolder holder, final int position)
    {
        // An ad row hides the card and lets AdManager fill the frame using the second hashtag
        // native layout.
        if(shareItems.get(position).getValue().equals("ADS"))
        {
            holder.nativeAdLayout.setVisibility(View.VISIBLE);
            holder.mainLayout.setVisibility(View.GONE);
            AdManager.getInstance().showNativeAd(context, holder.nativeAdLayout, R.layout.native_unified_hashtag_second);
        }
        else
        {
            holder.nativeAdLayout.setVisibility(View.GONE);
            holder.mainLayout.setVisibility(View.VISIBLE);
            holder.hashTagText.setText(shareItems.get(position).getValue());
        }

        // The buttons are wired on every row, ad or not. Each reads hashTagText when tapped, so it
        // copies whatever text the holder shows at that moment.
        holder.facebookButton.setOnClickListener(view -> copyAndOpenFacebook(holder, view));
        holder.instagramButton.setOnClickListener(view -> copyAndOpenInstagram(holder, view));
        holder.tweetButton.setOnClickListener(view -> copyAndOpenTwitter(holder, view));
        holder.docButton.setOnClickListener(view -> copyText(holder, view));
    }
    @Override
    public int getItemCount() {
        return shareItems.size();
    }
}
