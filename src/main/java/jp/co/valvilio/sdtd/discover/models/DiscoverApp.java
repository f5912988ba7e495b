package jp.co.valvilio.sdtd.discover.models;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.net.URISyntaxException;

import ht.spotlig.rakutenchk.R;

/**
 * Represents a single app in the discover catalog.
 **/
public class DiscoverApp implements Parcelable, Serializable {
    /**
     * Used both as the log tag and as the toString prefix.
     */
    private static final String TAG = "DiscoverApp";

    /**
     * The unique ID to identify the app.
     */
    @SerializedName("appId")
    private final String appId;
    /**
     * The name of the app.
     */
    @SerializedName("name")
    private final String name;
    @SerializedName("alternativeName")
    private final String alternativeName;
    /**
     * The URL to the app icon.
     */
    @SerializedName("icon")
    private final String iconUrl;
    @SerializedName("alternativeIcon")
    private final String alternativeIconUrl;
    /**
     * The description of the app.
     */
    @SerializedName("description")
    private final String description;
    /**
     * The average rating of this app in the store.
     */
    @SerializedName("averageRating")
    private final double averageRating;
    /**
     * If set: The String to use to launch the app
     */
    @SerializedName("launchInfo")
    private final String launchInfo;
    /**
     * Contains the number of ratings in the store.
     */
    @SerializedName("numRatings")
    private final int numRatings;
    /**
     * A link to the app's store page.
     */
    @SerializedName("storeUrl")
    private final String storeUrl;

    /**
     * Contains information, when the app is meant to be "marked new"
     */
    @SerializedName("markNew")
    private MarkNewInfo markNewInfo;

    /**
     * All fields travel in one Bundle, so the keys must match writeToParcel exactly. The icon and
     * launch info use the keys "iconUrl" and "launchIntentUrl", not their JSON names.
     */
    private DiscoverApp(Parcel in) {
        // The class loader lets the Bundle rebuild the nested MarkNewInfo parcelable.
        Bundle data = in.readBundle(this.getClass().getClassLoader());

        this.appId = data.getString("appId");
        this.name = data.getString("name");
        this.alternativeName = data.getString("alternativeName");
        this.iconUrl = data.getString("iconUrl");
        this.alternativeIconUrl = data.getString("alternativeIconUrl");
        this.description = data.getString("description");
        this.averageRating = data.getDouble("averageRating");
        this.storeUrl = data.getString("storeUrl");
        this.launchInfo = data.getString("launchIntentUrl");
        this.numRatings = data.getInt("numRatings");
        // This may be null, and isMarkedNew treats null as not new.
        this.markNewInfo = data.getParcelable("markNewInfo");
    }

    public String getAppId() {
        return appId;
    }

    public String getAlternativeName() {
        return alternativeName;
    }

    public String getAlternativeIconUrl() {
        return this.alternativeIconUrl;
    }

    public boolean isMarkedNew() {
        return markNewInfo != null && markNewInfo.isActive();
    }

    @Override
    public String toString() {
        return TAG + ":[appID=" + appId + ",name=" + name + ",alternativeName=" + alternativeName + ",description=" + description + ",iconUrl=" + iconUrl + ",alternativeIconUrl=" + alternativeIconUrl + ",averageRating=" + averageRating + ",launchInfo=" + launchInfo + ",numRatings=" + numRatings + "markNewInfo=" + markNewInfo + "];";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        Bundle data = new Bundle();
        data.putString("appId", this.appId);
        data.putString("name", this.name);
        data.putString("alternativeName", this.alternativeName);
        data.putString("iconUrl", this.iconUrl);
        data.putString("alternativeIconUrl", this.alternativeIconUrl);
        data.putString("description", this.description);
        data.putDouble("averageRating", this.averageRating);
        data.putString("storeUrl", this.storeUrl);
        data.putString("launchIntentUrl", this.launchInfo);
        data.putInt("numRatings", this.numRatings);
        data.putParcelable("markNewInfo", this.markNewInfo);
        dest.writeBundle(data);
    }

    public static final Parcelable.Creator<DiscoverApp> CREATOR = new Parcelable.Creator<DiscoverApp>() {
        @Override
        public DiscoverApp createFromParcel(Parcel in) {
            return new DiscoverApp(in);
        }

        @Override
        public DiscoverApp[] newArray(int size) {
            return new DiscoverApp[size];
        }
    };

    /**
     * Builds the intent that launches the app, from its launchInfo property if that can be parsed,
     * otherwise from its package.
     *
     * @param context the context used to look up the package
     * @return the launch intent, or null if none is found
     */
    public Intent getLaunchIntent(Context context) {
        // An empty or unparsable launchInfo falls back to a package lookup by appId. That lookup
        // returns null when the package has no launchable activity.
        if (!TextUtils.isEmpty(this.launchInfo)) {
            try {
                Intent launchIntent = Intent.parseUri(this.launchInfo, 0);
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                return launchIntent;
            } catch (URISyntaxException e) {
                Log.w(TAG, "Intent-Launch-Url cannot be parsed: " + e.getMessage());
            }
        }
        return context.getPackageManager().getLaunchIntentForPackage(this.appId);
    }

    /**
     * Prefers storeUrl; a null or empty one falls back to a market intent built from appId.
     */
    public Intent getStoreIntent(Context context) {
        if (!TextUtils.isEmpty(storeUrl)) {
            try {
                Intent browse = new Intent(Intent.ACTION_VIEW);
                browse.setData(Uri.parse(this.storeUrl).buildUpon().build());
                browse.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (browse.resolveActivity(context.getPackageManager()) == null) {
                    throw new ActivityNotFoundException();
                }
                return browse;
            } catch (ActivityNotFoundException e) {
                // Fall back to the market intent
                return getMarketIntent(context);
            }
        } else {
            // Store URL is missing, resort to create a store URL from the app id
            return getMarketIntent(context);
        }
    }

    private Intent getMarketIntent(Context context) {
        // Directly open the App in the native Market App
        try {
            Intent marketIntent = new Intent(Intent.ACTION_VIEW);
            marketIntent.setData(Uri.parse("market://details").buildUpon().appendQueryParameter("id", this.appId).build());
            marketIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (marketIntent.resolveActivity(context.getPackageManager()) == null) {
                throw new ActivityNotFoundException();
            }
            return marketIntent;
        } catch (ActivityNotFoundException e) {
            // The market app seems to be not installed .. try to open the appropriate URL in a normal web browser
            try {
                Intent webMarketIntent = new Intent(Intent.ACTION_VIEW);
                webMarketIntent.setData(Uri.parse("https://play.google.com/store/apps/details").buildUpon().appendQueryParameter("id", this.appId).build());
                webMarketIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                return webMarketIntent;
            } catch (ActivityNotFoundException e1) {
                Toast.makeText(context, R.string.discover_error_app_not_installed, Toast.LENGTH_SHORT).show();
                return null;
            }
        }
    }
}
