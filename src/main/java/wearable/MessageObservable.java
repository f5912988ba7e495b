/*
 * Observable that turns a stream of connected clients into client-node pairs for one capability
 * path. Each subscriber gets its own upstream subscription, wrapped in a fresh MessageObserver
 * that holds that subscriber.
 */
package wearable;

import androidx.core.util.Pair;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.Node;

import io.reactivex.Observable;
import io.reactivex.Observer;

class MessageObservable extends Observable<Pair<GoogleApiClient, Node>> {

    private final String path;
    private final Observable<GoogleApiClient> upstream;

    MessageObservable(Observable<GoogleApiClient> upstream, String path) {
        this.upstream = upstream;
        this.path = path;
    }

    @Override
    protected void subscribeActual(Observer<? super Pair<GoogleApiClient, Node>> observer) {
        upstream.subscribe(new MessageObserver(observer, path));
    }
}
