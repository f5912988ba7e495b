/*
 * Runtime error whose message is taken from a failed API Status.
 */
package wearable;

import com.google.android.gms.common.api.Status;

public class StatusException extends RuntimeException {
    StatusException(Status status) {
        super(status.getStatusMessage());
    }
}
