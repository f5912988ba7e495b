/*
 * Stores the given detector and processor objects straight into fields of a ScanBeaconDialog, one
 * static method per field, so they can be supplied from outside the dialog.
 */
package app.checkin3;

import checkin.CheckinDetector;
import checkin.CompositeDetector;

import ht.spotlig.rcheck.lib.monitoring.internal.triggerable.mission.MissionTriggerResponseProcessor;

public final class MissionFieldBinder {

    public static void bindCheckinDetector(final ScanBeaconDialog fragment,
            final CheckinDetector detector) {
        // Each method overwrites the previous value with no checks, and passing null clears the
        // field.
        fragment.beaconCheckin = detector;
    }

    public static void bindDetector(final ScanBeaconDialog fragment,
            final CompositeDetector detector) {
        fragment.beaconController = detector;
    }

    public static void bindMissionTriggerResponseProcessor(final ScanBeaconDialog fragment,
            final MissionTriggerResponseProcessor processor) {
        fragment.missionTriggerResponseProcessor = processor;
    }
}
