/*
 * Observable that sends one payload to the nodes arriving from upstream and emits each send's
 * client and status. Subscribing attaches a new PayloadObserver with this path, node filter and
 * payload to upstream, so every subscriber triggers its own sends.
 */
package wearable;

import androidx.core.util.Pair;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.wearable.Node;

import ht.spotlig.rcheckwear.model.BinaryPayload;

import io.reactivex.Observable;
import io.reactivex.Observer;

class PayloadObservable<T extends BinaryPayload> extends Observable<Pair<GoogleApiClient, Status>> {

    private final String path;

    private final String nodeId;

    private final T payload;

    private final Observable<Pair<GoogleApiClient, Node>> upstream;

    PayloadObservable(Observable<Pair<GoogleApiClient, Node>> upstream, String path, String nodeId, T payload) {
        this.upstream = upstream;
        this.path = path;
        this.nodeId = nodeId;
        this.payload = payload;
    }

    @Override
    protected void subscribeActual(Observer<? super Pair<GoogleApiClient, Status>> observer) {
        upstream.subscribe(new PayloadObserver<>(observer, path, nodeId, payload));
    }
}
