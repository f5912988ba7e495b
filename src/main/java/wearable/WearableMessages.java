/*
 * Entry points for sending a payload to wearable nodes. openStream connects a client with the
 * Wearable API and turns it into client-node pairs for the capability named by path.
 * sendPayloadStatus pipes those pairs through PayloadTransformer, which sends to the matching
 * nodes. The same path string serves as both the capability name and the message path.
 */
package wearable;

import android.content.Context;

import androidx.core.util.Pair;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.Wearable;

import ht.spotlig.rcheckwear.model.BinaryPayload;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

public class WearableMessages {

    /**
     * Placeholder emitted when no node has the capability; PayloadObserver recognizes it by
     * identity and skips it, so its empty id never reaches a send.
     */
    public static final Node EMPTY_NODE = new Node() {
        @Override
        public String getId() {
            return "";
        }

        @Override
        public String getDisplayName() {
            return "";
        }

        @Override
        public boolean isNearby() {
            return false;
        }
    };


    static Observable<Pair<GoogleApiClient, Node>> openStream(Context context,
                                                              String path) {
        return WearableStreams.createStream(context, Wearable.API)
                .compose(new MessageTransformer(path));
    }

    /**
     * Public variant that drops the client from each pair and emits only the send Status.
     */
    public static <T extends BinaryPayload> Observable<Status> sendPayload(Context context,
                                                                           String path,
                                                                           String nodeId,
                                                                           T payload) {
        return sendPayloadStatus(context, path, nodeId, payload)
                .map(new Function<Pair<GoogleApiClient, Status>, Status>() {
                    @Override
                    public Status apply(Pair<GoogleApiClient, Status> pair) {
                        return pair.second;
                    }
                });
    }

    static <T extends BinaryPayload> Observable<Pair<GoogleApiClient, Status>> sendPayloadStatus(Context context,
                                                                                                 String path,
                                                                                                 String nodeId,
                                                                                                 T payload) {
        // Each subscription to the result builds and connects its own client.
        return openStream(context, path)
                .compose(new PayloadTransformer<>(path, nodeId, payload));
    }
}
