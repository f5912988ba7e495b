package codec;

import android.util.Log;

import logging.Logger;
import proximity.DistanceRange;

/**
 * Turns an iBeacon's calibrated transmit power and a received signal strength into a distance in
 * metres, and a distance into a proximity range.
 */
public final class TxPowerCodec {

  private static volatile Logger logger = Logger.create("lightsdk-discovery", Log.ERROR);

  private TxPowerCodec() {
  }

  /**
   * The log the distance estimates are written to.
   */
  public static void setLogger(Logger newLogger) {
    logger = newLogger;
  }

  /**
   * Distance in metres from the power measured at one metre and the current RSSI; a zero RSSI
   * gives -1 (unknown).
   */
  public static float estimateDistance(int txPower, int rssi) {
    if (rssi == 0 || txPower == 0) {
      return -1f;
    }
    double ratio = rssi * 1.0 / txPower;
    float distance = ratio < 1.0
        ? (float) Math.pow(ratio, 10)
        : (float) (0.89976 * Math.pow(ratio, 7.7095) + 0.111);
    logger.debug("TxPowerCodec", "txPower %d, rssi %d: %.2f m", txPower, rssi, distance);
    return distance;
  }

  /**
   * Immediate below half a metre, near below four metres, far beyond (and when unknown).
   */
  public static DistanceRange classify(float distance) {
    if (distance >= 0f && distance < 0.5f) {
      return DistanceRange.IMMEDIATE;
    }
    if (distance >= 0f && distance < 4f) {
      return DistanceRange.NEAR;
    }
    return DistanceRange.FAR;
  }
}
