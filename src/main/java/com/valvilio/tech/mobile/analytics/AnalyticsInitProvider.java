/*
 * Sets up analytics from a content provider's onCreate: it initializes the Analytics singleton
 * with the provider context, runs AnalyticsBootstrap, then reads boolean flags from the
 * application's manifest meta-data and applies them to location, page-view tracking and debug
 * logging. Every data callback is a stub returning null or 0, so the provider serves no content.
 */
package com.valvilio.tech.mobile.analytics;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.valvilio.tech.mobile.analytics.bootstrap.AnalyticsBootstrap;

/**
 * {@link ContentProvider} subclass that guarantees early {@link Analytics} initialization.
 */
public final class AnalyticsInitProvider extends ContentProvider {

    /**
     * Created in the constructor so onCreate can log even when it finds no context.
     */
    private final AnalyticsLogger logger;

    // Content Provider Callback
    //--------------------------------------------------------------------
    public AnalyticsInitProvider() {
        logger = new AnalyticsLogger();
    }

    @Override
    public boolean onCreate() {
        // getContext() can return null, and then none of the setup below runs.
        final Context context = getContext();
        if (context == null) {
            logger.warn("Could not initialize: no app context found!");
        } else {
            Analytics.getInstance().initialize(context);
            logger.info("Initialized");

            // The empty Bundle is the default, so each getBoolean below falls back to its literal
            // default when the lookup fails or the manifest has no meta-data.
            Bundle metaData = new Bundle();
            try {
                ApplicationInfo appInfo;
                appInfo = context.getPackageManager()
                        .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                // ApplicationInfo.metaData is null when the application declares no meta-data
                // entries.
                if (appInfo.metaData != null) {
                    metaData = appInfo.metaData;
                }
            } catch (PackageManager.NameNotFoundException ignore) {
            }

            // Runs after Analytics.initialize and before the flag setters below.
            AnalyticsBootstrap.initialize(context);

            // Location and page-view tracking default to true; debug logging, set below, defaults
            // to false.
            Analytics.getInstance().setLocationEnabled(
                    metaData.getBoolean("com.valvilio.tech.mobile.analytics.EnableLocation", true));
            Analytics.getInstance().setPageViewTrackingEnabled(
                    metaData.getBoolean("com.valvilio.tech.mobile.analytics.EnablePageViewTracking", true));
            AnalyticsLogger.setDebugLog(
                    metaData.getBoolean("com.valvilio.tech.mobile.analytics.EnableDebugLog", false));
        }

        // Both branches reach this return, so onCreate returns false whether or not setup ran.
        return false;
    }

    // Unsupported Content Provider Callback Methods
    //--------------------------------------------------------------------

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
            String[] selectionArgs) {
        return 0;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {
        return null;
    }
}
