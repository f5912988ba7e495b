/*
 * Decides when to show a local discovery notification and when to report store entry and exit for
 * detected iBeacons and geofences. onBeaconEntered and onBeaconExited keep a static iBeacon cache
 * and a static pending queue, and they send store enter and exit calls. processPendingBeacons
 * drains the queue, while onBeaconsDetected handles dwell batches directly. Both keep beacons
 * whose per-type cooldown has elapsed, fetch their spots from GeofenceApi, and pass them to
 * processSpots. processSpots shows at most one notification per batch, for the first spot whose
 * message passes the count, interval and date filters, and then stamps the cooldown preference and
 * the database shown-history records.
 */
package app.beacon2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.collection.LongSparseArray;

import api.GeofenceApi;

import app.beacon3.RegionType;
import app.deeplink.Clock;
import app.util2.CollectionUtils;
import app.util2.Logger;

import hirondelle.date4j.DateTime;

import events.EventCategory;
import events.Loggable;
import events.UserAction;

import ht.spotlig.lightsdk.discovery.DiscoveredBeacon;
import ht.spotlig.lightsdk.discovery.geofence.model.DiscoveredGeofence;
import ht.spotlig.lightsdk.discovery.ibeacon.internal.impl.IBeaconFactory;
import ht.spotlig.lightsdk.discovery.ibeacon.model.DiscoveredIBeacon;
import ht.spotlig.rakutenchk.R;
import ht.spotlig.rakutenchk.notification.NotificationBuilderService;
import ht.spotlig.rcheck.api.model.CheckinSuccess;
import ht.spotlig.rcheck.api.model.DateValidTimeRanges;
import ht.spotlig.rcheck.api.model.Spot;
import ht.spotlig.rcheck.api.model.SpotMessage;
import ht.spotlig.rcheck.api.model.Spots;
import ht.spotlig.rcheck.api.model.StoreEnter;
import ht.spotlig.rcheck.api.model.StoreEnterBody;
import ht.spotlig.rcheck.api.model.StoreExit;
import ht.spotlig.rcheck.api.model.StoreExitBody;
import ht.spotlig.rcheck.api.model.TimeSpan;
import ht.spotlig.rcheck.app.internal.impl.mainscreen.datasource.SojourningDataSource;
import ht.spotlig.rcheck.lib.base.internal.manager.RPrefsModule;
import ht.spotlig.rcheck.lib.base.internal.manager.ServicesModule;
import ht.spotlig.rcheck.lib.discovery.internal.discovery.db.DiscoveredSpot;
import ht.spotlig.rcheck.lib.discovery.internal.discovery.db.DiscoveredSpotAdapter;
import ht.spotlig.rcheck.lib.discovery.internal.discovery.db.DiscoveryMessage;
import ht.spotlig.rcheck.lib.discovery.internal.discovery.db.DiscoveryMessageAdapter;

import javax.inject.Provider;

import io.reactivex.Maybe;
import io.reactivex.functions.Predicate;

import query.ModelQuery;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Queue;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ConcurrentMap;

public final class DiscoveryHelper {
    /**
     * Cooldown per region type, in milliseconds, that isCooldownElapsed adds to the last time any
     * notification of that type was shown. Only GEOFENCE and IBEACON are filled in, both with 30
     * minutes.
     */
    private static final Map<RegionType, Long> minIntervals = new HashMap<>();
    /**
     * Static, so every DiscoveryHelper instance shares one cache and one queue. Code that takes
     * both locks takes cachedIBeacons before pendingBeacons; keep that order.
     */
    private static final ConcurrentMap<String, DiscoveredIBeacon> cachedIBeacons = new ConcurrentHashMap<>();
    /**
     * Filled by onBeaconEntered, pruned by onBeaconExited and emptied by processPendingBeacons.
     */
    private static final Queue<DiscoveredBeacon> pendingBeacons = new ConcurrentLinkedQueue<>();

    static {
        minIntervals.put(RegionType.GEOFENCE, 30 * 60 * 1000L); // 30m
        minIntervals.put(RegionType.IBEACON, 30 * 60 * 1000L); // 30m
    }

    private final ht.spotlig.rcheck.lib.base.internal.manager.RPrefsModule prefsModule;
    private final ht.spotlig.rcheck.lib.base.internal.manager.ServicesModule servicesModule;
    /**
     * Supplies only the beacon key placed in store enter and exit request bodies.
     */
    private final BleAvailability beaconMapper;
    private final Loggable eventTracker;
    /**
     * A provider rather than an instance, so each public entry point fetches its API object at the
     * time of the call.
     */
    private final Provider<GeofenceApi> apiProvider;

    protected DiscoveryHelper(Loggable eventTracker, BleAvailability beaconMapper, RPrefsModule prefsModule, ServicesModule servicesModule, Provider<GeofenceApi> apiProvider) {
        this.eventTracker = eventTracker;
        this.beaconMapper = beaconMapper;
        this.prefsModule = prefsModule;
        this.servicesModule = servicesModule;
        this.apiProvider = apiProvider;
    }

    /**
     * Updates the database with timestamps when a specific {@link SpotMessage} has been shown.
     */
    private void updateShownRecords(DiscoveredSpot discoveredSpot, Spot spot, DiscoveryMessage discoveryMessage, SpotMessage spotMessage) {
        // One timestamp is shared by the message record and the spot record, so both show the same
        // last-shown time.
        long now = Clock.now();
        // The record passed in was looked up by this message's id, so it matches unless none
        // exists yet. A null or non-matching record starts a new history with a count of 1.
        if (discoveryMessage != null && discoveryMessage.messageId == spotMessage.getMessageId()) {
            // Update shown count timestamp
            discoveryMessage.shownLastTs = now;
            discoveryMessage.shownCount++;
            discoveryMessage.save();
        } else {
            // Add new record
            discoveryMessage = new DiscoveryMessage();
            discoveryMessage.messageId = spotMessage.getMessageId();
            discoveryMessage.shownCount = 1;
            discoveryMessage.shownLastTs = now;
            discoveryMessage.save();
        }
        // Same id rule as processSpots: iBeacon spots are keyed by spot id, all others by trigger
        // id. If the two differ, the lookup in processSpots never finds the record saved here.
        String spotId;
        if (spot.getSpotType() == Spot.SpotType.IBEACON) {
            spotId = spot.getId();
        } else {
            spotId = Long.toString(spot.getTriggerId());
        }
        // The existing spot record is reused only when both its type and its id match this spot.
        // Otherwise a new row is created, and the passed-in record is left unchanged.
        if (discoveredSpot == null || discoveredSpot.spotId == null || discoveredSpot.spotType == null || !(discoveredSpot.spotType.equals(spot.getSpotType()) && discoveredSpot.spotId.equals(spotId))) {
            discoveredSpot = new DiscoveredSpot();
            discoveredSpot.spotId = spotId;
            discoveredSpot.spotType = spot.getSpotType();
            discoveredSpot.shownLastTs = now;
            discoveredSpot.save();
        } else {
            discoveredSpot.shownLastTs = now;
            discoveredSpot.save();
        }
    }

    /**
     * Determines whether the discovered beacons have already been tracked
     *
     * @return a list of beacons that need to be tracked
     */
    private Collection<DiscoveredBeacon> filterUncachedBeacons(Collection<DiscoveredBeacon> beacons) {
        Collection<DiscoveredBeacon> filteredBeacons = new ArrayList<>();
        // The lock keeps the check-then-put on the cache atomic against onBeaconEntered and
        // onBeaconExited, which use the same lock.
        synchronized (cachedIBeacons) {
            for (DiscoveredBeacon beacon : beacons) {
                if (beacon.getType() == RegionType.IBEACON) {
                    DiscoveredIBeacon iBeacon = (DiscoveredIBeacon) beacon;
                    String identity = BeaconFormatter.describeBeacon(beacon, true);

                    // Only iBeacons not yet cached are returned for processing. Caching them here
                    // means a later detection of the same identity is treated as a repeat.
                    if (!cachedIBeacons.containsKey(identity)) {
                        Logger.debug("DiscoveryModule", "Adding discovered beacon to cache");
                        filteredBeacons.add(iBeacon);
                        cachedIBeacons.put(identity, iBeacon);
                    } else {
                        Logger.debug("DiscoveryModule", "Discovered beacon already in cache");
                        DiscoveredIBeacon cached = cachedIBeacons.get(identity);
                        // A repeat sighting replaces the cached entry with fresh values, but it
                        // keeps the cached RSSI when the new one is 0 and the cached distance when
                        // the new one is not positive.
                        DiscoveredIBeacon newBeacon = IBeaconFactory.createDiscoveredBeacon(iBeacon.getBeaconId(), iBeacon.getProximityUuid(), iBeacon.getMajor(), iBeacon.getMinor(), iBeacon.getRssi() != 0 ? iBeacon.getRssi() : cached.getRssi(), iBeacon.getDistance() > 0 ? iBeacon.getDistance() : cached.getDistance());
                        cachedIBeacons.put(identity, newBeacon);
                    }
                } else {
                    // Non-iBeacon regions are never cached and always pass through.
                    filteredBeacons.add(beacon);
                }
            }
            return filteredBeacons;
        }
    }

    /**
     * Displays a local notification on the status bar
     */
    private void showNotification(Context context, SpotMessage message,
                                  Spot spot) {
        Map<String, String> customKeys = new HashMap();
        String title = message.getTitle();
        // A message without a title falls back to the app name.
        if (TextUtils.isEmpty(title)) {
            title = context.getResources().getString(R.string.app_name);
        }
        customKeys.put("remote_flag", Boolean.toString(false));
        customKeys.put("title", title);
        customKeys.put("link", message.getLink());
        // The content text fills both the short message and the big-text body.
        customKeys.put("message", message.getContentText());
        customKeys.put("subtext", message.getSubText());
        customKeys.put("big_text", message.getContentText());
        // The spot description travels with the notification as the fp_attr extra.
        customKeys.put("fp_attr", BeaconFormatter.describeSpot(spot));

        NotificationBuilderService.dispatch(context, NotificationBuilderService.ChannelType.DISCOVERY, null, customKeys);
    }

    private void sendStoreEnter(Context context, GeofenceApi api, DiscoveredBeacon beacon) {
        // Only iBeacons are reported as store visits; geofences are ignored here.
        if (RegionType.IBEACON == beacon.getType()) {
            DiscoveredIBeacon iBeacon = (DiscoveredIBeacon) beacon;
            StoreEnterBody storeEnterBody = new StoreEnterBody();
            storeEnterBody.setBeacon(beaconMapper.beaconKey(iBeacon));
            storeEnterBody.setDistance(iBeacon.getDistance());
            // The response arrives asynchronously through onStoreEnter, which may start a store
            // session.
            api.enterStore(storeEnterBody, ((ts, response) -> onStoreEnter(context, ts, response)));
        }
    }

    private void sendStoreExit(Context context, GeofenceApi api, DiscoveredBeacon beacon) {
        if (RegionType.IBEACON == beacon.getType()) {
            DiscoveredIBeacon iBeacon = (DiscoveredIBeacon) beacon;
            StoreExitBody storeExitBody = new StoreExitBody();
            storeExitBody.setBeacon(beaconMapper.beaconKey(iBeacon));
            storeExitBody.setDistance(iBeacon.getDistance());
            api.exitStore(storeExitBody, (ts, r) -> onStoreExit(context, ts, r));
        }
    }

    private boolean isCooldownElapsed(Context context, DiscoveredBeacon beacon) {
        // The last-shown time is kept per region type. A missing key reads as 0, so the first
        // check always passes.
        long lastShown = getPrefs(context).getLong(shownKey(beacon.getType()), 0L);
        long now = Clock.now();
        // Example: lastShown 1,000,000 and now 2,000,000 give a cooldown end of 2,800,000, so the
        // check fails and logs that 800s remain.
        long cooldownTime = lastShown + minIntervals.get(beacon.getType());
        if (now < cooldownTime) {
            Logger.debug("DiscoveryModule", "Too soon. Last shown message at " + lastShown + ", current time is " + now + ", must wait " + (cooldownTime - now) / 1000 + "s.");
            return false;
        }
        return true;
    }

    private List<BaseFilter> buildFilters(DiscoveryMessage record) {
        // passesFilters applies the filters in this order: shown count, then interval since last
        // shown, then validity dates.
        return ObjectLists.listOf(
                new MaxTriggerFilter(record),
                new MinIntervalFilter(record),
                new DateFilter(record)
        );
    }

    private SharedPreferences getPrefs(Context context) {
        // The same private preferences file stores the SHOWN_LAST_TS_* cooldown stamps for every
        // instance.
        return context.getApplicationContext().getSharedPreferences("DISCOVERY_MESSAGES", Context.MODE_PRIVATE);
    }

    /**
     * Fetches spots for a list of beacons from the API
     */
    private Spots fetchSpots(GeofenceApi api, Collection<DiscoveredBeacon> beacons) {
        String[] ids = new String[beacons.size()];
        int i = 0;
        for (DiscoveredBeacon beacon : beacons) {
            // This passes false to describeBeacon, while the cache identity passes true; the two
            // must not be mixed up.
            ids[i++] = BeaconFormatter.describeBeacon(beacon, false);
        }
        // Every beacon of the batch goes into one comma-separated key string, so one getSpots call
        // covers the whole batch.
        String joinedIds = TextUtils.join(",", ids);
        Logger.debug("DiscoveryModule", "Calling Spots API with keys : " + joinedIds);
        return api.getSpots(joinedIds);
    }

    private boolean isDwellCandidate(DiscoveredBeacon beacon) {
        // A geofence is a dwell candidate only when it has a loitering delay. iBeacons count as
        // both dwell and entry candidates.
        return (beacon.getType() == RegionType.GEOFENCE && ((DiscoveredGeofence) beacon).getLoiteringDelayInMs() > 0) || beacon.getType() == RegionType.IBEACON;
    }

    private boolean isEntryCandidate(DiscoveredBeacon beacon) {
        // The complement for geofences: a zero loitering delay marks a plain entry.
        return (beacon.getType() == RegionType.GEOFENCE && ((DiscoveredGeofence) beacon).getLoiteringDelayInMs() == 0) || beacon.getType() == RegionType.IBEACON;
    }

    // Event logging is a no-op
    private void logEvent(Context context, String ibeacon) {
    }

    private void onStoreEnter(Context context, long ts, StoreEnter response) {
        // The session starts and the sojourning data is invalidated only when the server asks for
        // it.
        if (response.isRequiresSojourningUpdate()) {
            servicesModule.startSession(context, CheckinSuccess.LocationKind.STORE);
            SojourningDataSource.INSTANCE.invalidate();
        }
    }

    private void onStoreExit(Context context, long ts, StoreExit response) {
        if (response.isRequiresSojourningUpdate()) {
            servicesModule.stopSession(context);
            SojourningDataSource.INSTANCE.invalidate();
        }
    }

    /**
     * The cooldown check comes first. Both checks read state without changing it, so the order
     * changes only the work done.
     */
    private boolean shouldEnter(Context context, DiscoveredBeacon b) {
        return isCooldownElapsed(context, b) && isEntryCandidate(b);
    }

    private boolean shouldDwell(Context context, DiscoveredBeacon b) {
        return isCooldownElapsed(context, b) && isDwellCandidate(b);
    }

    private boolean isShowAllowed(DiscoveredSpot discoveredSpot) {
        boolean isShowAllowed = true;
        // Frequency limits apply only to a spot shown before and only when the frequency setting
        // is not ALWAYS. Otherwise the show is allowed.
        if (discoveredSpot != null && (RPrefsModule.DiscoveryFrequency.ALWAYS != prefsModule.getDiscoveryFrequency())) {
            DateTime lastShownDate = DateTime.forInstant(discoveredSpot.shownLastTs, TimeZone.getDefault());
            DateTime currentDate = DateTime.today(TimeZone.getDefault());
            // Without a current date, the limit cannot be checked, so the show is allowed.
            if (currentDate == null) {
                isShowAllowed = true;
            } else {
                // Each date becomes its year shifted left by month plus 8 bits. Two equal values
                // mean the same period, which blocks the spot.
                int lastShownFreqVal = (lastShownDate.getYear() << (lastShownDate.getMonth() + 8));
                int currentFreqVal = (currentDate.getYear() << (currentDate.getMonth() + 8));
                Logger.debug("DiscoveryModule", "last YYYYMM=" + lastShownFreqVal + ", now YYYYMM=" + currentFreqVal);
                isShowAllowed = lastShownFreqVal == currentFreqVal ? false : true;
            }
        } else {
            Logger.debug("DiscoveryModule", "Spot show frequency : " + (discoveredSpot == null ? "NEW" : "UPDATE") + " and/or NO LIMIT");
        }
        return isShowAllowed;
    }

    /**
     * Determines whether {@link SpotMessage} passes all the {@link BaseFilter}
     *
     * @return true if message passes all the filters otherwise false
     */
    private boolean passesFilters(DiscoveryMessage record, SpotMessage message) {
        // The filters are chained on a one-element Maybe. Once one rejects, the Maybe is empty and
        // later filters are not run.
        Maybe<SpotMessage> messageMaybe = Maybe.just(message);
        for (BaseFilter filter : buildFilters(record)) {
            messageMaybe = messageMaybe.filter(filter);
        }
        // blockingGet returns null for an empty Maybe, so null means some filter rejected the
        // message.
        return messageMaybe.blockingGet() != null;
    }

    /**
     * Displays a local notification for the first eligible spot
     */
    @SuppressLint("ApplySharedPref")
    private void processSpots(Context context, Spots responseObject) {
        // Reads the clock once, so the cooldown stamp and the shown records of this batch agree.
        SharedPreferences prefs = getPrefs(context);
        long now = Clock.now();
        List<SpotMessage> spotMessages = responseObject.getMessages();
        List<Spot> spots = responseObject.getSpots();
        LongSparseArray<SpotMessage> spotMessageMap = new LongSparseArray<>();

        // Create mappings of trigger ID to SpotMessage objects
        for (SpotMessage message : spotMessages) {
            // Keyed by message id. A duplicate id keeps the last message in the list.
            spotMessageMap.put(message.getMessageId(), message);
        }

        // discoveredSpot may be null for a spot that has not been shown yet
        for (Spot spot : spots) {
            String spotId;
            if (spot.getSpotType() == Spot.SpotType.IBEACON) {
                spotId = spot.getId();
            } else {
                spotId = Long.toString(spot.getTriggerId());
            }

            // Null means this spot has never been shown, which isShowAllowed treats as allowed.
            DiscoveredSpot discoveredSpot = ModelQuery.select().from(DiscoveredSpot.class)
                    .where(DiscoveredSpotAdapter.SPOT_ID.eq(spotId))
                    .and(DiscoveredSpotAdapter.SPOT_TYPE.eq(spot.getSpotType()))
                    .findFirst();

            // A spot blocked by the frequency rule is skipped without checking its message.
            if (!isShowAllowed(discoveredSpot)) {
                continue;
            }

            switch (spot.getTriggerType()) {
                case MESSAGE:
                    // For MESSAGE spots the trigger id is the message id, which links a spot to
                    // its message.
                    SpotMessage message = spotMessageMap.get(spot.getTriggerId());
                    if (message == null) {
                        Logger.debug("DiscoveryModule", "No message mapped to spot, ignoring");
                        continue;
                    }

                    // Shown-history record of this message
                    DiscoveryMessage record = ModelQuery
                            .select()
                            .from(DiscoveryMessage.class)
                            .where(DiscoveryMessageAdapter.MESSAGE_ID.eq(message.getMessageId()))
                            .findFirst();

                    if (passesFilters(record, message)) {
                        Logger.debug("DiscoveryModule", "Showing notification for spot ID = " + spot.getId() + " , Trigger ID = " + spot.getTriggerId());
                        eventTracker.track(EventCategory.NOTIFICATION, UserAction.RECEIVE, BeaconFormatter.spotTypeName(spot), BeaconFormatter.describeSpot(spot), false);
                        showNotification(context, message, spot);
                        // Stamps the cooldown for the spot's region type, which blocks the next
                        // notification of that type for 30 minutes. commit writes synchronously
                        // before the method returns.
                        prefs.edit().putLong(shownKey(BeaconFormatter.toRegionType(spot)), now).commit();
                        updateShownRecords(discoveredSpot, spot, record, message);
                        // Only one notification is shown per batch
                        return;
                    }
                    // A rejected message moves on to the next spot, so a later spot can still be
                    // shown.
                    break;
                default:
                    break;
            }
        }
    }

    private String shownKey(RegionType regionType) {
        // Example: GEOFENCE gives SHOWN_LAST_TS_GEOFENCE. A null type gives the bare prefix, which
        // is a key of its own.
        return "SHOWN_LAST_TS_" + (regionType != null ? regionType.name().toUpperCase(Locale.getDefault()) : "");
    }

    /**
     * Handles entry events. iBeacons are reported and queued at most once until they exit.
     * Geofences are queued only when they need no loitering.
     */
    public void onBeaconEntered(Context context, DiscoveredBeacon discoveredBeacon) {
        // An iBeacon is queued and reported only when it is not yet cached. It is cached here, so
        // that its exit is reported too.
        if (discoveredBeacon.getType() == RegionType.IBEACON) {
            synchronized (cachedIBeacons) {
                if (!cachedIBeacons.containsKey(BeaconFormatter.describeBeacon(discoveredBeacon, true))) {
                    cachedIBeacons.put(BeaconFormatter.describeBeacon(discoveredBeacon, true), (DiscoveredIBeacon) discoveredBeacon);
                    synchronized (pendingBeacons) {
                        pendingBeacons.add(discoveredBeacon);
                    }
                    // The enter call is made while the cache lock is held, so a matching exit
                    // cannot be sent before it.
                    GeofenceApi api = apiProvider.get();
                    sendStoreEnter(context, api, discoveredBeacon);
                }
            }
        } else if (discoveredBeacon.getType() == RegionType.GEOFENCE) {
            logEvent(context, "Enter Geofence");
            // Geofences with a loitering delay are not queued here; they reach onBeaconsDetected
            // as dwell events instead.
            if ((((DiscoveredGeofence) discoveredBeacon).getLoiteringDelayInMs() == 0)) {
                synchronized (pendingBeacons) {
                    pendingBeacons.add(discoveredBeacon);
                }
            }
        }
    }

    /**
     * An exit is reported only for an iBeacon still in the cache, so a second exit sends nothing.
     */
    public void onBeaconExited(Context context, DiscoveredBeacon discoveredBeacon) {
        if (discoveredBeacon.getType() == RegionType.IBEACON) {
            synchronized (cachedIBeacons) {
                if (cachedIBeacons.containsKey(BeaconFormatter.describeBeacon(discoveredBeacon, true))) {
                    cachedIBeacons.remove(BeaconFormatter.describeBeacon(discoveredBeacon, true));
                    synchronized (pendingBeacons) {
                        // A queued beacon that exits before the queue is processed never produces
                        // a notification.
                        pendingBeacons.remove(discoveredBeacon);
                    }
                    GeofenceApi api = apiProvider.get();
                    sendStoreExit(context, api, discoveredBeacon);
                }
            }
        } else if (discoveredBeacon.getType() == RegionType.GEOFENCE) {
            logEvent(context, "Exit Geofence");
        }
    }

    public void processPendingBeacons(Context context) {
        // The API is fetched before the queue is checked, so an empty queue still fetches one.
        GeofenceApi api = apiProvider.get();

        Collection<DiscoveredBeacon> pendingBeaconCopy = new ArrayList<>();
        synchronized (pendingBeacons) {
            for (DiscoveredBeacon beacon : pendingBeacons) {
                Logger.debug("DiscoveryModule", "Discovered beacon : " + beacon);
            }
            // The snapshot and clear share one lock, so a beacon added meanwhile is either taken
            // now or kept for the next call.
            if (CollectionUtils.isNotEmpty(pendingBeacons)) {
                pendingBeaconCopy.addAll(CollectionUtils.filter(pendingBeacons, beacon -> shouldEnter(context, beacon)));
            }
            // Beacons that fail the cooldown or entry check are dropped with the rest, not kept
            // for later.
            pendingBeacons.clear();
        }

        if (pendingBeaconCopy.isEmpty()) {
            Logger.debug("DiscoveryModule", "No beacons to process");
            return;
        }

        // With discovery notifications off, queued beacons are used up and no spots are fetched.
        if (prefsModule.isDiscoveryNotifEnabled()) {
            Spots fetchedSpots = fetchSpots(api, pendingBeaconCopy);
            if (fetchedSpots != null) {
                Logger.debug("DiscoveryModule", "Fetched spots : " + fetchedSpots.getSpots());
                processSpots(context, fetchedSpots);
            }
        }
    }

    /**
     * Handler to fetch and display local push notifications
     */
    public void onBeaconsDetected(final Context context, Collection<DiscoveredBeacon> beacons) {
        logEvent(context, "Detect DWELL Geofence or ibeacon");

        GeofenceApi api = apiProvider.get();
        // This also caches new iBeacons, so an iBeacon already cached by onBeaconEntered is
        // dropped here, and the same one detected again later is dropped as well.
        Collection<DiscoveredBeacon> beaconCopy = filterUncachedBeacons(beacons);
        Collection<DiscoveredBeacon> eligibleBeacons = new ArrayList<>();

        for (DiscoveredBeacon beacon : beacons) {
            Logger.debug("DiscoveryModule", "Discovered beacon : " + beacon);
        }
        if (CollectionUtils.isNotEmpty(beaconCopy)) {
            // The cooldown and dwell checks run only on beacons that survived the cache filter.
            eligibleBeacons.addAll(CollectionUtils.filter(beaconCopy, beacon -> shouldDwell(context, beacon)));
        }

        if (eligibleBeacons.isEmpty()) {
            Logger.debug("DiscoveryModule", "Not processing discovered beacons : " + beacons);
            return;
        }

        // The spot request is made only when discovery notifications are enabled.
        if (prefsModule.isDiscoveryNotifEnabled()) {
            Spots fetchedSpots = fetchSpots(api, eligibleBeacons);
            if (fetchedSpots != null) {
                Logger.debug("DiscoveryModule", "Fetched spots : " + fetchedSpots.getSpots());
                processSpots(context, fetchedSpots);
            }
        }
    }

    /**
     * Predicate to limit the number of times a {@link SpotMessage} can be shown
     */
    private static final class MaxTriggerFilter extends BaseFilter {
        MaxTriggerFilter(DiscoveryMessage record) {
            super(record);
        }

        @Override
        public boolean test(SpotMessage message) {
            DiscoveryMessage record = getRecord();
            int shownCount = 0;
            if (record != null) {
                shownCount = record.shownCount;
            }
            // A maximum of 0 means no limit. Example: a maximum of 3 with 3 shows rejects the
            // message, and 2 shows pass. A message with no record has 0 shows.
            int maxTriggerTimes = (int) message.getMaxTriggerTimes();
            boolean isValid = maxTriggerTimes == 0 || shownCount < maxTriggerTimes;
            Logger.debug("DiscoveryModule", "MaxTriggerFilter : max=" + maxTriggerTimes + ", current=" + shownCount + " valid => " + isValid);
            return isValid;
        }
    }

    /**
     * Predicate to check if the minimum interval has elapsed since the last showing of the {@link SpotMessage}
     */
    private static final class MinIntervalFilter extends BaseFilter {
        MinIntervalFilter(DiscoveryMessage record) {
            super(record);
        }

        @Override
        public boolean test(SpotMessage message) {
            DiscoveryMessage record = getRecord();
            long lastShownAt = 0L;
            if (record != null) {
                lastShownAt = record.shownLastTs;
            }
            long currentTime = Clock.now();
            // With no record, lastShownAt is 0, so the interval equals the current time and passes
            // any realistic minimum.
            long currentInterval = currentTime - lastShownAt;
            long minInterval = message.getMinIntervalInMillis();
            boolean isValid = currentInterval >= minInterval;
            Logger.debug("DiscoveryModule", "MinIntervalFilter : currentTime=" + currentTime + ", lastShown=" + lastShownAt + ", minInterval=" + minInterval + ", currInterval=" + currentInterval + " valid => " + isValid);
            return isValid;
        }
    }

    /**
     * Predicate to check whether the current date and time fall within the validity of a {@link SpotMessage}
     */
    private static final class DateFilter extends BaseFilter {
        DateFilter(DiscoveryMessage record) {
            super(record);
        }

        @Override
        public boolean test(SpotMessage message) {
            boolean validDate = false;
            // If either the from date or the until date does not parse, the message is rejected.
            if (!DateTime.isParseable(message.getValidFromDate()) || !DateTime.isParseable(message.getValidUntilDate())) {
                return validDate;
            } else {
                DateTime currentDateTime = DateTime.now(TimeZone.getDefault());
                DateTime currentDate = DateTime.today(TimeZone.getDefault());
                DateTime validFromDate = new DateTime(message.getValidFromDate());
                DateTime validUntilDate = new DateTime(message.getValidUntilDate());
                // Time of day in milliseconds since local midnight. Example: 14:30:15 gives 52,215
                // seconds, which is 52,215,000 ms, and that is compared with each span's start and
                // end.
                long secondsFromBeginningOfDay = currentDateTime.getHour() * 60 * 60 + (currentDateTime.getMinute() * 60) + currentDateTime.getSecond();
                long currentTimeOfDay = secondsFromBeginningOfDay * 1000L;

                // validDate is only ever set to true, so one matching range for today is enough.
                // When no range names today, the message is rejected.
                for (DateValidTimeRanges validTimeRanges : message.getValidTimeRanges()) {
                    DateTime date = null;
                    if (DateTime.isParseable(validTimeRanges.getDate())) {
                        date = new DateTime(validTimeRanges.getDate());
                    }
                    if (date != null && date.isSameDayAs(currentDate)) {
                        if (validTimeRanges.getOpeningHours().isEmpty()) {
                            // Date specified, but no time-of-day ranges
                            validDate = true;
                        } else {
                            // Date and time-of-day ranges are specified. Check that the current time-of-day is in one of the ranges
                            for (TimeSpan timeRange : validTimeRanges.getOpeningHours()) {
                                // A span of 0 to 0 counts as the whole day. Otherwise both ends of
                                // the span are inclusive.
                                if ((timeRange.getStart() == 0L && timeRange.getEnd() == 0L)
                                        || (currentTimeOfDay >= timeRange.getStart() && currentTimeOfDay <= timeRange.getEnd())) {
                                    validDate = true;
                                }
                            }
                        }
                    }
                }

                Logger.debug("DiscoveryModule", "DateFilter : validDate=" + validDate + ", validFrom=" + validFromDate + ", validUntil=" + validUntilDate + ", currentTimeOfDay=" + currentTimeOfDay);

                // Beyond the time ranges, today must lie within the from and until dates, both
                // inclusive.
                return validDate && currentDate.gteq(validFromDate) && currentDate.lteq(validUntilDate);

            }
        }
    }

    /**
     * Base predicate for {@link SpotMessage} objects
     */
    private static abstract class BaseFilter implements Predicate<SpotMessage> {
        /**
         * The message's shown-history row, or null when it has never been shown. Each filter reads
         * it without changing it.
         */
        private final DiscoveryMessage record;

        BaseFilter(DiscoveryMessage record) {
            this.record = record;
        }

        DiscoveryMessage getRecord() {
            return record;
        }
    }

}
