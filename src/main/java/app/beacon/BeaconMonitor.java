package app.beacon;

import ht.spotlig.lightsdk.discovery.ibeacon.model.DiscoveredIBeacon;

import app.pipeline.StateContext;

/**
 * Extends StateContext so a beacon monitor can be passed to pipeline stages, which
 * BeaconMonitorBase subclasses update.
 */
public interface BeaconMonitor extends StateContext {
  DiscoveredIBeacon getBeacon();

  void setBeacon(DiscoveredIBeacon beacon);

  int getCount();

  int getRssi();

  int getIndex();

  boolean isScanning();

  long getTimestampMillis();

  long getLastSeenMillis();

  void reset();

  void flush();

  void startScan();

  void stopScan();

  void clearBeacons();

  boolean isInRange();

  boolean isConnected();

  void connect();

  void disconnect();

  void refresh();

  void onBeaconLost();

  void onBeaconFound();

  boolean isEnabled();

  void enable();

  void disable();

  int getMajor();

  int getMinor();
}
