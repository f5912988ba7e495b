package ht.spotlig.rcheck.share;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

/**
 * Intents to share text to an app, and to the store page of an app that is not installed.
 */
public final class ShareIntents {
    private ShareIntents() {
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        return findApplicationInfo(context, packageName) != null;
    }

    /** Plain text sent to the one app. */
    public static Intent createShareIntent(Context context, String packageName) {
        return new Intent(Intent.ACTION_SEND).setType("text/plain").setPackage(packageName);
    }

    /** The message as plain text, to any app that takes it. */
    public static Intent createTextShareIntent(String message) {
        return new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, message);
    }

    /** The app's page in the store. */
    public static Intent createMarketIntent(Context context, String packageName) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
    }

    /** The installed app's info, or null when it is not installed. */
    public static ApplicationInfo findApplicationInfo(Context context, String packageName) {
        try {
            return context.getPackageManager().getApplicationInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** The activity that would take the intent, or null. */
    public static ResolveInfo resolveShareActivity(Context context, Intent intent) {
        return context.getPackageManager().resolveActivity(intent, 0);
    }
}
