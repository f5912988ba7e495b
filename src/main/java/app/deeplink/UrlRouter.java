/*
 * Turns a url string into a DeepLinkAction that a caller runs later against a context. resolve
 * parses the string, and resolveUri picks a branch by scheme: tel, mailto, intent, store and web
 * urls, or the app's own scheme, whose host and path are matched by prefix against string
 * resources to choose an in-app screen. Most branches only build intents through the injected
 * IntentFactory. Several also act while resolving: they track the trigger, store a nearby filter
 * in prefs, refresh the nearby cache, subscribe to messaging topics or start a service.
 * toSchemeUrl gives bare paths the app scheme. The nested action classes hold the prepared intents
 * and start them only when execute is called.
 */
package app.deeplink;

import android.app.Activity;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.MailTo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.model.LatLng;
import com.google.firebase.messaging.FirebaseMessaging;
import com.valvilio.check.lib.monitoring.analytics.TriggerPoint;

import org.jetbrains.annotations.NotNull;

import events.Loggable;
import events.Tracker;
import ht.spotlig.rakutenchk.R;
import ht.spotlig.rcheck.app.internal.main.presenter.MainScreenPresenter;
import ht.spotlig.rcheck.feature.campaigns.internal.campaigns.presenter.CampaignsPresenter;
import ht.spotlig.rcheck.feature.dual.dual.EvnoRaSessionService;
import ht.spotlig.rcheck.feature.history.internal.history.presenter.CyneTecPresenter;
import ht.spotlig.rcheck.feature.map.internal.map.presenter.MapPresenter;
import ht.spotlig.rcheck.feature.messagedetails.internal.messagedetails.presenter.MessageDetailsPresenter;
import ht.spotlig.rcheck.feature.messages.internal.messages.presenter.MessagesPresenter;
import ht.spotlig.rcheck.feature.nearby.nearby.internal.nearby.presenter.NearbyPlacesPresenter;
import ht.spotlig.rcheck.feature.settings.settings.SettingsAct;
import ht.spotlig.rcheck.feature.storedet.storedet.StoreDetAct;
import ht.spotlig.rcheck.lib.base.internal.manager.RPrefsModule;
import ht.spotlig.rcheck.lib.web.web.WebWindow;
import navigation.IntentFactory;
import app.launcher.AppIntents;
import store.MessageStore;
import nearby.cache.NearbyStoreCache;
import navigation.NavTab;
import store.StoreUtils;
import analytics.AnalyticsTracker;
import account.Analytics;

import java.net.URISyntaxException;
import java.util.Locale;
import java.util.Map;

/**
 * Router for url based "deep links" to the internal application resources
 */
public final class UrlRouter {
    /**
     * Logs parse failures here and is handed to each action that launches an intent, so failed
     * launches are logged the same way.
     */
    private final Loggable logger;
    /**
     * Used only through trackTrigger.
     */
    private final Tracker tracker;
    /**
     * Builds in-app screen intents keyed by a string resource id plus presenter parameters.
     */
    private final IntentFactory intentFactory;
    /**
     * Written only by the nearby branch, which stores the requested show filter.
     */
    private final RPrefsModule prefs;

    /**
     * Instances are created through UrlRouterFactory.newInstance in the same package.
     */
    protected UrlRouter(Loggable logger, Tracker tracker, IntentFactory intentFactory, RPrefsModule prefs) {
        this.logger = logger;
        this.tracker = tracker;
        this.intentFactory = intentFactory;
        this.prefs = prefs;
    }





    /**
     * A null trigger means the link was not followed from a tracked point, so nothing is recorded.
     */
    private void trackTrigger(@Nullable TriggerPoint trigger) {
        if (trigger != null) {
            tracker.trackPoint(trigger);
        }
    }

    /**
     * Returns orDefault for null or empty text and for text Float.valueOf rejects, logging the
     * rejection; "12.5" gives 12.5, while "abc" is logged and gives orDefault.
     */
    private float parseFloatOr(@Nullable String value, float orDefault) {
        float result = orDefault;
        if (!TextUtils.isEmpty(value)) {
            try {
                result = Float.valueOf(value);
            } catch (NumberFormatException e) {
                logger.logException(e);
            }
        }
        return result;
    }

    /**
     * Long.MIN_VALUE marks an absent or unparseable id, and callers compare against it to choose a
     * branch; "42" gives 42, and null or "x" gives Long.MIN_VALUE.
     */
    private long parseLongOrMin(@Nullable String value) {
        long id = Long.MIN_VALUE;
        if (!TextUtils.isEmpty(value)) {
            try {
                id = Long.parseLong(value);
            } catch (NumberFormatException e) {
                logger.logException(e);
            }
        }
        return id;
    }

    /**
     * Converts the input string url to the scheme url starting with the SCHEME_BASE
     *
     * @param context context to access resources
     * @param url     input url or direct web url
     * @return the scheme based url, that starts with the SCHEME_BASE
     */
    public String toSchemeUrl(Context context, String url) {
        // Null or empty input gives null rather than a url made only of the scheme.
        if (TextUtils.isEmpty(url)) {
            return null;
        } else if (url.startsWith("play.google.com")) {
            // A scheme-less store host gets https so that Uri.parse sees a scheme and the store
            // host.
            return "https://" + url;
        } else if (url.startsWith("tel") || url.startsWith("mailto") || url.startsWith("intent") ||
                url.startsWith("market") || url.startsWith("http")) {
            // These are plain prefix tests on the raw text, and matching urls pass through
            // unchanged.
            return url;
        }
        // Any other text is treated as an app path: "store/open?id=5" becomes the scheme_base
        // string followed by "://store/open?id=5", whose host "store" and path "open" later form
        // cleanUrl. The locale does not change %s output.
        return String.format(Locale.getDefault(), "%s://%s", context.getString(R.string.scheme_base), url);
    }

    /**
     * Performs the mapping from in-app promo url to the local resource.
     *
     * @param context       application context to access resources
     * @param rawUrl        full url with scheme and all parameters
     * @param fromTrigger   optional trigger point that was "clicked" to follow the url
     * @return the action for the url passed in arguments
     */
    public DeepLinkAction resolve(Context context, @Nullable String rawUrl ,
                                  @Nullable TriggerPoint fromTrigger) {
        // A null rawUrl becomes a null uri, which resolveUri turns into a NoOpAction.
        Uri uri = (rawUrl != null)? Uri.parse(rawUrl) : null;
        return resolveUri(context, uri, fromTrigger);
    }

    private DeepLinkAction resolveUri(@NotNull Context context,
                                     @Nullable Uri uri,
                                     @Nullable TriggerPoint fromTrigger) {
        // A url without a scheme, such as a bare "store/open", is not routed, so bare paths must
        // pass through toSchemeUrl first.
        if (uri == null || uri.getScheme() == null) {
            return new NoOpAction();
        }

        // Every app-scheme comparison below reads its prefix from these resources.
        final Resources resources = context.getResources();

        if ("tel".equals(uri.getScheme())) {
            // ACTION_DIAL only fills in the number in the dialer, so no call permission is
            // involved.
            trackTrigger(fromTrigger);
            // dial the phone number by default
            return new ActivityAction(logger, new Intent(Intent.ACTION_DIAL, uri));
        } else if ("mailto".equals(uri.getScheme())) {
            trackTrigger(fromTrigger);
            // MailTo.parse splits the mailto url into recipient, cc, subject and body.
            MailTo mailTo = MailTo.parse(uri.toString());
            Intent email = new Intent(Intent.ACTION_SEND);
            email.putExtra(Intent.EXTRA_EMAIL, new String[]{mailTo.getTo()});
            email.putExtra(Intent.EXTRA_TEXT, mailTo.getBody());
            email.putExtra(Intent.EXTRA_SUBJECT, mailTo.getSubject());
            // The CC extra is a one-element array only when the url names a cc; otherwise the
            // extra is set to null.
            email.putExtra(Intent.EXTRA_CC, mailTo.getCc() != null ? new String[]{mailTo.getCc()} : null);
            // Declaring the content as a mail message lets email clients match the send intent.
            email.setType("message/rfc822");
            return new ActivityAction(logger, email);
        } else if ("intent".equals(uri.getScheme())) {
            Intent search;
            try {
                // A malformed intent url yields a NoOpAction and records no trigger.
                search = Intent.parseUri(uri.toString(), Intent.URI_INTENT_SCHEME);
            } catch (URISyntaxException e) {
                return new NoOpAction();
            }
            // only let the intent reach activities that accept browsable links
            search.addCategory(Intent.CATEGORY_BROWSABLE);
            // With component and selector cleared, resolution goes by action, data and categories
            // rather than by a class named inside the url.
            search.setComponent(null);
            search.setSelector(null);
            // The uri grant flags are removed, so launching this intent passes on no read or write
            // access to uris.
            search.setFlags(search.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                    | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                    | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                    | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
            // MATCH_DEFAULT_ONLY considers only activities with CATEGORY_DEFAULT, as startActivity
            // does. The trigger is tracked only when such an activity exists.
            if (context.getPackageManager().resolveActivity(search, PackageManager.MATCH_DEFAULT_ONLY) != null) {
                trackTrigger(fromTrigger);
                // an installed activity can handle the intent
                return new ActivityAction(logger, search);
            } else {
                // fall back to the url given in the intent, if any
                String fallbackUrl = search.getStringExtra("browser_fallback_url");
                // The fallback url goes back through resolve and is routed like any other link, so
                // its branch decides whether the trigger is tracked.
                if (!TextUtils.isEmpty(fallbackUrl)) {
                    return resolve(context, fallbackUrl, fromTrigger);
                }
                return new NoOpAction();
            }
        } else if ("play.google.com".equals(uri.getHost()) || "market".equals(uri.getScheme())) {
            // This test runs before the http branch, so https links on the store host open through
            // ACTION_VIEW instead of WebWindow.
            trackTrigger(fromTrigger);
            Intent marketIntent = new Intent(Intent.ACTION_VIEW, uri);
            return new ActivityAction(logger, marketIntent);
        } else if ("http".equals(uri.getScheme()) || "https".equals(uri.getScheme())) {
            // The trigger is not tracked here; WebAction hands it to WebWindow.launchFromIntent
            // when executed.
            return new WebAction(logger, context, uri.toString(), fromTrigger);
        } else if (resources.getString(R.string.scheme_base).equals(uri.getScheme())) {
            // For a link with host "store" and path "/open/12", cleanUrl is "store/open/12"; the
            // query is read separately, and a link with no path gives "store/".
            String cleanUrl = uri.getHost() + "/" + TextUtils.join("/", uri.getPathSegments());
            // Branches are tried in order with startsWith, so a resource that is a prefix of a
            // later one captures that later one's links, and reordering changes routing.
            if (cleanUrl.startsWith(resources.getString(R.string.scheme_back))) {
                return new CloseAction();
            } else if (cleanUrl.startsWith(resources.getString(R.string.scheme_open_store))) {
                // A missing or unparseable id yields Long.MIN_VALUE from parseLongOrMin.
                long storeId = parseLongOrMin(uri.getQueryParameter("id"));
                long promotionId = parseLongOrMin(uri.getQueryParameter("promo_id"));
                Intent i;
                // "?id=12&promo_id=7" opens store 12 with promotion 7, "?id=12&promo_id=x" logs
                // the parse failure and opens store 12 alone, and no id at all opens the main
                // screen.
                if (storeId == Long.MIN_VALUE) {
                    i = mainIntent(context);
                } else if (promotionId == Long.MIN_VALUE) {
                    i = StoreDetAct.Companion.createIntent(context, storeId);
                } else {
                    i = StoreDetAct.Companion.createIntentWithPromotion(context, storeId, promotionId);
                }
                return new ActivityAction(logger, i);
            } else if (cleanUrl.startsWith(resources.getString(R.string.scheme_open_map))) {
                // 1000 is outside the valid range, so a missing value leads to the plain map
                float latitude = parseFloatOr(uri.getQueryParameter("latitude"), 1000);
                // With a latitude of 35.6 and no longitude, longitude stays 1000, fails the range
                // test, and the plain map opens.
                float longitude = parseFloatOr(uri.getQueryParameter("longitude"), 1000);
                Intent i;
                // A NaN parsed from the text fails both comparisons, so it also opens the plain
                // map.
                if ((Math.abs(latitude) <= 90) && // make sure we have valid coordinates
                        (Math.abs(longitude) <= 180)) { // reject invalid values
                    MapPresenter.Parameters params = MapPresenter.Parameters.create()
                            .setInitCoords(new LatLng(latitude, longitude));
                    // The map intent is keyed by the same scheme_open_map resource that matched
                    // the link.
                    i = intentFactory.createIntent(R.string.scheme_open_map, context, params);
                } else {  // open the map without initial coordinates
                    i = intentFactory.createIntent(R.string.scheme_open_map, context, MapPresenter.Parameters.create());
                }
                return new ActivityAction(logger, i);
            } else if (cleanUrl.startsWith(resources.getString(R.string.scheme_open_missions))) {
                // mission links are not handled
            } else if (cleanUrl.startsWith(resources.getString(R.string.scheme_open_campaigns))) {
                // The campaign id is optional: without it the campaigns tab opens with no campaign
                // selected.
                long campaignId = parseLongOrMin(uri.getQueryParameter("campaign_id"));
                CampaignsPresenter.Parameters campaignsParam = (campaignId != Long.MIN_VALUE) ?
                        new CampaignsPresenter.Parameters(campaignId) : null;
                MainScreenPresenter.Parameters params =
                        new MainScreenPresenter.Parameters(NavTab.CAMPAIGNS, campaignsParam);
                // Target and origin are both main-screen intents; origin carries default
                // parameters and travels as the action's fallbackIntent.
                Intent main = intentFactory.createIntent(R.string.scheme_open_main, context, params);
                Intent origin = intentFactory.createIntent(R.string.scheme_open_main, context, new MainScreenPresenter.Parameters());
                return new ActivityAction(logger, main, origin);
            } else if (cleanUrl.startsWith(resources.getString(R.string.scheme_open_nearby))) {
                // The cache refresh happens during resolve, before and regardless of any execute
                // call.
                NearbyStoreCache.getInstance().refreshAll();
                String type = uri.getQueryParameter("type");
                String status = uri.getQueryParameter("status");
                // Missing or unmatched query values fall back to STORES and AVAILABLE, the
                // defaults passed to fromLabel and fromValue.
                StoreUtils.ViewType viewType = StoreUtils.ViewType.fromLabel(type, StoreUtils.ViewType.STORES);
                RPrefsModule.ShowFilter showFilter = RPrefsModule.ShowFilter.fromValue(status, RPrefsModule.ShowFilter.AVAILABLE);
                // The filter is persisted while resolving, so it stays changed even if the
                // returned action is never executed.
                prefs.setShowFilter(showFilter);
                NearbyPlacesPresenter.Parameters nearbyParam = new NearbyPlacesPresenter.Parameters(viewType,null);
                MainScreenPresenter.Parameters params =
                        new MainScreenPresenter.Parameters(NavTab.NEARBY, nearbyParam);
                Intent main = intentFactory.createIntent(R.string.scheme_open_main, context, params);
                Intent origin = intentFactory.createIntent(R.string.scheme_open_main, context, new MainScreenPresenter.Parameters());
                return new ActivityAction(logger, main, origin);
            } else if (cleanUrl.startsWith(resources.getString(R.string.scheme_open_web))) {
                String webUrl = uri.getQueryParameter("url");
                // The url query value may be null, and WebAction is built with it as is; no
                // trigger is tracked here.
                return new WebAction(logger, context, webUrl, fromTrigger);
            } else if (cleanUrl.startsWith(resources.getString(R.string.scheme_open_browser))) {
                String webUrl = uri.getQueryParameter("url");
                // The target url is written into the trigger's own attribute map before tracking,
                // so the tracked point carries it; a null map skips this.
                if (fromTrigger != null) {
                    Map<String, String[]> params = fromTrigger.getTrigger().getAttributes();
                    if (params != null) {
                        params.put("url", new String[]{webUrl});
                    }
                }
                trackTrigger(fromTrigger);
                // The extra true makes the action prefer a custom tab when executed from an
                // Activity.
                return new WebAction(logger, context, webUrl, fromTrigger, true);
            } else if (cleanUrl.startsWith(resources.getString(R.string.scheme_open_account)) ||
                    cleanUrl.startsWith(resources.getString(R.string.scheme_open_monthly_points)) ||
                    cleanUrl.startsWith(resources.getString(R.string.scheme_open_rakuten_points))) {
                // Account, monthly points and the third points link all open the account tab; the
                // analytics call fires during resolve.
                Analytics.getInstance().onAccountOpened();
                Intent i = intentFactory.createIntent(R.string.scheme_open_main, context,
                        new MainScreenPresenter.Parameters(NavTab.ACCOUNT,null)
                );
                return new ActivityAction(logger, i);
            } else if (cleanUrl.startsWith(resources.getString(R.string.scheme_open_history))) {
                // History opens its own screen through the scheme_open_history key rather than a
                // main-screen tab.
                Intent i = intentFactory.createIntent(R.string.scheme_open_history, context, CyneTecPresenter.Parameters.create());
                return new ActivityAction(logger, i);
            } else if (cleanUrl.startsWith(resources.getString(R.string.scheme_open_settings))) {
                Intent settingsIntent = SettingsAct.createIntent(context);
                return new ActivityAction(logger, settingsIntent);
            } else if (cleanUrl.startsWith(resources.getString(R.string.scheme_open_share))) {
                String text = uri.getQueryParameter("text");
                // Share text may be null and is passed straight to the share intent builder.
                return new ShareAction(logger, text);
            } else if (cleanUrl.startsWith(resources.getString(R.string.scheme_open_message))) {
                long messageId = parseLongOrMin(uri.getQueryParameter("mesg_id"));
                long tabId = parseLongOrMin(uri.getQueryParameter("tab_id"));
                // Boolean.valueOf gives true only for "true" in any letter case; a missing or
                // other value gives false.
                boolean showDetails = Boolean.valueOf(uri.getQueryParameter("details"));
                Intent messageIntent;
                // tab_id takes priority over mesg_id; with a tab, messageId may still be
                // Long.MIN_VALUE when the link names none.
                if (tabId != Long.MIN_VALUE) {
                    AnalyticsTracker.INSTANCE.trackMessagesTab(tabId);
                    MessagesPresenter.Parameters msgParam =
                            new MessagesPresenter.Parameters(tabId, messageId, showDetails);
                    MainScreenPresenter.Parameters params =
                            new MainScreenPresenter.Parameters(NavTab.MESSAGES, msgParam);
                    messageIntent = intentFactory.createIntent(R.string.scheme_open_main, context, params);
                } else if (messageId != Long.MIN_VALUE) {
                    // The message is marked opened during resolve, before the details screen
                    // starts.
                    MessageStore.getInstance().onMessageOpened(messageId);
                    messageIntent = intentFactory.createIntent(R.string.scheme_open_ongoing_message, context,
                            MessageDetailsPresenter.Parameters.create().setMessageId(messageId));
                } else {
                    AnalyticsTracker.INSTANCE.trackMessagesOpened();
                    MainScreenPresenter.Parameters params =
                            new MainScreenPresenter.Parameters(NavTab.MESSAGES, null);
                    messageIntent = intentFactory.createIntent(R.string.scheme_open_main, context, params);
                }
                // Every message route is paired with the same default main-screen origin intent.
                Intent origin = intentFactory.createIntent(R.string.scheme_open_main, context, new MainScreenPresenter.Parameters());
                return new ActivityAction(logger, messageIntent, origin);
            } else if (cleanUrl.startsWith(resources.getString(R.string.scheme_sub_topic))) {
                // Topic links act immediately and then reach the final NoOpAction.
                String topic = uri.getQueryParameter("topic");
                if (!TextUtils.isEmpty(topic)) {
                    // A missing topic is logged as an IllegalArgumentException instead of being
                    // subscribed.
                    FirebaseMessaging.getInstance().subscribeToTopic(topic);
                } else {
                    logger.logException(new IllegalArgumentException("Missing subscription topic name in url " + uri));
                }
            } else if (cleanUrl.startsWith(resources.getString(R.string.scheme_unsub_topic))) {
                String topic = uri.getQueryParameter("topic");
                if (!TextUtils.isEmpty(topic)) {
                    FirebaseMessaging.getInstance().unsubscribeFromTopic(topic);
                } else {
                    logger.logException(new IllegalArgumentException("Missing unsubscription topic name in url " + uri));
                }
            } else if (cleanUrl.startsWith(resources.getString(R.string.scheme_do_checkout))) {
                // The service receives its stop intent during resolve, and the link itself then
                // yields a NoOpAction.
                context.startService(EvnoRaSessionService.createStopIntent(context));
            } else {
                // unknown path: refresh the nearby stores and open the main screen
                NearbyStoreCache.getInstance().refreshAll();
                Intent main = mainIntent(context);
                return new ActivityAction(logger, main);
            }
        }
        // Reached by the mission, topic and checkout branches and by schemes no branch recognizes.
        return new NoOpAction();
    }

    /**
     * Main screen with default parameters, used for links with no store id and for unknown app
     * paths.
     */
    private Intent mainIntent(Context context) {
        return intentFactory.createIntent(R.string.scheme_open_main, context, new MainScreenPresenter.Parameters());
    }






    /**
     * Resolving only prepares an action; getType tells the caller what kind it is, and execute
     * performs it in a context that can show UI.
     */
    public interface DeepLinkAction {
        enum ActionType {
            ACTIVITY, // perform start activity
            SHARE,    // showing share dialog
            CLOSE,    // perform close current activity
            NOOP,     // do nothing
            /**
             * Returned only by WebAction.
             */
            PLAINURL
        }

        ActionType getType();

        /**
         * Execute action in the given context, if the UI is currently available.
         *
         * @param context active context (e.g. optimally it is an activity)
         * @return result
         */
        boolean execute(Context context);
    }

    /**
     * Returned whenever a link cannot be routed or has already done its work during resolve;
     * execute reports success without doing anything.
     */
    public static final class NoOpAction implements DeepLinkAction {
        @Override
        public ActionType getType() {
            return ActionType.NOOP;
        }

        @Override
        public boolean execute(Context context) {
            return true;
        }
    }

    /**
     * Opens a url either in WebWindow or, when openInCustomTab is set, in a browser custom tab.
     */
    public static final class WebAction implements DeepLinkAction {
        private final Loggable logger;
        public final String url;
        public final Intent intent;
        /**
         * Animation options for the custom tab; null whenever WebWindow is used.
         */
        public final Bundle options;
        private final TriggerPoint trigger;
        public final boolean openInCustomTab;

        /**
         * Always targets WebWindow, with no custom tab and no options.
         */
        WebAction(Loggable logger, Context context, String url, TriggerPoint trigger) {
            this.logger = logger;
            this.url = url;
            this.trigger = trigger;
            this.openInCustomTab = false;
            this.intent = WebWindow.createIntentForUrl(context, url);
            this.options = null;
        }

        WebAction(Loggable logger, Context context, String url, TriggerPoint trigger, boolean isCustomTab) {
            this.logger = logger;
            this.url = url;
            this.trigger = trigger;
            this.openInCustomTab = isCustomTab;
            if (isCustomTab) {
                // The custom tab intent and its start animation bundle come from one built
                // CustomTabsIntent, so they stay matched.
                CustomTabsIntent customTabIntent =  BrowserUtils.customTabBuilder(context).build();
                this.intent = customTabIntent.intent;
                this.options = customTabIntent.startAnimationBundle;
                // A null url leaves the custom tab intent without data.
                if (url != null) {
                    this.intent.setData(Uri.parse(url));
                }
            } else {
                this.intent = WebWindow.createIntentForUrl(context, url);
                this.options = null;
            }
        }

        @Override
        public ActionType getType() {
            return ActionType.PLAINURL;
        }

        @Override
        public boolean execute(Context context) {
            boolean result = false;
            if (intent != null) {
                try {
                    // A custom tab is started directly only from an Activity; any other context
                    // goes through WebWindow.launchFromIntent, even with the custom tab intent.
                    if (context instanceof Activity && openInCustomTab) {
                        ContextCompat.startActivity(context, intent, options);
                    } else {
                        WebWindow.launchFromIntent(context, intent, trigger);
                    }
                    result = true;
                } catch (Throwable e) {
                    logger.logException(e);
                }
            }
            return result;
        }
    }

    /**
     * Starts one prepared activity intent; fallbackIntent is carried as a public field, and
     * execute starts only intent.
     */
    public static final class ActivityAction implements DeepLinkAction {
        private final Loggable logger;
        public final Intent intent;
        public final Intent fallbackIntent; // optional main screen intent passed along with the target intent

        ActivityAction(Loggable logger, Intent intent) {
            this.logger = logger;
            this.intent = intent;
            this.fallbackIntent = null;
        }

        ActivityAction(Loggable logger, Intent intent, Intent fallbackIntent) {
            this.logger = logger;
            this.intent = intent;
            this.fallbackIntent = fallbackIntent;
        }

        @Override
        public ActionType getType() {
            return ActionType.ACTIVITY;
        }

        @Override
        public boolean execute(Context context) {
            try {
                // Starting an activity from a non-activity context requires
                // FLAG_ACTIVITY_NEW_TASK. The flag is added to the stored intent, so it stays set
                // on later calls.
                if (context instanceof Application) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                // Only ActivityNotFoundException is caught here; any other exception reaches the
                // caller.
                ContextCompat.startActivity(context, intent, null);
                return true;
            } catch (ActivityNotFoundException e) {
                logger.logException(e);
            }
            return false;
        }
    }

    /**
     * execute does nothing and returns true, so the CLOSE type is the only signal this action
     * gives.
     */
    public static final class CloseAction implements DeepLinkAction {
        @Override
        public ActionType getType() {
            return ActionType.CLOSE;
        }

        @Override
        public boolean execute(Context context) {
            return true;
        }
    }

    /**
     * Opens a share intent carrying the text from the share link.
     */
    public static final class ShareAction implements DeepLinkAction {
        private final Loggable logger;
        public final Intent intent;

        ShareAction(Loggable logger, @Nullable String promoHighlights) {
            this.logger = logger;
            // The intent is built once, when the action is created, from the possibly null text.
            this.intent = AppIntents.INSTANCE.createShareIntent(promoHighlights);
        }

        @Override
        public ActionType getType() {
            return ActionType.SHARE;
        }

        @Override
        public boolean execute(Context context) {
            try {
                // The context is used as given, with no flags added.
                context.startActivity(intent);
                return true;
            } catch (ActivityNotFoundException e) {
                logger.logException(e);
            }
            return false;
        }
    }
}
