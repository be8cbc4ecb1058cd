/*
 * Holds an app's version data and install state; installed and enabled start false, and
 * packageName has a preset default.
 */
package app.hashtags;

public class AppInfo {
    public int versionCode;
    public double version;
    public String iconUrl;
    public String changeLog;
    public int forceUpdate;

    public boolean installed = false;
    public boolean enabled = false;
    public String packageName = "com.status.whatstatusdownload";
}
