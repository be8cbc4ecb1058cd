package app.hashtags;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable holder for one listed app. Fields go into the parcel as id, packageName, url, and the Parcel
 * constructor must read them back in exactly that order.
 */
public class App implements Parcelable {
    String id;
    String url;
    String packageName;

    public App() {
    }

    public String getUrl() {
        return url;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Keep this order in step with App(Parcel). Swapping two writes here would silently swap
        // the fields on the receiving side.
        dest.writeString(this.id);
        dest.writeString(this.packageName);
        dest.writeString(this.url);
    }

    protected App(Parcel in) {
        this.id = in.readString();
        this.packageName = in.readString();
        this.url = in.readString();
    }

    public static final Creator<App> CREATOR = new Creator<App>() {
        @Override
        public App createFromParcel(Parcel source) {
            return new App(source);
        }

        @Override
        public App[] newArray(int size) {
            return new App[size];
        }
    };

}
