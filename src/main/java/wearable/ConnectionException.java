/*
 * Runtime error for a failed client connection that keeps the ConnectionResult alongside its error
 * message.
 */
package wearable;

import com.google.android.gms.common.ConnectionResult;

public class ConnectionException extends RuntimeException {

    private final ConnectionResult connectionResult;

    ConnectionException(String message, ConnectionResult connectionResult) {
        super(message);
        this.connectionResult = connectionResult;
    }
}
