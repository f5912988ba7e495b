/*
 * Background worker for beacon events. Intents carrying a lightsdk action describe an entered
 * beacon, an exited beacon or a batch of discovered beacons. Intents without an action go to
 * Nearby Messages together with a callback whose two methods handle enter and exit the same way
 * the action branches do. Every event is tracked through Analytics and forwarded to
 * DiscoveryHelper. iBeacon enters and exits, and every batch, also trigger processBeacons. Work
 * arrives from DiscoveryReceiver, which enqueues each broadcast here.
 */
package ht.spotlig.rcheck.discovery;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.JobIntentService;
import android.text.TextUtils;

import com.google.android.gms.nearby.messages.Message;

import ht.spotlig.lib.util.ExceptionLogger;
import ht.spotlig.lightsdk.discovery.DiscoveredBeacon;
import ht.spotlig.lightsdk.discovery.DiscoveryType;
import ht.spotlig.lightsdk.discovery.ibeacon.model.DiscoveredIBeacon;
import ht.spotlig.rcheck.modules.MessageConverter;
import ht.spotlig.rcheck.monitoring.Analytics;

import java.util.List;

public class DiscoveryJob extends JobIntentService {

    /**
     * Explicit intent naming this class. It carries no action, so an intent built here alone would
     * take the Nearby branch.
     */
    public static Intent createIntent(Context ctx) {
        return new Intent(ctx, DiscoveryJob.class);
    }

    @Override
    protected void onHandleWork(Intent intent) {
        final Context ctx = getBaseContext();

        ExceptionLogger.debug("DiscoveryModule", "onHandleIntent");

        // TextUtils.isEmpty treats a null action and an empty action alike.
        if (!TextUtils.isEmpty(intent.getAction())) {

            // The try covers only the action branches. Any Throwable here is logged and recorded
            // instead of escaping the job, for example the NullPointerException from
            // beacon.getType() when the BEACON extra is missing.
            try {
                String action = intent.getAction();
                // Actions other than the three below match no case, and the intent is ignored.
                switch (action) {
                    case "ht.spotlig.lightsdk.ENTERED_BEACON_RANGE": {
                        DiscoveredBeacon beacon = intent.getParcelableExtra("ht.spotlig.lightsdk.BEACON");
                        ExceptionLogger.debug("DiscoveryModule", "entered Beacon Region : " + beacon + " is ibeacon = " + (beacon.getType() == DiscoveryType.IBEACON));

                        // ENTERED is tracked before DiscoveryHelper sees the beacon. An iBeacon is
                        // then also tracked as DETECT and triggers a processBeacons pass with no
                        // list argument.
                        Analytics.track(Analytics.EventCategory.BEACON, Analytics.Action.ENTERED, BeaconInfo.getId(beacon), BeaconInfo.getLabel(beacon, true), false);
                        DiscoveryHelper.onBeaconEntered(ctx, beacon);
                        if (beacon.getType() == DiscoveryType.IBEACON) {
                            ExceptionLogger.debug("DiscoveryModule", "ProcessDiscoveredBeacons");
                            Analytics.track(Analytics.EventCategory.BEACON, Analytics.Action.DETECT, BeaconInfo.getId(beacon), BeaconInfo.getLabel(beacon, true), false);
                            DiscoveryHelper.processBeacons(ctx);
                        }
                        break;
                    }

                    case "ht.spotlig.lightsdk.EXITED_BEACON_RANGE": {
                        DiscoveredBeacon beacon = intent.getParcelableExtra("ht.spotlig.lightsdk.BEACON");
                        ExceptionLogger.debug("DiscoveryModule", "exited Beacon Region : " + beacon);
                        Analytics.track(Analytics.EventCategory.BEACON, Analytics.Action.EXITED, BeaconInfo.getId(beacon), BeaconInfo.getLabel(beacon, true), false);
                        DiscoveryHelper.onBeaconExited(ctx, beacon);
                        // Exits track no DETECT event, and only iBeacon exits rerun
                        // processBeacons.
                        if (beacon.getType() == DiscoveryType.IBEACON) {
                            DiscoveryHelper.processBeacons(ctx);
                        }
                        break;
                    }
                    case "ht.spotlig.lightsdk.DISCOVERED_BEACONS": {
                        // A missing list extra yields null, so the loop throws and the catch below
                        // handles it. Each beacon is tracked as DETECT before the whole list goes
                        // to the list overload of processBeacons.
                        List<DiscoveredBeacon> discoveredBeaconList = intent.getParcelableArrayListExtra("ht.spotlig.lightsdk.DISCOVERED_BEACONS_LIST");
                        for (DiscoveredBeacon discoveredBeacon : discoveredBeaconList) {
                            Analytics.track(Analytics.EventCategory.BEACON, Analytics.Action.DETECT, BeaconInfo.getId(discoveredBeacon), BeaconInfo.getLabel(discoveredBeacon, true), false);

                        }
                        DiscoveryHelper.processBeacons(ctx, discoveredBeaconList);
                        break;
                    }
                }
            } catch (Throwable t) {
                ExceptionLogger.error("DiscoveryModule", t, t.getMessage());
                Analytics.record(t);
            }
        } else {
            // No action: the intent comes from Nearby Messages
            com.google.android.gms.nearby.a_2.a(ctx).a(intent, new com.google.android.gms.nearby.messages.d_2() {
                // This callback sits outside the try above, so exceptions thrown in either method
                // are not passed to ExceptionLogger.error or Analytics.record.
                @Override
                public void a(Message message) {
                    // The message is converted with null for both extra arguments, then handled
                    // like ENTERED_BEACON_RANGE: ENTERED tracking and onBeaconEntered, plus DETECT
                    // tracking and processBeacons for iBeacons.
                    DiscoveredBeacon beacon = MessageConverter.toBeacon(message, null, null);
                    ExceptionLogger.debug("DiscoveryModule", "entered Beacon Region : " + beacon);
                    Analytics.track(Analytics.EventCategory.BEACON, Analytics.Action.ENTERED, BeaconInfo.getId(beacon), BeaconInfo.getLabel(beacon, true), false);
                    DiscoveryHelper.onBeaconEntered(ctx, beacon);
                    if (beacon.getType() == DiscoveryType.IBEACON) {
                        ExceptionLogger.debug("DiscoveryModule", "ProcessDiscoveredBeacons");
                        Analytics.track(Analytics.EventCategory.BEACON, Analytics.Action.DETECT, BeaconInfo.getId(beacon), BeaconInfo.getLabel(beacon, true), false);
                        DiscoveryHelper.processBeacons(ctx);
                    }
                }

                @Override
                public void b(Message message) {
                    // This mirrors EXITED_BEACON_RANGE.
                    DiscoveredIBeacon beacon = MessageConverter.toBeacon(message, null, null);
                    ExceptionLogger.debug("DiscoveryModule", "exited Beacon Region : " + beacon);
                    Analytics.track(Analytics.EventCategory.BEACON, Analytics.Action.EXITED, BeaconInfo.getId(beacon), BeaconInfo.getLabel(beacon, true), false);
                    DiscoveryHelper.onBeaconExited(ctx, beacon);
                    if (beacon.getType() == DiscoveryType.IBEACON) {
                        DiscoveryHelper.processBeacons(ctx);
                    }
                }
            });
        }
    }
}
