/*
 * Makes local copies of the images for three lists held in the shared MediaDownloader instance:
 * interstitialApps, featuredApps and nativeApps. Starting the task processes the three lists on a
 * pool thread, one after another. For each entry, the image is downloaded once into a private app
 * directory and the entry's url is replaced by the local file path; the list is then shuffled.
 * Because the lists themselves are changed, any code reading them sees local paths once this task
 * has handled them.
 */
package app.download;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.AsyncTask;

import app.hashtags.App;
import app.util.MediaDownloader;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Collections;

public class InterstitialCacheTask extends AsyncTask<String, String, String> {
    MediaDownloader config = MediaDownloader.getInstance();
    Context context;

    /**
     * Starts running as soon as it is built; it returns no result, and onPostExecute does nothing
     * beyond the base class.
     */
    public InterstitialCacheTask(Context context) {
        this.context = context;
        executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * An exception anywhere ends the loop for this list only: earlier entries keep their local
     * paths, later ones keep their remote URLs, and the shuffle is skipped.
     */
    private void cacheFeaturedImages() {
        try {
            for (int k = 0; k < config.featuredApps.size(); k++) {
                // The name is everything after the last '/': a url ending in /img/b.png gives
                // b.png. A url with no '/' is used whole, since lastIndexOf returns -1 and the
                // substring starts at 0.
                String fileName = config.featuredApps.get(k).getUrl()
                        .substring(config.featuredApps.get(k).getUrl().lastIndexOf('/') + 1);
                String filePath = getCacheDirectory() + File.separator + fileName;
                // An existing file is reused without downloading. An entry already rewritten to a
                // local path yields the same name, so running the task again does not download it
                // again.
                if (!new File(filePath).exists()) {
                    URL url = new URL(config.featuredApps.get(k).getUrl());//get the downloadable url
                    URLConnection connection = url.openConnection();
                    connection.connect();
                    // Writes under a temp-prefixed name first and renames only after the stream
                    // ends, so a download cut short never leaves a file under the final name that
                    // the exists check would take as complete.
                    String tmpFileName = "temp" + config.featuredApps.get(k).getUrl()
                            .substring(config.featuredApps.get(k).getUrl().lastIndexOf('/') + 1);
                    String tmpFilePath = getCacheDirectory() + File.separator + tmpFileName;
                    InputStream input = new BufferedInputStream(url.openStream());
                    OutputStream output = new FileOutputStream(new File(tmpFilePath));

                    byte data[] = new byte[1024];

                    int count;
                    while ((count = input.read(data)) != -1) {
                        output.write(data, 0, count);
                    }
                    output.flush();
                    output.close();
                    input.close();
                    File fromFile = new File(getCacheDirectory(), tmpFileName);
                    File toFile = new File(getCacheDirectory(), fileName);
                    fromFile.renameTo(toFile);
                }
                String path = getCacheDirectory() + File.separator + fileName;
                App app = config.featuredApps.get(k);
                // Replaces the remote URL on the shared App object; set writes back the same
                // object, so the list keeps its size and order until the shuffle.
                app.setUrl(path);
                config.featuredApps.set(k, app);
            }
            // Each run gives a new random order, and by this point every entry points at its
            // cached path.
            Collections.shuffle(config.featuredApps);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same steps as cacheFeaturedImages, applied to interstitialApps.
     */
    private void cacheInterstitialImages() {
        try {
            for (int k = 0; k < config.interstitialApps.size(); k++) {
                String fileName = config.interstitialApps.get(k).getUrl()
                        .substring(config.interstitialApps.get(k).getUrl().lastIndexOf('/') + 1);
                String filePath = getCacheDirectory() + File.separator + fileName;
                if (!new File(filePath).exists()) {
                    URL url = new URL(config.interstitialApps.get(k).getUrl());//get the downloadable url
                    URLConnection connection = url.openConnection();
                    connection.connect();
                    String tmpFileName = "temp" + config.interstitialApps.get(k).getUrl()
                            .substring(config.interstitialApps.get(k).getUrl().lastIndexOf('/') + 1);
                    String tmpFilePath = getCacheDirectory() + File.separator + tmpFileName;
                    InputStream input = new BufferedInputStream(url.openStream());
                    OutputStream output = new FileOutputStream(new File(tmpFilePath));

                    byte data[] = new byte[1024];

                    int count;
                    while ((count = input.read(data)) != -1) {
                        output.write(data, 0, count);
                    }
                    output.flush();
                    output.close();
                    input.close();
                    File fromFile = new File(getCacheDirectory(), tmpFileName);
                    File toFile = new File(getCacheDirectory(), fileName);
                    fromFile.renameTo(toFile);
                }
                String path = getCacheDirectory() + File.separator + fileName;
                App app = config.interstitialApps.get(k);
                app.setUrl(path);
                config.interstitialApps.set(k, app);
            }
            Collections.shuffle(config.interstitialApps);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same steps as cacheFeaturedImages, applied to nativeApps.
     */
    private void cacheNativeImages() {
        try {
            for (int k = 0; k < config.nativeApps.size(); k++) {
                String fileName = config.nativeApps.get(k).getUrl()
                        .substring(config.nativeApps.get(k).getUrl().lastIndexOf('/') + 1);
                String filePath = getCacheDirectory() + File.separator + fileName;
                if (!new File(filePath).exists()) {
                    URL url = new URL(config.nativeApps.get(k).getUrl());//get the downloadable url
                    URLConnection connection = url.openConnection();
                    connection.connect();
                    String tmpFileName = "temp" + config.nativeApps.get(k).getUrl()
                            .substring(config.nativeApps.get(k).getUrl().lastIndexOf('/') + 1);
                    String tmpFilePath = getCacheDirectory() + File.separator + tmpFileName;
                    InputStream input = new BufferedInputStream(url.openStream());
                    OutputStream output = new FileOutputStream(new File(tmpFilePath));

                    byte data[] = new byte[1024];

                    int count;
                    while ((count = input.read(data)) != -1) {
                        output.write(data, 0, count);
                    }
                    output.flush();
                    output.close();
                    input.close();
                    File fromFile = new File(getCacheDirectory(), tmpFileName);
                    File toFile = new File(getCacheDirectory(), fileName);
                    fromFile.renameTo(toFile);
                }
                String path = getCacheDirectory() + File.separator + fileName;
                App app = config.nativeApps.get(k);
                app.setUrl(path);
                config.nativeApps.set(k, app);
            }
            Collections.shuffle(config.nativeApps);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String getCacheDirectory() {
        // getDir returns a private directory in the app's data area, and mkdirs covers the case
        // where it is missing. This method is called again for every path built.
        File cacheDir = new ContextWrapper(context).getDir("Interstitial", Context.MODE_PRIVATE);
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        return cacheDir.getAbsolutePath();
    }

    @Override
    protected String doInBackground(String... params) {
        // Each cache method catches its own exceptions, so a failure in one list does not stop the
        // other two from being processed.
        cacheInterstitialImages();
        cacheFeaturedImages();
        cacheNativeImages();
        return null;
    }

    @Override
    protected void onPostExecute(String unused) {
        super.onPostExecute(unused);

    }
}
