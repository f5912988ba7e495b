/*
 * Holds Android helpers for deep links, notifications and map screens: HSV color blending, store
 * promotion labels, URL joining and building, intent and fragment argument packing, and sending
 * messages to a Messenger. Parcelables are stored under their class's canonical name, so
 * attachParcelable pairs with getParcelableFromBundle and createIntent pairs with
 * readParcelableExtra. putNotificationExtras writes flags that handleNotificationIntent later
 * reads to log a receive event. Instance methods rely on the injected Loggable for logging, and on
 * the UrlRouter that resolveLinkIntents uses to turn a "link" extra, written by putLink, into a
 * stack of intents.
 */
package app.deeplink;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.Parcelable;
import android.os.RemoteException;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.app.TaskStackBuilder;
import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.model.LatLng;

import com.valvilio.check.lib.monitoring.MonitoringDefaults;

import events.EventCategory;
import events.Loggable;
import events.Screen;
import events.UserAction;

import ht.spotlig.rakutenchk.R;
import ht.spotlig.rcheck.api.model.NearbyStore;
import ht.spotlig.rcheck.api.model.StorePromotion;

import java.util.Locale;

import kotlin.Triple;

import prefs.PrefsCleaner;
import store.StoreUtils;

public final class AppUtils {

    /**
     * Returned for actions that need no activity, so callers can tell "nothing to start" (empty)
     * apart from "could not resolve" (null).
     */
    private static final Intent[] EMPTY_INTENTS = new Intent[0];

    private final Loggable tracker;
    private final UrlRouter linkResolver;

    protected AppUtils(Loggable tracker, UrlRouter linkResolver) {
        this.tracker = tracker;
        this.linkResolver = linkResolver;
    }

    /**
     * Same as blendColorWeighted with a weight of 1, so each adjustment is added in full.
     */
    public static int blendColor(int baseColor, Triple<Float, Float, Float> colorBase,
                                 Triple<Float, Float, Float> colorAdjustment) {
        return blendColorWeighted(baseColor, colorBase, colorAdjustment, 1.0f);

    }

    /**
     * Converts to HSV, then computes component * multiplier + adjustment * weight for each of hue,
     * saturation and value. For example, pure red (0, 1, 1) with multipliers (1, 1, 0.5),
     * adjustments (0, 0, 0.2) and weight 0.5 gives (0, 1, 0.6). HSVToColor with no alpha argument
     * returns an opaque color, so the input's alpha is not kept.
     */
    public static int blendColorWeighted(int baseColor, Triple<Float, Float, Float> colorBase,
                                         Triple<Float, Float, Float> colorAdjustment,
                                         float weight) {
        final float[] base = new float[3];
        Color.colorToHSV(baseColor, base);

        base[0] = base[0] * colorBase.getFirst() + colorAdjustment.getFirst() * weight;
        base[1] = base[1] * colorBase.getSecond() + colorAdjustment.getSecond() * weight;
        base[2] = base[2] * colorBase.getThird() + colorAdjustment.getThird() * weight;

        return Color.HSVToColor(base);
    }

    /**
     * Lottery kinds use the promotion's reward label, or the stock lottery string when that label
     * is empty. Point kinds format pointLabelResId with the point count, so 50 points gives
     * getString(pointLabelResId, 50). Points of zero or less, a null kind and any other kind all
     * fall back to the reward label, which may itself be empty.
     */
    public static String getPromotionLabel(Context context, NearbyStore store, int pointLabelResId) {
        final StorePromotion promotion = StoreUtils.getCurrentPromotion(store);

        if (promotion.getKind() != null) {
            switch (promotion.getKind()) {
                case LOT:
                case LOTTERY:
                    return TextUtils.isEmpty(promotion.getRewardLabel()) ?
                            context.getString(R.string.map_marker_kind_lottery_label) : promotion.getRewardLabel();
                case SELECTPOINT:
                case RPOINT:
                    final long points = promotion.getPoints();
                    if (points > 0) {
                        return context.getString(pointLabelResId, points);
                    }
                    break;
            }
        }
        return promotion.getRewardLabel();
    }

    /**
     * Locale.US keeps '.' as the decimal separator, so the destination parses as two coordinates
     * whatever the device locale; %f prints six decimal places.
     */
    public static Uri buildDirectionsUri(LatLng latLng) {
        return Uri.parse("https://www.google.com/maps/dir/?api=1").buildUpon()
                .appendQueryParameter("destination", String.format(Locale.US,
                        "%f,%f", latLng.latitude, latLng.longitude)).build();
    }

    /**
     * Looks up the value under the canonical name of the given class, which is the key
     * attachParcelable writes, and returns null if it is absent. The cast is unchecked, so a
     * caller expecting the wrong type fails only where the result is used.
     */
    @SuppressWarnings("unchecked")
    public static <P extends Parcelable> P getParcelableFromBundle(Bundle args,
                                                                   Class<? extends Parcelable> parcelableClazz) {

        if (args.containsKey(parcelableClazz.getCanonicalName())) {
            return (P) args.getParcelable(parcelableClazz.getCanonicalName());
        }

        return null;
    }

    /**
     * Resolves a path against the base URL from preferences, or against the built-in default when
     * none is stored. A path starting with "http" (which also matches "https") is taken as
     * absolute and used alone; a relative "/img/a.png" is joined after the base with its leading
     * slash dropped if the base ends in one.
     */
    public static Uri buildRemoteUri(String path) {
        String base = TextUtils.isEmpty(PrefsCleaner.getBaseUrl()) ? "https://static.example/files/" : PrefsCleaner.getBaseUrl();

        if (TextUtils.isEmpty(path) || path.startsWith("http")) {
            base = "";
        }
        return Uri.parse(joinUrl(base, path));
    }

    /**
     * With no uri, the fallback is resolved against the remote base through buildRemoteUri.
     * Otherwise the fallback is appended to uri, unless it begins with "http", in which case it is
     * used on its own.
     */
    public static Uri buildUriWithFallback(String uri, String fallback) {
        if (TextUtils.isEmpty(uri)) {
            return buildRemoteUri(fallback);
        }

        String base = uri;
        if (TextUtils.isEmpty(fallback) || fallback.startsWith("http")) {
            base = "";
        }
        return Uri.parse(joinUrl(base, fallback));
    }

    /**
     * Concatenates the parts, skipping null or empty ones, and drops one leading slash from a part
     * when the text so far ends with a slash. No slash is ever added: ("a/", "/b") gives "a/b",
     * but ("a", "b") gives "ab". A part that is just "/" is kept whole, so ("a/", "/") gives
     * "a//". No arguments give "".
     */
    public static String joinUrl(String... paths) {
        if (paths.length > 0) {
            StringBuilder strBuilder = new StringBuilder();

            strBuilder.append(paths[0]);
            boolean skip = paths[0].endsWith("/");

            for (int i = 1; i < paths.length; i++) {
                String path = paths[i];

                if (!TextUtils.isEmpty(path)) {
                    if (path.startsWith("/") && skip && path.length() > 1) {
                        path = path.substring(1);
                    }
                    strBuilder.append(path);
                    skip = path.endsWith("/");
                }
            }

            return strBuilder.toString();
        }

        return "";
    }


    /**
     * Opens the dialer prefilled with the number rather than placing the call; if no app handles
     * ACTION_DIAL, the exception is swallowed and nothing happens.
     */
    public static void dialNumber(Context context, String phoneNumber) {
        try {
            final Intent intent = new Intent(Intent.ACTION_DIAL);

            intent.setData(Uri.parse("tel:" + phoneNumber));
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
        }
    }

    /**
     * Adds a leading '#' when it is missing, so "ff0000" and "#ff0000" both parse; text that
     * Color.parseColor rejects yields white.
     */
    public static int parseColorSafe(String s) {
        if (s.charAt(0) != '#') {
            s = "#" + s;
        }
        try {
            return Color.parseColor(s);
        } catch (IllegalArgumentException e) {
            return Color.WHITE;
        }
    }

    /**
     * Clears only the strikethrough bit and leaves the other paint flags as they were.
     */
    public static void removeStrikethrough(TextView textView) {
        if ((textView.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) > 0) {
            textView.setPaintFlags(textView.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
        }
    }

    /**
     * Shared by the three send methods; a RemoteException is logged through the tracker and
     * reported as false instead of being thrown.
     */
    private boolean sendMessage(Messenger client, Message msg) {
        boolean success = true;
        try {
            client.send(msg);
        } catch (RemoteException e) {
            tracker.logException(e);
            success = false;
        }
        return success;
    }

    /**
     * Keys the argument by the parcelable's runtime class name, so a reader must ask for that
     * exact class; asking for a superclass gets null from getParcelableFromBundle. Any arguments
     * already set on the fragment are replaced.
     */
    public static <F extends Fragment, P extends Parcelable> F attachParcelable(F fragment, P parcelable) {
        final Bundle args = new Bundle();

        args.putParcelable(parcelable.getClass().getCanonicalName(), parcelable);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Stores the link under the "link" key that resolveLinkIntents reads; a null or empty link
     * leaves the intent unchanged.
     */
    public static Intent putLink(Intent intent, String link) {
        if (!TextUtils.isEmpty(link)) {
            intent.putExtra("link", link);
        }

        return intent;
    }

    /**
     * Marks the intent as launched from a notification. handleNotificationIntent keys on the flag
     * extra and reads the other three; attr is omitted when empty, so the reader falls back to
     * "foreground" or "background".
     */
    public static Intent putNotificationExtras(Intent intent, boolean inForeground, boolean remotePush, @Nullable String attr) {
        intent.putExtra("Misc#EXTRA_NOTIFICATION_FLAG", true);
        intent.putExtra("Misc#EXTRA_IN_FOREGROUND", inForeground);
        intent.putExtra("Misc#EXTRA_REMOTE_PUSH", remotePush);

        if (!TextUtils.isEmpty(attr)) {
            intent.putExtra("Misc#EXTRA_ATTR", attr);
        }

        return intent;
    }

    /**
     * Sets the flag on the view's Paint directly and turns on anti-aliasing, which
     * removeStrikethrough does not undo.
     */
    public static void addStrikethrough(TextView textView) {
        final Paint paint = textView.getPaint();

        paint.setFlags(textView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        paint.setAntiAlias(true);
    }

    /**
     * Adds no extra flags; see createIntentWithFlags.
     */
    public static <C extends Class<? extends Activity>, P extends Parcelable> Intent createIntent(
            Context context, C activityClazz, P activityData) {

        return createIntentWithFlags(context, activityClazz, activityData, 0);
    }

    /**
     * Stores activityData under its runtime class's canonical name, the key readParcelableExtra
     * looks up. Null data adds no extra, and flags of 0 add none.
     */
    public static <C extends Class<? extends Activity>, P extends Parcelable> Intent createIntentWithFlags(
            Context context, C activityClazz, P activityData, int flags) {

        final Intent intent = new Intent(context, activityClazz);

        if (activityData != null) {
            intent.putExtra(activityData.getClass().getCanonicalName(),
                    activityData);
        }

        if (flags != 0) {
            intent.addFlags(flags);
        }

        return intent;
    }

    /**
     * Uses the device locale, so a locale with a decimal comma yields text like
     * "{35,500000,139,700000}"; buildDirectionsUri fixes Locale.US instead.
     */
    public static String formatLocation(Location location) {
        return String.format(Locale.getDefault(), "{%f,%f}",
                location.getLatitude(), location.getLongitude());
    }

    public static String formatLatLng(LatLng latLng) {
        return String.format(Locale.getDefault(), "{%f,%f}", latLng.latitude, latLng.longitude);
    }

    /**
     * Logs a notification receive event first if the intent carries the notification flag, then
     * returns the parcelable stored under the class's canonical name, or null.
     */
    @SuppressWarnings("unchecked")
    public <P extends Parcelable> P readParcelableExtra(Activity activity,
                                                        Intent intent,
                                                        Class<? extends Parcelable> parcelableClazz) {

        handleNotificationIntent(activity, intent);

        if (intent.hasExtra(parcelableClazz.getCanonicalName())) {
            return (P) intent.getParcelableExtra(parcelableClazz.getCanonicalName());
        }

        return null;
    }

    /**
     * Logs one event and returns true only when the notification flag extra is present. The label
     * is "Remote" unless the remote-push extra is false, and a missing extra counts as remote. The
     * value is the attr extra if present, otherwise "foreground" or "background", and a missing
     * extra counts as background. A context implementing MonitoringDefaults attaches its screen to
     * the event when getScreen() is non-null.
     */
    public boolean handleNotificationIntent(Context context, Intent intent) {
        if (intent != null && intent.hasExtra("Misc#EXTRA_NOTIFICATION_FLAG")) {
            final boolean remotePush = intent.getBooleanExtra("Misc#EXTRA_REMOTE_PUSH",
                    true);
            final boolean inForeground = intent.getBooleanExtra("Misc#EXTRA_IN_FOREGROUND",
                    false);
            final String label = remotePush ? "Remote" : "Local";
            String value;

            if (intent.hasExtra("Misc#EXTRA_ATTR")) {
                value = intent.getStringExtra("Misc#EXTRA_ATTR");
            } else {
                value = inForeground ? "foreground" : "background";
            }

            final Screen screen = context instanceof MonitoringDefaults ?
                    ((MonitoringDefaults) context).getScreen() : null;

            if (screen != null) {
                tracker.trackScreenEvent(screen, EventCategory.NOTIFICATION, UserAction.RECEIVE,
                        label, value, true);
            } else {
                tracker.trackEvent(EventCategory.NOTIFICATION, UserAction.RECEIVE, label,
                        value, true);
            }

            return true;
        }

        return false;
    }

    /**
     * Turns the intent's "link" extra into the intents to start. A null intent, no link, an
     * unresolved link or an unhandled action type all return null, while NOOP and CLOSE return an
     * empty array.
     */
    public Intent[] resolveLinkIntents(Context context, Intent intent, Intent backupParent) {
        if (intent == null) {
            return null;
        }
        final String link = intent.getStringExtra("link");

        final UrlRouter.DeepLinkAction action = link != null ?
                linkResolver.resolve(context, link, null) : null;

        if (action != null) {
            switch (action.getType()) {
                case NOOP:
                case CLOSE:
                    return EMPTY_INTENTS;
                case SHARE:
                    return new Intent[]{((UrlRouter.ShareAction) action).intent};
                case PLAINURL:
                    // Adds the parent first, then the web intent; either may be absent, so the
                    // result can hold zero, one or two intents.
                    final UrlRouter.WebAction webAction = (UrlRouter.WebAction) action;
                    final TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);

                    if (backupParent != null) {
                        stackBuilder.addNextIntent(backupParent);
                    }
                    if (webAction.intent != null) {
                        stackBuilder.addNextIntent(webAction.intent);
                    }
                    return stackBuilder.getIntents();
                case ACTIVITY:
                    final UrlRouter.ActivityAction actionData = (UrlRouter.ActivityAction) action;

                    // An intent with no action gets the link string as its action.
                    if (TextUtils.isEmpty(actionData.intent.getAction())) {
                        actionData.intent.setAction(link);
                    }

                    final TaskStackBuilder builder = TaskStackBuilder.create(context);

                    // A route-specific fallback parent wins over the caller's backupParent; only
                    // one parent is ever added beneath the target.
                    if (actionData.fallbackIntent != null) {
                        builder.addNextIntent(actionData.fallbackIntent);
                    } else if (backupParent != null) {
                        builder.addNextIntent(backupParent);
                    }
                    builder.addNextIntent(actionData.intent);

                    return builder.getIntents();
            }
        }

        return null;
    }

    public boolean sendWhat(Messenger client, int what) {
        // Message.obtain takes a message from the shared pool, with arg1 and arg2 both zero.
        return sendMessage(client, Message.obtain(null, what, 0, 0));
    }

    public boolean sendWhatWithArg(Messenger client, int what, int arg) {
        // The argument travels in arg1.
        return sendMessage(client, Message.obtain(null, what, arg, 0));
    }

    public boolean sendWithReplyTo(Messenger client, int what, Messenger replyTo) {
        final Message message = Message.obtain(null, what, 0, 0);

        // replyTo gives the receiver a Messenger to answer on.
        message.replyTo = replyTo;

        return sendMessage(client, message);
    }
}
