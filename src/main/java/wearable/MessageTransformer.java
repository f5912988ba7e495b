/*
 * Compose adapter that wraps an upstream of clients in a MessageObservable for the stored path, so
 * compose(new MessageTransformer(path)) yields client-node pairs.
 */
package wearable;

import androidx.core.util.Pair;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.Node;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;

class MessageTransformer implements ObservableTransformer<GoogleApiClient,
        Pair<GoogleApiClient, Node>> {

    private final String path;

    MessageTransformer(String path) {
        this.path = path;
    }

    @Override
    public ObservableSource<Pair<GoogleApiClient, Node>> apply(Observable<GoogleApiClient> upstream) {
        return new MessageObservable(upstream, path);
    }
}
