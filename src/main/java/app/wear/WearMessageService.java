/*
 * IntentService that sends one binary payload to one wearable node per intent. putMessageExtras
 * stores the path, payload and node id under fixed keys, and onHandleIntent, on the service's
 * worker thread, reads the same keys back and calls sendMessage. sendMessage blocks for up to 10 s
 * for the first send status and logs the outcome. The keys must match between writing and reading,
 * or the values arrive as null.
 */
package app.wear;

import android.app.IntentService;
import android.content.Intent;

import com.google.android.gms.common.api.Status;

import ht.spotlig.rcheckwear.model.BinaryPayload;

import app.util2.Logger;

import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

import wearable.WearableMessages;

public class WearMessageService extends IntentService {

    public WearMessageService(final String name) {
        super(name);
    }

    /**
     * Any failure, whether a timeout or an error from the send, logs the same timed-out text and
     * is not rethrown, so one failed send does not stop later intents.
     */
    private void sendMessage(String requestPath, final String nodeId, final BinaryPayload data) {
        final Observable<Status> observable = WearableMessages.sendPayload(this.getApplicationContext(), requestPath, nodeId, data);
        try {
            final Status status = observable.timeout(10L, TimeUnit.SECONDS).blockingFirst();
            Logger.debug("WearMessageSender", "Sent request to " + requestPath + " with status " + status);
        } catch (Throwable th) {
            Logger.debug("WearMessageSender", "Send request timed out!");
        }
    }

    /**
     * The payload is stored as a Parcelable extra so that getParcelableExtra can restore it, and
     * the same intent is returned so the call can be chained.
     */
    protected static <T extends BinaryPayload> Intent putMessageExtras(Intent intent, String requestPath, String nodeId, T data) {
        intent.putExtra("WearMessageSender#REQUEST_PATH", requestPath);
        intent.putExtra("WearMessageSender#DATA", data);
        intent.putExtra("WearMessageSender#TARGET_NODE_ID", nodeId);
        return intent;
    }

    @Override
    protected void onHandleIntent(Intent workIntent) {
        // A null intent is ignored. Missing extras are passed on to sendMessage as null.
        if (workIntent != null) {
            final String requestPath = workIntent.getStringExtra("WearMessageSender#REQUEST_PATH");
            BinaryPayload data = workIntent.getParcelableExtra("WearMessageSender#DATA");
            final String nodeId = workIntent.getStringExtra("WearMessageSender#TARGET_NODE_ID");

            sendMessage(requestPath, nodeId, data);
        }
    }
}
