package app.hashtags;

/**
 * installed and enabled start false. packageName has a preset value until overwritten.
 */
public class AppInfo {
    public int versionCode;
    public double rating;
    public String iconUrl;
    public String label;
    public int size;

    public boolean installed = false;
    public boolean enabled = false;
    public String packageName = "com.status.whatstatusdownload";
}
