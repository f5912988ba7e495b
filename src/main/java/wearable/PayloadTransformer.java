/*
 * Compose adapter that turns client-node pairs into client-and-send-status pairs by wrapping
 * upstream in a PayloadObservable. It holds the message path, the optional target node id and the
 * payload. It hands the same three values to every observable it builds, so one transformer can
 * serve repeated compositions.
 */
package wearable;

import androidx.core.util.Pair;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.wearable.Node;

import ht.spotlig.rcheckwear.model.BinaryPayload;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;

class PayloadTransformer<T extends BinaryPayload> implements ObservableTransformer<Pair<GoogleApiClient, Node>, Pair<GoogleApiClient, Status>> {

    private final String path;

    private final String nodeId;

    private final T payload;

    PayloadTransformer(String path, String nodeId, T payload) {
        this.path = path;
        this.nodeId = nodeId;
        this.payload = payload;
    }

    @Override
    public ObservableSource<Pair<GoogleApiClient, Status>> apply(Observable<Pair<GoogleApiClient, Node>> upstream) {
        return new PayloadObservable<>(upstream, path, nodeId, payload);
    }
}
