/*
 * Turns a push payload, an optional RemoteMessage.Notification plus a string data map, into a
 * system notification. buildBundle filters the payload into a Bundle. enqueue wraps that Bundle in
 * an intent for this JobIntentService, whose onHandleWork builds and posts the notification in the
 * background. buildNotification builds from the same kind of Bundle on the calling thread and
 * returns the notification without posting it. Building can download the large icon and the big
 * picture over HTTP. createChannels registers every Channel on Android O and later.
 */
package ht.spotlig.rakutenchk.service;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.JobIntentService;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.google.firebase.messaging.RemoteMessage;

import ht.spotlig.lib.io.IoUtils;
import ht.spotlig.lib.util.BitmapUtils;
import ht.spotlig.lib.util.DisplayUtils;
import ht.spotlig.rakutenchk.R;
import ht.spotlig.rakutenchk.StartAct;
import ht.spotlig.rcheck.internal.base.ComponentProvider;
import ht.spotlig.rcheck.monitoring.Analytics;
import ht.spotlig.rcheck.routing.LinkRouter;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class NotificationBuilderService extends JobIntentService {

	/**
	 * Whitelist of data keys copied into the Bundle as strings. Any other key is dropped, except
	 * auto_cancel and channel, which buildBundle handles separately.
	 */
	private static final Collection<String> SUPPORTED_KEYS = new ArrayList<String>() {{
		add("title");
		add("subtext");
        add("message");
		add("link");

		add("content_info");

		add("icon_url");

		add("big_title");
		add("big_text");
		add("summary");

		add("image_url");

		add("action_labels");
		add("action_urls");
		add("action_icons");

        add("fp_attr");

		add("remote_flag");
    }};

	@TargetApi(Build.VERSION_CODES.O)
	public static void createChannels(Context context) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
			if (null != notificationManager) {
				for (Channel channel : Channel.values()) {
					NotificationChannel notificationChannel = new NotificationChannel(channel.id, context.getString(channel.labelRes), channel.importance);
					notificationChannel.setDescription(context.getString(channel.descriptionRes));
					if (null != channel.vibrate)
						notificationChannel.enableVibration(channel.vibrate);
					notificationManager.createNotificationChannel(notificationChannel);
				}
			}
		}
	}

	/**
	 * Notification channels, each with an id, label and description string resources, an
	 * importance, and an optional vibration flag.
	 */
	public enum Channel {
		SYSTEM(
			"system",
			R.string.notif_channel_system_label,
			R.string.notif_channel_system_description,
			NotificationManager.IMPORTANCE_HIGH,
			true
		),
		ADMIN(
			"admin",
			R.string.notif_channel_admin_label,
			R.string.notif_channel_admin_description,
			NotificationManager.IMPORTANCE_DEFAULT,
			true
		),
		EVENT(
			"event",
			R.string.notif_channel_event_label,
			R.string.notif_channel_event_description,
			NotificationManager.IMPORTANCE_LOW,
			true
		),
		MESSAGE(
			"message",
			R.string.notif_channel_message_label,
			R.string.notif_channel_message_description,
			NotificationManager.IMPORTANCE_MIN,
			null
		),
		TICKET(
			"ticket",
			R.string.notif_channel_ticket_label,
			R.string.notif_channel_ticket_description,
			NotificationManager.IMPORTANCE_DEFAULT,
			null
		),
		BEACONSESSION(
				"beaconsession",
				R.string.notif_channel_beaconsession_label,
				R.string.notif_channel_beaconsession_description,
				NotificationManager.IMPORTANCE_LOW,
				null
		),
        DISCOVERY(
                "discovery",
                R.string.notif_channel_discovery_label,
                R.string.notif_channel_discovery_description,
                NotificationManager.IMPORTANCE_LOW,
                null
        )
		;

		public final String id;
		public final int labelRes, descriptionRes, importance;
		public final Boolean vibrate;

		/**
		 * An empty or unknown name falls back to MESSAGE. For example, "ticket" gives TICKET and
		 * "foo" gives MESSAGE.
		 */
		public static Channel fromName(String name) {
			Channel result = Channel.MESSAGE;
			if (!TextUtils.isEmpty(name) && CHANNELS_BY_ID.containsKey(name)) {
				result = CHANNELS_BY_ID.get(name);
			}
			return result;
		}

		/**
		 * Static fields of an enum initialise after its constants, so values() already holds every
		 * channel when this map is filled.
		 */
		private static final Map<String, Channel> CHANNELS_BY_ID;
		static {
			CHANNELS_BY_ID = new HashMap<>();
			for (Channel channel : Channel.values()) {
				CHANNELS_BY_ID.put(channel.id, channel);
			}
		}

		Channel(String id, int labelRes, int descriptionRes, int importance, Boolean vibrate) {
			this.id = id;
			this.labelRes = labelRes;
			this.descriptionRes = descriptionRes;
			this.importance = importance;
			this.vibrate = vibrate;
		}
	}

    /**
     * Icon choice for an action button, parsed from the action_icons list. An iconRes of 0 means
     * no icon.
     */
    private enum ActionStyle {
        NONE(0), DEFAULT(0), APP(R.drawable.ic_notification), SHARE(R.drawable.ic_share), BROWSER(0);

        private final int iconRes;

        public int getIconRes() {
            return iconRes;
        }

        ActionStyle(int iconRes) {
            this.iconRes = iconRes;
        }
    }

	private static final String BUNDLE_KEY = NotificationBuilderService.class.getSimpleName() + "#BUNDLE";

	public static void enqueue(Context context, Channel explicitChannel, RemoteMessage.Notification notification, Map<String, String> data) {
		// The app_name resource id is used as the notification id.
		enqueueWithId(context, explicitChannel, notification, data, R.string.app_name);
	}

	public static void enqueueWithId(Context context, Channel explicitChannel, RemoteMessage.Notification notification, Map<String, String> data, int id) {
		// The job id is fixed per service class because JobIntentService requires the same id for
		// every enqueue of one service.
		enqueueWork(context, NotificationBuilderService.class, 45529, createIntent(
				context,
				buildBundle(explicitChannel, notification, data, id, null)
		));
	}

	/**
	 * Builds on the calling thread, including any image downloads, and returns the notification
	 * without posting it.
	 */
	public static Notification buildNotification(Context context, Channel explicitChannel, RemoteMessage.Notification notification, Map<String, String> data, int id, PendingIntent pendingIntent) {
		return buildNotificationFromBundle(context, buildBundle(explicitChannel, notification, data, id, pendingIntent));
	}
	
	private static Notification buildNotificationFromBundle(Context context, Bundle extras) {
		Channel channel = Channel.fromName(extras.getString("channel"));
		// A Bundle with no "channel" entry lands on MESSAGE.
		final NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channel.id);
		builder
				.setSmallIcon(R.drawable.ic_notification)
				.setColor(ContextCompat.getColor(context, R.color.primary500))
				.setAutoCancel(extras.getBoolean("auto_cancel", true))
				.setCategory(NotificationCompat.CATEGORY_PROMO)
				.setPriority(Notification.PRIORITY_LOW);
		if (extras.containsKey("title")) {
			final String title = extras.getString("title");
			builder.setContentTitle(title);
			builder.setTicker(title);
		} else {
			builder.setContentTitle(context.getResources().getString(R.string.app_name));
			builder.setTicker(context.getResources().getString(R.string.app_name));
		}
		if (extras.containsKey("subtext")) {
			builder.setSubText(extras.getString("subtext"));
		}
		if (extras.containsKey("message")) {
			builder.setContentText(extras.getString("message"));
		}
		if (extras.containsKey("content_info")) {
			builder.setContentInfo(extras.getString("content_info"));
		}
		
		// Defaults to true when the payload gives no remote_flag. fp_attr is passed on as the
		// final token of every content or action intent.
		final boolean remoteFlag = extras.getBoolean("remote_flag", true);
        String fpAttr = extras.getString("fp_attr", null);
		// A ready pending intent passed to buildNotification takes precedence over building one
		// from "link".
		if (extras.containsKey("content_intent")) {
			builder.setContentIntent((PendingIntent) extras.getParcelable("content_intent"));
		} else if (extras.containsKey("link")) {
			builder.setContentIntent(createContentIntent(context, extras.getString("link"), remoteFlag, fpAttr));
		}
		
		final String actionLabels = extras.getString("action_labels");
		final String actionUrls = extras.getString("action_urls");
		final String actionIcons = extras.getString("action_icons");
		// Actions come from parallel "|"-separated lists. Labels and URLs must have the same
		// count, and icons, when present, that count too, or no actions are added. For example,
		// labels "Open|Share" with two URLs give two buttons.
		if (!TextUtils.isEmpty(actionLabels) && !TextUtils.isEmpty(actionUrls)) {
			final String[] labels = TextUtils.split(actionLabels, "\\|");
			final String[] urls = TextUtils.split(actionUrls, "\\|");
			final String[] icons;
            if (!TextUtils.isEmpty(actionIcons)) {
                icons = TextUtils.split(actionIcons, "\\|");
            } else {
                icons = null;
            }
			if (labels.length == urls.length && (null == icons || labels.length == icons.length)) {
				LinkRouter.UrlAction action;
                int actionIconDrawable;
				for (int i = 0; i < labels.length; i++) {
					action = LinkRouter.resolve(
						context,
						((ComponentProvider) context.getApplicationContext()).getAppComponent().getNavigator(),
						urls[i]
					);

                    // The style is NONE without an icon list and DEFAULT with one. A token such as
                    // "share" maps by upper-casing to an ActionStyle constant, and an unknown
                    // token keeps DEFAULT.
                    ActionStyle actionStyle;
                    if (null == icons) {
                        actionStyle = ActionStyle.NONE;
                    } else {
                        actionStyle = ActionStyle.DEFAULT;
                    }

                    if (null != icons) {
                        try {
                            actionStyle = ActionStyle.valueOf(icons[i].trim().toUpperCase(Locale.getDefault()));
                        } catch (IllegalArgumentException e) {
                            // invalid action style
                        }
                    }

                    actionIconDrawable = actionStyle.getIconRes();

					// DEFAULT picks its icon from the resolved action type. NONE and BROWSER keep
					// icon 0. Action types other than the three handled here add no button.
					switch (action.getType()) {
						case SHARE:
							if (actionStyle == ActionStyle.DEFAULT) {
								actionIconDrawable = ActionStyle.SHARE.getIconRes();
							}

							Intent shareIntent = ((LinkRouter.ShareAction) action).intent;
							builder.addAction(
									actionIconDrawable, labels[i],
									PendingIntent.getActivity(context, i + 10 + 1, shareIntent, PendingIntent.FLAG_UPDATE_CURRENT)
							);
							break;
						case PLAINURL:
						case ACTIVITY:
							if (actionStyle == ActionStyle.DEFAULT) {
								actionIconDrawable = ActionStyle.APP.getIconRes();
							}

							// URL and activity actions go through StartAct, the same way as the
							// notification's own link.
							PendingIntent pendingIntent = createContentIntent(context, urls[i], remoteFlag, fpAttr);
							builder.addAction(
									actionIconDrawable, labels[i],
									pendingIntent
							);
							break;
					}
				}
			}
		}
		
		// A failed download just leaves out the large icon.
		if (extras.containsKey("icon_url")) {
			final String imageUrl = extras.getString("icon_url");
			if (!TextUtils.isEmpty(imageUrl)) {
				final Bitmap bitmap = downloadBitmap(context, imageUrl);
				if (null != bitmap) {
					builder.setLargeIcon(bitmap);
				}
			}
		}

		// Without an explicit summary, the message serves as summary only when there is no
		// subtext. The big title falls back to the title.
		final String summary = extras.getString("summary", !extras.containsKey("subtext") ? extras.getString("message") : null);
		final String bigTitle = extras.getString("big_title", extras.getString("title"));
		// When an image_url is present, the picture style is used if the download succeeds, and
		// big text otherwise. An empty image_url sets no expanded style, even when big_text
		// exists.
		if (extras.containsKey("image_url")) {
			final String imageUrl = extras.getString("image_url");
			if (!TextUtils.isEmpty(imageUrl)) {
				final Bitmap bitmap = downloadBitmap(context, imageUrl);
				if (null != bitmap) {
					builder.setStyle(new NotificationCompat.BigPictureStyle()
							.setSummaryText(summary)
							.setBigContentTitle(bigTitle)
							.bigPicture(bitmap));
				} else if (extras.containsKey("big_text")) {
					builder.setStyle(new NotificationCompat.BigTextStyle()
							.setSummaryText(summary)
							.setBigContentTitle(bigTitle)
							.bigText(extras.getString("big_text")));
				}
			}
		} else if (extras.containsKey("big_text")) {
			builder.setStyle(new NotificationCompat.BigTextStyle()
					.setSummaryText(summary)
					.setBigContentTitle(bigTitle)
					.bigText(extras.getString("big_text")));
		}
		
		return builder.build();
	}
	
	/**
	 * The Bundle is nested under one key so onHandleWork can tell a payload apart from other
	 * intent extras.
	 */
	private static Intent createIntent(Context context, Bundle bundle) {
		final Intent intent = new Intent(context, NotificationBuilderService.class);
		intent.putExtra(BUNDLE_KEY, bundle);
		return intent;
	}

	/**
	 * Data entries go in first. The explicit channel, id, content intent and non-empty
	 * notification fields come after, so title, message, icon and link from the notification
	 * override the same data keys.
	 */
	private static Bundle buildBundle(Channel explicitChannel, RemoteMessage.Notification notification, Map<String, String> data, int id, PendingIntent pendingIntent) {
		final Bundle extras = new Bundle();

		if (null != data) {
			for (Map.Entry<String, String> entry : data.entrySet()) {
				if (SUPPORTED_KEYS.contains(entry.getKey())) {
					extras.putString(entry.getKey(), entry.getValue());
				}
			}

			if (data.containsKey("remote_flag")) {
				// putBoolean replaces the string copied from SUPPORTED_KEYS, because a Bundle
				// keeps one value per key. "true" in any letter case gives true, and anything else
				// gives false.
				extras.putBoolean("remote_flag", Boolean.parseBoolean(data.get("remote_flag")));
			}

            if (data.containsKey("auto_cancel")) {
                extras.putBoolean("auto_cancel", Boolean.parseBoolean(data.get("auto_cancel")));
            }
		}
		
		if (null != explicitChannel) {
			// An explicit channel wins over a "channel" entry in the data.
			extras.putString("channel", explicitChannel.id);
		} else if (null != data && data.containsKey("channel")) {
			extras.putString("channel", data.get("channel"));
		}

		extras.putInt("notif_id", id);

		if (null != pendingIntent) {
			extras.putParcelable("content_intent", pendingIntent);
		}

		if (null != notification) {
			if (!TextUtils.isEmpty(notification.getTitle())) {
				extras.putString("title", notification.getTitle());
			}
			if (!TextUtils.isEmpty(notification.getBody())) {
				extras.putString("message", notification.getBody());
			}
			if (!TextUtils.isEmpty(notification.getIcon())) {
				extras.putString("icon_url", notification.getIcon());
			}
			if (null != notification.getLink()) {
				extras.putString("link", notification.getLink().toString());
			}
		}
		return extras;
	}

	static PendingIntent createContentIntent(Context context, String linkUrl, boolean remote, String finalToken) {
		// Content intents, and the action intents built through this method, share request code
		// 10.
		return StartAct.createPendingIntent(context, linkUrl, 10, remote, finalToken);
	}

	@Override
	protected void onHandleWork(Intent intent) {
		final Context context = getApplicationContext();
		final NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);

		Bundle extras;
		if (intent.hasExtra(BUNDLE_KEY)) {
			extras = intent.getBundleExtra(BUNDLE_KEY);
		} else {
			extras = new Bundle();
		}

		final Notification notification = buildNotificationFromBundle(context, extras);
		try {
			int id;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				// On O and later, the channel's ordinal is the id, so a new notification on a
				// channel replaces the previous one there; for example, EVENT gives 2. Earlier
				// versions use notif_id, which defaults to the app_name resource id.
				id = Channel.fromName(notification.getChannelId()).ordinal();
			} else {
				id = extras.getInt("notif_id", R.string.app_name);
			}
			notificationManager.notify(id, notification);
		} catch (Throwable t) {
			Analytics.logException(t);
		}
	}
	
	/**
	 * Returns null on any failure, including a bad URL, a network error or a failed decode. A
	 * decoded image is passed to BitmapUtils.scaleBitmap with the screen width and half of it as
	 * the target size; for example, a screen width of 1080 gives 1080×540.
	 */
	private static Bitmap downloadBitmap(Context context, String address) {
		Bitmap result;
		HttpURLConnection connection = null;
		InputStream inputStream = null;
		try {
			connection = (HttpURLConnection) new URL(address).openConnection();
			connection.setDoInput(true);
			connection.connect();
			inputStream = connection.getInputStream();

			int screenWidth = DisplayUtils.getScreenWidth(context);
			int screenHeight = screenWidth / 2;
			final Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
			result = BitmapUtils.scaleBitmap(bitmap, screenWidth, screenHeight, true);
		} catch (Throwable t) {
			result = null;
		} finally {
			// The connection and the stream are released on success and on failure alike, and
			// errors while closing are ignored.
			if (null != connection) {
				try {
					connection.disconnect();
				} catch (Throwable t) {
					// DISREGARD
				}
			}
			
			IoUtils.closeQuietly(inputStream);
		}
		return result;
	}
}
