/*
 * Models one entry of an app catalogue, filled from JSON by Gson through the SerializedName keys
 * and passed between components as a Parcelable or Serializable. It also builds the intents that
 * open the app or its store page, trying several sources in turn. Parceling packs every field into
 * one Bundle. The launch data travels under the key "launchIntentUrl" instead of its JSON name
 * "launchInfo", so writeToParcel and the Parcel constructor must use the same keys.
 */
package com.valvilio.tech.mobile.discover.models;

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
import ht.spotlig.rakutenchk.R;

import java.io.Serializable;
import java.net.URISyntaxException;

public class DiscoverApp implements Parcelable, Serializable {
    private static final String tag = DiscoverApp.class.getSimpleName();

    @SerializedName(value = "appId")
    private final String appId;

    @SerializedName(value = "name")
    private final String name;

    @SerializedName(value = "alternativeName")
    private final String alternativeName;

    @SerializedName(value = "icon")
    private final String iconUrl;

    @SerializedName(value = "alternativeIcon")
    private final String alternativeIconUrl;

    @SerializedName(value = "description")
    private final String description;

    @SerializedName(value = "averageRating")
    private final double averageRating;

    @SerializedName(value = "storeUrl")
    private final String storeUrl;

    @SerializedName(value = "launchInfo")
    private final String launchInfo;

    @SerializedName(value = "numRatings")
    private final int numRatings;

    /**
     * Not final and can be null when the JSON has no "markNew" object; isMarkedNew treats null as
     * not new.
     */
    @SerializedName(value = "markNew")
    private MarkNewInfo markNewInfo;

    public static final Parcelable.Creator<DiscoverApp> CREATOR = new Parcelable.Creator<DiscoverApp>() {
        public DiscoverApp createFromParcel(Parcel in) {
            return new DiscoverApp(in);
        }
        public DiscoverApp[] newArray(int size) {
            return new DiscoverApp[size];
        }
    };

    public String getAlternativeIconUrl() {
        return alternativeIconUrl;
    }

    public String getAlternativeName() {
        return alternativeName;
    }

    public String getAppId() {
        return appId;
    }

    public boolean isMarkedNew() {
        return markNewInfo == null ? false : markNewInfo.isActive();
    }

    /**
     * A non-empty launchInfo is parsed as an intent: URI. FLAG_ACTIVITY_NEW_TASK lets the caller
     * start it from a non-activity context. When launchInfo is empty or fails to parse, the method
     * falls back to the package manager's launch intent for appId, which is null when no
     * launchable activity exists for that package.
     */
    public Intent getLaunchIntent(Context mContext) {
        if (!TextUtils.isEmpty(launchInfo)) {
            // try to parse intent URL
            try {
                Intent appLaunchIntent = Intent.parseUri(launchInfo, Intent.URI_INTENT_SCHEME);
                appLaunchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                return appLaunchIntent;
            } catch (URISyntaxException ignored) {
                // A parse failure is only logged; control continues to the package-based fallback.
                Log.w(tag, "Intent-Launch-Url cannot be parsed: " + ignored.getMessage());
            }
        }

        // fallback system launch
        return mContext.getPackageManager().getLaunchIntentForPackage(appId);
    }

    /**
     * Opens storeUrl with ACTION_VIEW only if some installed activity resolves it. Otherwise the
     * thrown ActivityNotFoundException is caught locally and control moves to createMarketIntent,
     * as it does when storeUrl is empty.
     */
    public Intent getStoreIntent(Context mContext) {
        if (!TextUtils.isEmpty(storeUrl)) {
            // try native intent
            try {
                Intent storeNativeIntent = new Intent(Intent.ACTION_VIEW);
                final Uri uri = Uri.parse(storeUrl);
                // Rebuilding through buildUpon yields a Uri equal to the parsed one.
                final Uri.Builder builder = uri.buildUpon();
                final Uri uriCopy = builder.build();
                storeNativeIntent.setData(uriCopy);
                storeNativeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Throwing here turns "no handler" into the same catch path as a real
                // ActivityNotFoundException.
                if (storeNativeIntent.resolveActivity(mContext.getPackageManager()) == null) {
                    throw new ActivityNotFoundException();
                }
                return storeNativeIntent;
            } catch (ActivityNotFoundException e) {
                // fall through to the market intent
            }
        }

        // try to launch google android market app
        return createMarketIntent(mContext);
    }

    private Intent createMarketIntent(Context mContext) {
        try {
            final Uri uri = Uri.parse("market://details")
                    .buildUpon()
                    .appendQueryParameter("id", appId)
                    .build();
            Intent storeNativeIntent = new Intent(Intent.ACTION_VIEW);
            storeNativeIntent.setData(uri);
            storeNativeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (storeNativeIntent.resolveActivity(mContext.getPackageManager()) == null) {
                throw new ActivityNotFoundException();
            }
            return storeNativeIntent;
        } catch (final android.content.ActivityNotFoundException e) {
            try {
                // This web-page intent is returned without a resolveActivity check.
                final Uri uri = Uri.parse("https://play.google.com/store/apps/details")
                        .buildUpon()
                        .appendQueryParameter("id", appId)
                        .build();
                Intent storeNativeIntent = new Intent(Intent.ACTION_VIEW);
                storeNativeIntent.setData(uri);
                storeNativeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                return storeNativeIntent;
            } catch (final android.content.ActivityNotFoundException e2) {
                Toast.makeText(mContext, R.string.discover_error_app_not_installed, Toast.LENGTH_SHORT).show();
                return null;
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return tag + ":[appID=" + appId +
                ",name=" + name +
                ",alternativeName=" + alternativeName +
                ",description=" + description +
                ",iconUrl=" + iconUrl +
                ",alternativeIconUrl=" + alternativeIconUrl +
                ",averageRating=" + averageRating +
                ",launchInfo=" + launchInfo +
                ",numRatings=" + numRatings +
                "markNewInfo=" + markNewInfo +
                "];";
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Keys here must match the reads in the Parcel constructor exactly; any mismatch reads
        // back null or 0.
        final Bundle bundle = new Bundle();
        bundle.putString("appId", appId);
        bundle.putString("name", name);
        bundle.putString("alternativeName", alternativeName);
        bundle.putString("iconUrl", iconUrl);
        bundle.putString("alternativeIconUrl", alternativeIconUrl);
        bundle.putString("description", description);
        bundle.putDouble("averageRating", averageRating);
        bundle.putString("storeUrl", storeUrl);
        bundle.putString("launchIntentUrl", launchInfo);
        bundle.putInt("numRatings", numRatings);
        // markNewInfo is nested as a Parcelable and may be null.
        bundle.putParcelable("markNewInfo", markNewInfo);
        out.writeBundle(bundle);
    }

    private DiscoverApp(Parcel in) {
        // The class's own loader is passed so the Bundle can unmarshal the nested MarkNewInfo.
        final Bundle bundle = in.readBundle(DiscoverApp.class.getClassLoader());
        this.appId = bundle.getString("appId");
        this.name = bundle.getString("name");
        this.alternativeName = bundle.getString("alternativeName");
        this.iconUrl = bundle.getString("iconUrl");
        this.alternativeIconUrl = bundle.getString("alternativeIconUrl");
        this.description = bundle.getString("description");
        this.averageRating = bundle.getDouble("averageRating");
        this.storeUrl = bundle.getString("storeUrl");
        this.launchInfo = bundle.getString("launchIntentUrl");
        this.numRatings = bundle.getInt("numRatings");
        this.markNewInfo = bundle.getParcelable("markNewInfo");
    }
}
