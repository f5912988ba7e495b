/*
 * Turns a Context into a stream of connected GoogleApiClient instances. A BehaviorSubject holding
 * the context replays it to each subscriber, and the map creates a fresh builder for it.
 * StreamSubscriber then adds the requested APIs, registers itself for connection callbacks, builds
 * the client and connects it. The client is emitted when connected; a connection failure or
 * suspension ends the stream with an error, and disposing disconnects the client before disposing
 * upstream.
 */
package wearable;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.subjects.BehaviorSubject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public final class WearableStreams {

    @SafeVarargs
    static Observable<GoogleApiClient> createStream(Context context, Api<? extends Api.ApiOptions.NotRequiredOptions>... apis) {
        // createDefault emits the context right away to each new subscriber, so every subscription
        // builds and connects a separate client.
        return BehaviorSubject.createDefault(context)
                .map(new Function<Context, GoogleApiClient.Builder>() {
                    @Override
                    public GoogleApiClient.Builder apply(Context context) {
                        return new GoogleApiClient.Builder(context);
                    }
                })
                .compose(new ObservableTransformer<GoogleApiClient.Builder, GoogleApiClient>() {
                    @Override
                    public ObservableSource<GoogleApiClient> apply(Observable<GoogleApiClient.Builder> upstream) {
                        return new StreamObservable(upstream, apis);
                    }
                });
    }

    /**
     * Keeps the API list and attaches one StreamSubscriber per subscriber, so subscriptions share
     * no client.
     */
    private static class StreamObservable extends Observable<GoogleApiClient> {

        private final Observable<GoogleApiClient.Builder> upstream;
        private final List<Api<? extends Api.ApiOptions.NotRequiredOptions>> apis;

        StreamObservable(Observable<GoogleApiClient.Builder> upstream, Api<? extends Api.ApiOptions.NotRequiredOptions>... apis) {
            this.upstream = upstream;
            // Arrays.asList only wraps the varargs array; each StreamSubscriber copies it into its
            // own list.
            this.apis = Arrays.asList(apis);
        }

        @Override
        protected void subscribeActual(Observer<? super GoogleApiClient> observer) {
            upstream.subscribe(new StreamSubscriber(observer, apis));
        }
    }

    private static class StreamSubscriber
            implements Observer<GoogleApiClient.Builder>, GoogleApiClient.ConnectionCallbacks,
            GoogleApiClient.OnConnectionFailedListener {

        private final Observer<? super GoogleApiClient> downstream;
        /**
         * Set in onNext before connect, so the connection callbacks and dispose find the client
         * that is connecting.
         */
        private final AtomicReference<GoogleApiClient> clientReference = new AtomicReference<>();
        /**
         * Volatile so that a suspension callback sees the wrapper published by onSubscribe even
         * when it runs on another thread.
         */
        private volatile Disposable disposable;
        private final List<Api<? extends Api.ApiOptions.NotRequiredOptions>> apis = new ArrayList<>();

        StreamSubscriber(Observer<? super GoogleApiClient> downstream, Collection<Api<? extends Api.ApiOptions.NotRequiredOptions>> apis) {
            this.downstream = downstream;
            this.apis.addAll(apis);
        }

        @Override
        public void onConnected(Bundle connectionHint) {
            // Emits the client only after the connection is up, so downstream can call Wearable
            // APIs on it right away.
            downstream.onNext(clientReference.get());
        }

        @Override
        public void onConnectionSuspended(int cause) {
            // A suspension is treated as terminal rather than waiting for reconnection: the
            // reconnecting client is disconnected and upstream disposed, as dispose does.
            Disposable d = disposable;
            if (d != null) {
                d.dispose();
            }
            onError(new ErrorCodeException(cause));
        }

        @Override
        public void onConnectionFailed(ConnectionResult result) {
            // The error carries both the result's message and the result itself.
            onError(new ConnectionException(result.getErrorMessage(), result));
        }

        @Override
        public void onSubscribe(final Disposable d) {
            // The wrapper handed downstream disconnects the client if it is connected or still
            // connecting, then disposes upstream; if no client has been built yet, the disconnect
            // step is skipped.
            disposable = new Disposable() {
                @Override
                public void dispose() {
                    GoogleApiClient client = clientReference.get();
                    if (client != null && (client.isConnected() || client.isConnecting())) {
                        client.disconnect();
                    }

                    d.dispose();
                }

                @Override
                public boolean isDisposed() {
                    return d.isDisposed();
                }
            };
            downstream.onSubscribe(disposable);
        }

        @Override
        public void onNext(GoogleApiClient.Builder builder) {
            // Every API is added before build, and this object is registered for both success and
            // failure callbacks.
            for (Api<? extends Api.ApiOptions.NotRequiredOptions> api : apis) {
                builder.addApi(api);
            }
            GoogleApiClient client = builder.addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .build();
            clientReference.set(client);
            // connect returns at once; the outcome arrives through onConnected or
            // onConnectionFailed.
            client.connect();
        }

        @Override
        public void onError(Throwable throwable) {
            downstream.onError(throwable);
        }

        @Override
        public void onComplete() {
            downstream.onComplete();
        }
    }
}
