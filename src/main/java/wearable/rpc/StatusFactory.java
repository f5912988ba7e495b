package wearable.rpc;

import com.google.android.gms.common.api.Status;

import u5.StatusCodes;

/**
 * Creates {@link Status} instances.
 */
public final class StatusFactory {
  /**
   * Return a {@link Status} instance for a given {@code pStatusCode}.
   */
  public static Status create(int pStatusCode) {
    // The message is looked up from the code, so both always agree.
    return new Status(pStatusCode, StatusCodes.getStatusCodeString(pStatusCode));
  }
}
