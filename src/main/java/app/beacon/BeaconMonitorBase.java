/*
 * Abstract StageUpdater fixed to BeaconMonitor, declaring no members of its own.
 */
package app.beacon;

import app.pipeline.StageUpdater;

public abstract class BeaconMonitorBase implements StageUpdater<BeaconMonitor> {
}
