/*
 * Fetches a remote JSON configuration in the background, writes its values into the shared
 * MediaDownloader singleton, then tells the caller on the main thread. The constructor starts the
 * task itself, so creating the object is enough to run it. doInBackground first sets the feed
 * query prefix. It then POSTs the app's package name to a URL read from an asset and parses the
 * "data" array. From that array it fills three house-ad lists, then ad unit IDs and other settings
 * from element 0, then adConfig from elements 0 and 3. onPostExecute calls onLoaded whether
 * loading worked or not.
 */
package app.download;

import android.content.Context;
import android.os.AsyncTask;

import com.priverex.postdownload.R;

import app.hashtags.App;
import app.hashtags.AppInfo;
import app.callback.HttpHelper;
import app.util.MediaDownloader;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class ConfigLoadTask extends AsyncTask<String, String, String> {
    MediaDownloader settings = MediaDownloader.getInstance();
    Context context;
    Callback listener;
    // region Constructor
    public ConfigLoadTask(Context context, Callback listener) {
        this.context = context;
        this.listener = listener;
        // The task runs itself here, so callers must not call execute on it again; an AsyncTask
        // runs only once and a second start throws.
        executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
    // endregion
    // region doInBackground
    @Override
    protected String doInBackground(String... params) {
        String     result = "";
        JSONArray versions = null;
        try {
            // adConfig is replaced before the request, so after a failed load readers see a fresh
            // AppInfo with default fields.
            settings.adConfig = new AppInfo();
            List nameValuePairs = new ArrayList();
            nameValuePairs.add(new BasicNameValuePair("app", context.getPackageName()));
            // PagedFeedTask uses feedQueryPrefix as the prefix of its query URL, so that task
            // depends on this one having run.
            settings.feedQueryPrefix = Crypto.decrypt(settings.feedQueryPrefixPassword, this.context.getResources().getString(R.string.pk_key));
            settings.assetFileName = "array1.json";
            HttpHelper http = new HttpHelper();
            // The request URL is the asset content passed through settings.decrypt, and the only
            // form field is the package name.
            result = http.executeRequest(settings.decrypt(settings.readAsset(this.context)), "POST", nameValuePairs);
            // This is a plain substring test on the body. On this early return the lists and unit
            // IDs keep the values from any earlier load, and onLoaded still fires.
            if(!result.contains("data")) {
                return null;
            }
            versions = (new JSONObject( result ) ).getJSONArray("data");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        try {
            // An empty array skips the lists and unit IDs, but the adConfig block below still runs.
            if(versions != null && versions.length() > 0) {
                String bannerBase = this.context.getResources().getString(R.string.banner_key);
                // Each logo URL below is this decrypted base with the element's "logo" value
                // appended.
                bannerBase        = Crypto.decrypt("header", bannerBase);
                // A new answer replaces the house ads of an earlier load instead of adding to them.
                settings.featuredApps.clear();
                settings.interstitialApps.clear();
                settings.nativeApps.clear();
                // Each element lands in at most one list, tested in the order "ads", "int",
                // "ntv_big". For example, an element with both "int" and "ntv_big" goes only to
                // interstitialApps. An element missing "logo" or "package" throws and ends this
                // whole block, unit IDs included.
                for (int i = 0; i < versions.length(); i++) {
                    if(versions.getJSONObject(i).has("ads")) {
                        App app  = new App();
                        String logo = versions.getJSONObject(i).getString("logo");
                        app.setUrl(bannerBase + logo);
                        String packageName = versions.getJSONObject(i).getString("package");
                        app.setPackageName(packageName);
                        settings.featuredApps.add(app);
                    } else if(versions.getJSONObject(i).has("int")) {
                        App app  = new App();
                        String logo = versions.getJSONObject(i).getString("logo");
                        app.setUrl(bannerBase + logo);
                        String packageName = versions.getJSONObject(i).getString("package");
                        app.setPackageName(packageName);
                        settings.interstitialApps.add(app);
                    } else if(versions.getJSONObject(i).has("ntv_big")) {
                        App app  = new App();
                        String logo = versions.getJSONObject(i).getString("logo");
                        app.setUrl(bannerBase + logo);
                        String packageName = versions.getJSONObject(i).getString("package");
                        app.setPackageName(packageName);
                        settings.nativeApps.add(app);
                    }
                }
                // A missing "banner", "interstitial" or "native" throws. The outer catch then
                // skips everything after it in this block, including the userAgent fallback.
                settings.adUnitIdBanner       = (new JSONObject( result ) ).getJSONArray("data").getJSONObject(0).getString("banner");
                settings.adUnitIdInterstitial = (new JSONObject( result ) ).getJSONArray("data").getJSONObject(0).getString("interstitial");
                settings.adUnitIdNative       = (new JSONObject( result ) ).getJSONArray("data").getJSONObject(0).getString("native");
                try {
                    // optString gives "" for an absent key, so a missing "open" or "agent" stores
                    // an empty string rather than throwing.
                    settings.adUnitIdAppOpen  = (new JSONObject( result ) ).optJSONArray("data").optJSONObject(0).optString("open");
                    settings.userAgentIphone  = (new JSONObject( result ) ).optJSONArray("data").optJSONObject(0).optString("agent");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // The fallbacks share one try, so a missing "bannerX" leaves the other three
                    // fallbacks unset but does not stop the blocks after it.
                    settings.adUnitIdBannerFallback       = (new JSONObject( result ) ).getJSONArray("data").getJSONObject(0).getString("bannerX");
                    settings.adUnitIdInterstitialFallback = (new JSONObject( result ) ).getJSONArray("data").getJSONObject(0).getString("interstitialX");
                    settings.adUnitIdNativeFallback       = (new JSONObject( result ) ).getJSONArray("data").getJSONObject(0).getString("nativeX");
                    settings.adUnitIdAppOpenFallback      = (new JSONObject( result ) ).optJSONArray("data").optJSONObject(0).optString("openX");
                } catch(Exception e) {
                    e.printStackTrace();
                }
                try {
                    // linkCutAtSlash is 5 when "si" is absent or not a number, and urlSuffix is ""
                    // when "ps" is absent.
                    settings.linkCutAtSlash = (new JSONObject( result ) ).getJSONArray("data").getJSONObject(0).optInt("si", 5);
                    settings.urlSuffix = (new JSONObject( result ) ).getJSONArray("data").getJSONObject(0).optString("ps");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    settings.isPrivate = (new JSONObject( result ) ).optJSONArray("data").optJSONObject(0).optBoolean("snp", false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // userAgent falls back to the "agent" value only when it is null or empty.
                if((settings.userAgent==null) || settings.userAgent.equals("")) {
                    settings.userAgent= settings.userAgentIphone;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // This runs even for an empty array; getJSONObject(0) then throws and adConfig keeps
            // its defaults. enabled is false only when "btnvisible" is exactly "0". With fewer
            // than four elements, reading element 3 throws after enabled and installed are already
            // set.
            settings.adConfig.enabled     = !((new JSONObject(result)).getJSONArray("data").getJSONObject(0).getString("btnvisible").equals("0"));
            settings.adConfig.installed   = true;
            settings.adConfig.packageName = (new JSONObject( result ) ).getJSONArray("data").getJSONObject(3).getString("package");
            settings.adConfig.iconUrl     = (new JSONObject( result ) ).getJSONArray("data").getJSONObject(3).getString("logo");
            // optString gives "" for a missing "status", and parseInt("") throws, which skips
            // force, version and changeLog. For example, "12" gives versionCode 12.
            settings.adConfig.versionCode = Integer.parseInt((new JSONObject( result ) ).getJSONArray("data").getJSONObject(0).optString("status"));
            settings.adConfig.forceUpdate = Integer.parseInt((new JSONObject( result ) ).getJSONArray("data").getJSONObject(0).optString("force"));
            settings.adConfig.version     = Double.parseDouble((new JSONObject( result ) ).getJSONArray("data").getJSONObject(0).optString("version"));
            settings.adConfig.changeLog   = (new JSONObject( result ) ).getJSONArray("data").getJSONObject(0).optString("change");

        } catch (Exception e) {
            e.printStackTrace();
        }
        // The returned value is not used, since onPostExecute only calls the listener.
        return null;
    }
    // endregion
    // region onPostExecute
    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        // This runs on the main thread after doInBackground, and the listener must not be null.
        listener.onLoaded();
    }
    // endregion
    // region interface
    public interface Callback {
        void onLoaded();
    }
    // endregion
}
