/*
 * Extends StateContext with the current DiscoveredIBeacon and a set of counters for strikes,
 * errors, skips, retries and successes, plus a request id, heartbeat timing and a scan timeout,
 * each counter with its own add and clear operations.
 */
package app.beacon;

import ht.spotlig.lightsdk.discovery.ibeacon.model.DiscoveredIBeacon;

import app.pipeline.StateContext;

public interface BeaconMonitor extends StateContext {
  DiscoveredIBeacon getBeacon();

  void setBeacon(DiscoveredIBeacon beacon);

  int getRemainingSkips();

  int getStrikes();

  int getRemainingErrors();

  boolean isLimitReached();

  long getRequestId();

  long nextRequestId();

  void addStrike();

  void addError();

  void clearStrikes();

  void clearErrors();

  void addSkip();

  boolean isHeartbeatDue();

  boolean hasMaxStrikes();

  void clearSuccesses();

  void addRetry();

  void clearRetries();

  void addSuccess();

  void clearHeartbeatTime();

  boolean hasMaxSuccesses();

  void clearSkips();

  void markHeartbeatSent();

  int getSuccesses();

  int getScanTimeoutSeconds();
}
