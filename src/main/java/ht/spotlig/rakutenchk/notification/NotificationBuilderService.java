/*
 * Turns push-message data into posted Android notifications. Callers pass a channel type, an
 * optional message notification and a string payload to dispatch or enqueueMessage. Those methods
 * flatten the inputs into a Bundle and queue it as JobIntentService work. onHandleIntent later
 * rebuilds the notification from that Bundle and posts it. buildNotificationFromBundle reads fixed
 * keys for texts, tap and action intents, downloaded images and an expanded style, and logs a
 * summary line through the injected tracker. The injected watcher, tracker and router must be set
 * before any build, and channels are synced with the ChannelType table once injection completes.
 */
package ht.spotlig.rakutenchk.notification;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.TextUtils;

import androidx.core.app.JobIntentService;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.google.firebase.messaging.RemoteMessage;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import app.base.InjectableApplication;
import app.deeplink.SpanUtils;
import app.deeplink.UrlRouter;
import app.util.DrawableUtils;
import app.util.ScreenMetrics;
import app.util2.IoUtils;
import events.EventCategory;
import events.Loggable;
import events.UserAction;
import ht.spotlig.rakutenchk.R;
import ht.spotlig.rakutenchk.app.StartAct;
import ht.spotlig.rcheck.lib.base.internal.manager.ActivityWatcher;
import util.Lists;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collection;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class NotificationBuilderService extends InjectableApplication
{
    /**
     * Only payload entries under these keys are copied into the work Bundle; any other key,
     * auto_cancel included, is dropped unless handled separately in createPayloadBundle.
     */
    private static final Collection<String> PAYLOAD_KEYS = Lists.toImmutableList(new String[]{"title", "subtext", "message",
            "link", "content_info", "icon_url", "big_title", "big_text",
            "summary", "image_url",
            "action_labels", "action_urls", "action_icons",
            "fp_attr", "remote_flag"});

    /**
     * Extra name under which the whole payload Bundle travels inside the service Intent;
     * onHandleIntent reads it back with the same key.
     */
    private static final String BUNDLE_EXTRA_KEY = NotificationBuilderService.class.getSimpleName() + "#BUNDLE";

    /**
     * Lets createContentIntent tell whether an activity is currently shown; set through
     * ServiceInjector.
     */
    ActivityWatcher activityWatcher;

    /**
     * Receives the per-notification log line and any exception thrown while posting.
     */
    Loggable tracker;

    /**
     * Classifies each action URL as an activity, plain URL or share action.
     */
    UrlRouter linkResolver;

    /**
     * Flattens the inputs into the one Bundle that buildNotificationFromBundle reads; the
     * message's own notification fields are written last, so its title, body, image and link
     * override payload entries under the same keys.
     */
    private static Bundle createPayloadBundle(NotificationBuilderService.ChannelType channelType,
                                              RemoteMessage.Notification notification,
                                              Map<String, String> payload,
                                              int notifId,
                                              PendingIntent contentIntent) {
        Bundle bundle = new Bundle();

        if (payload != null) {
            for (Map.Entry<String, String> entry : payload.entrySet()) {
                if (PAYLOAD_KEYS.contains(entry.getKey())) {
                    bundle.putString(entry.getKey(), entry.getValue());
                }
            }

            // Overwrites the copied string with a boolean because the builder reads it with
            // getBoolean; parseBoolean gives true only for "true" in any letter case, so "yes"
            // becomes false.
            if (payload.containsKey("remote_flag")) {
                bundle.putBoolean("remote_flag", Boolean.parseBoolean(payload.get("remote_flag")));
            }

            // auto_cancel is not in PAYLOAD_KEYS and only arrives through this branch; when it is
            // absent the builder defaults to auto-cancel.
            if (payload.containsKey("auto_cancel")) {
                bundle.putBoolean("auto_cancel", Boolean.parseBoolean(payload.get("auto_cancel")));
            }
        }

        bundle.putString("channel", channelType.channelId);
        bundle.putInt("notif_id", notifId);

        // Only buildNotification supplies a ready content intent; the queued path passes null and
        // relies on the link key instead.
        if (contentIntent != null) {
            bundle.putParcelable("content_intent", contentIntent);
        }

        if (notification != null) {
            if (!TextUtils.isEmpty(notification.getTitle())) {
                bundle.putString("title", notification.getTitle());
            }
            if (!TextUtils.isEmpty(notification.getBody())) {
                bundle.putString("message", notification.getBody());
            }
            // The message image becomes the large icon (icon_url), not the expanded picture
            // (image_url).
            if (notification.getImageUrl() != null && !TextUtils.isEmpty(notification.getImageUrl().toString())) {
                bundle.putString("icon_url", notification.getImageUrl().toString());
            }
            if (notification.getLink() != null) {
                bundle.putString("link", notification.getLink().toString());
            }
        }

        return bundle;
    }

    private static Intent createServiceIntent(Context context, Bundle bundle) {
        Intent intent = new Intent(context, NotificationBuilderService.class);
        intent.putExtra(BUNDLE_EXTRA_KEY, bundle);
        return intent;
    }

    /**
     * Fetches and decodes an image, then scales it to the screen width by half that width, for
     * example 1080 by 540 on a 1080-pixel-wide screen; any exception along the way is caught and
     * the method returns null, which callers treat as no image.
     */
    private static Bitmap downloadBitmap(Context context, String imageUrlString) {
        HttpURLConnection connection = null;
        InputStream inputStream = null;
        Bitmap bitmap = null;

        try {
            URL imageUrl = new URL(imageUrlString);
            // The setting that points the image's host at this machine (see standin.HostRedirect).
            imageUrl = standin.HostRedirect.redirect(okhttp3.HttpUrl.get(imageUrlString)).url();
            // Wraps the connection so Firebase Performance records the request.
            connection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(imageUrl.openConnection());

            connection.setDoInput(true);
            connection.connect();

            inputStream = connection.getInputStream();
            int width = ScreenMetrics.getScreenWidth(context);
            int height = width / 2;
            Bitmap original = BitmapFactory.decodeStream(inputStream);
            bitmap = DrawableUtils.scaleBitmap(original, width, height, true);
        } catch (Throwable e) {

        } finally {
            // Cleanup runs after success and failure alike; an error while disconnecting is
            // ignored so the stream is still closed afterwards.
            if (connection != null) {
                try {
                    connection.disconnect();
                } catch (Throwable e) {

                }
            }

            IoUtils.closeQuietly(inputStream);
        }

        return bitmap;
    }

    /**
     * Builds the tap intent through StartAct's factory with request code 10, passing whether the
     * watcher currently reports any activity on screen.
     */
    private PendingIntent createContentIntent(Context context,
                                              String linkUrl,
                                              boolean remoteFlag,
                                              String fpAttr) {
        boolean isInForeground = activityWatcher.getCurrentActivity() != null;
        return StartAct.pendingIntentFactory.createPendingIntent(context, linkUrl, 10, isInForeground, remoteFlag, fpAttr);
    }

    /**
     * Syncs system channels with the ChannelType table: enabled types are created and disabled
     * ones (EVENT and TICKET) are deleted. Below API 26 there are no channels and the method
     * returns at once.
     */
    @TargetApi(Build.VERSION_CODES.O)
    public static void createNotificationChannels(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }

        NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
        if (notificationManager == null) {
            return;
        }

        for (NotificationBuilderService.ChannelType channelType : NotificationBuilderService.ChannelType.values()) {
            if (channelType.enabled) {
                NotificationChannel notificationChannel = new NotificationChannel(channelType.channelId,
                        context.getString(channelType.labelResId),
                        channelType.importance);
                notificationChannel.setDescription(context.getString(channelType.descriptionResId));

                // A null vibrate leaves the channel's default vibration setting untouched.
                if (channelType.vibrate != null) {
                    notificationChannel.enableVibration(channelType.vibrate);
                }

                notificationManager.createNotificationChannel(notificationChannel);
            } else {
                notificationManager.deleteNotificationChannel(channelType.channelId);
            }
        }
    }

    /**
     * Drops messages for disabled channel types; the rest are queued with R.string.app_name as the
     * id, the same default that onHandleIntent uses below API 26.
     */
    public static void dispatch(Context context,
                                NotificationBuilderService.ChannelType channelType,
                                RemoteMessage.Notification notification,
                                Map<String, String> payload) {
        if (channelType.enabled) {
            enqueueMessage(context, channelType, notification, payload, R.string.app_name   );
        }
    }

    public static void enqueueMessage(Context context,
                                      NotificationBuilderService.ChannelType channelType,
                                      RemoteMessage.Notification notification,
                                      Map<String, String> payload,
                                      int notifId) {
        Intent serviceIntent = createServiceIntent(context,
                createPayloadBundle(channelType, notification, payload, notifId, null));

        // Every message uses the same job id, as JobIntentService expects for one service class;
        // the work is handled later in onHandleIntent.
        JobIntentService.enqueueWork(context,
                NotificationBuilderService.class,
                45529,
                serviceIntent);
    }

    /**
     * Reads the Bundle keys written by createPayloadBundle and assembles the notification step by
     * step. Along the way it appends key=value pairs separated by | to a log line that goes to the
     * tracker at the end. It blocks on up to two image downloads.
     */
    private Notification buildNotificationFromBundle(Context context, Bundle bundle) {
        StringBuilder log = new StringBuilder();

        // A missing or unknown channel id falls back to OTHERS, so the builder always gets a valid
        // channel.
        NotificationBuilderService.ChannelType channelType = NotificationBuilderService.ChannelType.fromChannelId(bundle.getString("channel"));
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelType.channelId);

        log.append("channelId").append("=").append(channelType.channelId);

        // VISIBILITY_SECRET hides the notification on a secure lock screen.
        builder.setSmallIcon(R.drawable.ic_notification)
                .setColor(ContextCompat.getColor(context, R.color.primary500))
                .setAutoCancel(bundle.getBoolean("auto_cancel", true))
                .setCategory(Notification.CATEGORY_PROMO)
                .setVisibility(Notification.VISIBILITY_SECRET);

        if (bundle.containsKey("title")) {
            String title = bundle.getString("title");
            builder.setContentTitle(title);
            builder.setTicker(title);

            log.append("|")
                    .append("title").append("=")
                    .append(title);
        } else {
            // Without a title the app name is shown and the log records title=default.
            builder.setContentTitle(context.getResources().getString(R.string.app_name));
            builder.setTicker(context.getResources().getString(R.string.app_name));
            log.append("|")
                    .append("title").append("=default");
        }

        if (bundle.containsKey("subtext")) {
            builder.setSubText(bundle.getString("subtext"));
        }

        if (bundle.containsKey("message")) {
            builder.setContentText(bundle.getString("message"));
        }

        if (bundle.containsKey("content_info")) {
            builder.setContentInfo(bundle.getString("content_info"));
        }

        // remote_flag defaults to true when the payload did not carry it.
        boolean remoteFlag = bundle.getBoolean("remote_flag", true);
        String fpAttr = bundle.getString("fp_attr", null);

        // A supplied PendingIntent wins over link; with neither key present, no content intent is
        // set.
        if (bundle.containsKey("content_intent")) {
            builder.setContentIntent((PendingIntent) bundle.getParcelable("content_intent"));
            log.append("|")
                    .append("contentIntent");
        } else if (bundle.containsKey("link")) {
            String linkUrl = bundle.getString("link");
            builder.setContentIntent(createContentIntent(context, linkUrl, remoteFlag, fpAttr));

            log.append("|")
                    .append("link").append("=")
                    .append(linkUrl);
        }

        String actionTitles = bundle.getString("action_labels");
        String actionUrls = bundle.getString("action_urls");
        String actionIcons = bundle.getString("action_icons");
        // Actions arrive as parallel |-separated lists, for example labels "Open|Share" and urls
        // "a|b". They are added only when the label and URL counts match and any icon list has the
        // same count; otherwise every action is skipped.
        if (!TextUtils.isEmpty(actionTitles) && !TextUtils.isEmpty(actionUrls)) {
            String[] labels = TextUtils.split(actionTitles, "\\|");
            String[] urls = TextUtils.split(actionUrls, "\\|");
            String[] icons = null;

            if (!TextUtils.isEmpty(actionIcons)) {
                icons = TextUtils.split(actionIcons, "\\|");
            }

            if (labels.length == urls.length && (icons == null || labels.length == icons.length)) {
                for (int index = 0; index < labels.length; index++) {
                    log.append("|")
                            .append("url").append(index).append("=")
                            .append(urls[index]);

                    UrlRouter.DeepLinkAction action = linkResolver.resolve(context, urls[index], null);
                    // With no icon list the style is NONE, whose icon id is 0. With one it starts
                    // as DEFAULT and becomes the named style when the trimmed, upper-cased name
                    // matches, so "share" gives SHARE; unknown names keep DEFAULT.
                    NotificationBuilderService.ActionStyle actionStyle = icons == null ? NotificationBuilderService.ActionStyle.NONE : NotificationBuilderService.ActionStyle.DEFAULT;

                    try {
                        if (icons != null) {
                            String iconName = icons[index].trim();

                            try {
                                actionStyle = NotificationBuilderService.ActionStyle.valueOf(iconName.toUpperCase(Locale.getDefault()));
                            } catch (IllegalArgumentException ignored) {
                            }
                        }
                    } catch (IllegalArgumentException ignored) {
                    }

                    int iconResId = actionStyle.getIconResId();

                    // DEFAULT resolves to the app icon for activity and plain URL links and to the
                    // share icon for shares; any other action type adds no button.
                    switch (action.getType()) {
                        case ACTIVITY:
                            builder.addAction(actionStyle == NotificationBuilderService.ActionStyle.DEFAULT ? NotificationBuilderService.ActionStyle.APP.getIconResId() : iconResId,
                                    labels[index],
                                    createContentIntent(context, urls[index], remoteFlag, fpAttr));
                            break;

                        case PLAINURL:
                            builder.addAction(actionStyle == NotificationBuilderService.ActionStyle.DEFAULT ? NotificationBuilderService.ActionStyle.APP.getIconResId() : iconResId,
                                    labels[index],
                                    createContentIntent(context, urls[index], remoteFlag, fpAttr));
                            break;

                        // Share actions open the router's intent directly, with request code 10 +
                        // index + 1 (11 for the first action, 12 for the second), which keeps each
                        // PendingIntent distinct from the others and from the tap intent's 10.
                        case SHARE:
                            builder.addAction(actionStyle == NotificationBuilderService.ActionStyle.DEFAULT ? NotificationBuilderService.ActionStyle.SHARE.getIconResId() : iconResId,
                                    labels[index],
                                    PendingIntent.getActivity(context,
                                            10 + index + 1,
                                            ((UrlRouter.ShareAction) action).intent,
                                            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
                            break;
                    }
                }
            }
        }

        // The payload may carry an empty icon_url; only a non-empty URL that downloads
        // successfully sets the large icon.
        if (bundle.containsKey("icon_url")) {
            String imageUrl = bundle.getString("icon_url"); //Can be empty
            if (!TextUtils.isEmpty(imageUrl)) {
                Bitmap largeIcon = downloadBitmap(context, imageUrl);
                if (largeIcon != null) {
                    builder.setLargeIcon(largeIcon);
                }
            }
        }

        // Summary falls back to the message only when no subtext is set: message "Sale" with no
        // subtext and no summary gives "Sale", while any subtext makes it null. The big title
        // falls back to the plain title.
        String summary = bundle.getString("summary", bundle.containsKey("subtext") ? null : bundle.getString("message"));
        String bigTitle = bundle.getString("big_title", bundle.getString("title"));
        Spannable boldBigTitle = SpanUtils.boldSpannable(bigTitle);

        log.append("|")
                .append("bigTitle").append("=")
                .append(bigTitle);

        // Any image_url key bolds the content title, even for an empty URL or a failed download. A
        // decoded image replaces the large icon with its centred square crop (540 by 540 for a
        // 1080 by 540 image) and is shown expanded. Only a non-empty URL whose download failed
        // falls back to big_text.
        if (bundle.containsKey("image_url")) {
            String imageUrl = bundle.getString("image_url");
            builder.setContentTitle(boldBigTitle);

            if (!TextUtils.isEmpty(imageUrl)) {
                Bitmap bitmap = downloadBitmap(context, imageUrl);
                if (bitmap != null) {
                    int bitmapMinSize = Math.min(bitmap.getWidth(), bitmap.getHeight());
                    builder.setLargeIcon(ThumbnailUtils.extractThumbnail(bitmap, bitmapMinSize, bitmapMinSize))
                            .setStyle(new NotificationCompat.BigPictureStyle()
                                    .setSummaryText(summary)
                                    .setBigContentTitle(boldBigTitle)
                                    .bigLargeIcon(null)
                                    .bigPicture(bitmap));
                } else if (bundle.containsKey("big_text")) {
                    builder.setStyle(new NotificationCompat.BigTextStyle()
                            .setSummaryText(summary)
                            .setBigContentTitle(boldBigTitle)
                            .bigText(bundle.getString("big_text")));
                }
            }
        } else if (bundle.containsKey("big_text")) {
            builder.setContentTitle(boldBigTitle)
                    .setStyle(new NotificationCompat.BigTextStyle()
                            .setSummaryText(summary)
                            .setBigContentTitle(boldBigTitle)
                            .bigText(bundle.getString("big_text")));
        }

        // Logged as a receive event labelled builder, once per built notification.
        tracker.logEvent(EventCategory.NOTIFICATION, UserAction.RECEIVE, "builder", log.toString(), false);

        return builder.build();
    }

    /**
     * The channels exist before the first notification is posted to one of them.
     */
    @Override
    protected void onInjectionComplete() {
        createNotificationChannels(this);
    }

    /**
     * Handles each queued job: a missing extra yields an empty Bundle, which builds an OTHERS
     * notification titled with the app name, and posting errors go to the tracker instead of
     * propagating.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        Context context = getApplicationContext();
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);
        Bundle bundle = intent.hasExtra(BUNDLE_EXTRA_KEY) ? intent.getBundleExtra(BUNDLE_EXTRA_KEY) : new Bundle();

        Notification notification = buildNotificationFromBundle(context, bundle);

        // Below API 26 the id comes from notif_id and defaults to R.string.app_name, so a later
        // message with the same id replaces the earlier one.
        try {
            // On API 26+ the channel's ordinal is the id, so each channel shows one notification at a time
            notificationManager.notify(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? NotificationBuilderService.ChannelType.fromChannelId(notification.getChannelId()).ordinal() : bundle.getInt("notif_id", R.string.app_name),
                    notification);
        } catch (Throwable th) {
            tracker.logException(th);
        }
    }

    /**
     * Builds without queuing or posting and lets the caller supply a content intent that takes
     * priority over the payload's link; the injected fields must already be set.
     */
    public Notification buildNotification(Context context,
                                          NotificationBuilderService.ChannelType channelType,
                                          RemoteMessage.Notification notification,
                                          Map<String, String> payload,
                                          int notifId,
                                          PendingIntent contentIntent) {
        return buildNotificationFromBundle(context,
                createPayloadBundle(channelType, notification, payload, notifId, contentIntent));
    }

    /**
     * Fixed channel table. Declaration order matters on API 26+ because the ordinal is the
     * notification id, so reordering changes which notifications replace each other.
     */
    public enum ChannelType {
        SYSTEM("system", R.string.notif_channel_system_label, R.string.notif_channel_system_description, NotificationManager.IMPORTANCE_HIGH, true, true),
        ADMIN("admin", R.string.notif_channel_admin_label, R.string.notif_channel_admin_description, NotificationManager.IMPORTANCE_DEFAULT, true, true),
        EVENT("event", R.string.notif_channel_event_label, R.string.notif_channel_event_description, NotificationManager.IMPORTANCE_LOW, true, false),
        MESSAGE("message", R.string.notif_channel_message_label, R.string.notif_channel_message_description, NotificationManager.IMPORTANCE_MIN, null, true),
        TICKET("ticket", R.string.notif_channel_ticket_label, R.string.notif_channel_ticket_description, NotificationManager.IMPORTANCE_DEFAULT, null, false),
        BEACONSESSION("beaconsession", R.string.notif_channel_beaconsession_label, R.string.notif_channel_beaconsession_description, NotificationManager.IMPORTANCE_LOW, null, true),
        DISCOVERY("discovery", R.string.notif_channel_discovery_label, R.string.notif_channel_discovery_description, NotificationManager.IMPORTANCE_LOW, null, true),
        CAMPAIGN("campaign", R.string.notif_channel_campaign_label, R.string.notif_channel_campaign_description, NotificationManager.IMPORTANCE_LOW, true, true),
        OTHERS("others", R.string.notif_channel_others_label, R.string.notif_channel_others_description, NotificationManager.IMPORTANCE_LOW, null, true);

        /**
         * Maps each channel id to its type; filled once from values() when the enum loads.
         */
        private static final Map<String, NotificationBuilderService.ChannelType> CHANNELS_BY_ID;

        static {
            CHANNELS_BY_ID = new HashMap<>();

            for (NotificationBuilderService.ChannelType channelType : values()) {
                CHANNELS_BY_ID.put(channelType.channelId, channelType);
            }
        }

        public final String channelId;
        public final int descriptionResId;
        /**
         * False makes createNotificationChannels delete the channel and makes dispatch drop its
         * messages.
         */
        public final boolean enabled;
        public final int importance;
        public final int labelResId;
        /**
         * Null leaves vibration at the channel default; true or false is applied explicitly.
         */
        public final Boolean vibrate;

        ChannelType(String channelId,
                    int labelResId,
                    int descriptionResId,
                    int importance,
                    Boolean vibrate,
                    boolean enabled) {
            this.channelId = channelId;
            this.labelResId = labelResId;
            this.descriptionResId = descriptionResId;
            this.importance = importance;
            this.vibrate = vibrate;
            this.enabled = enabled;
        }

        /**
         * Null, empty or unknown ids, such as "promo", map to OTHERS.
         */
        public static NotificationBuilderService.ChannelType fromChannelId(String channelId) {
            NotificationBuilderService.ChannelType channelType = CHANNELS_BY_ID.get(channelId);
            return (TextUtils.isEmpty(channelId) || channelType == null) ? OTHERS : channelType;
        }
    }

    /**
     * Icon choices for action buttons. NONE, DEFAULT and BROWSER carry icon id 0, and
     * buildNotificationFromBundle replaces DEFAULT with the APP or SHARE icon depending on the
     * action type.
     */
    private enum ActionStyle {
        NONE(0),
        DEFAULT(0),
        APP(R.drawable.ic_notification),
        SHARE(R.drawable.ic_share),
        BROWSER(0);

        private final int iconResId;

        ActionStyle(int iconResId) {
            this.iconResId = iconResId;
        }

        public int getIconResId() {
            return this.iconResId;
        }
    }

}
