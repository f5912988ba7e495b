/*
 * Bridges connected clients to the nodes that advertise the capability named by path. For each
 * client from upstream it swaps in a new capability listener, removes the one registered on the
 * previous client, and starts a one-off lookup. The lookup result and every later capability
 * change are emitted downstream as client-node pairs. A shared pending counter lets upstream
 * completion and the lookups finish in either order, and disposal removes the current listener
 * before disposing upstream.
 */
package wearable;

import androidx.core.util.Pair;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.wearable.CapabilityApi;
import com.google.android.gms.wearable.CapabilityInfo;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.Wearable;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

class MessageObserver implements Observer<GoogleApiClient> {

    private final Observer<? super Pair<GoogleApiClient, Node>> downstream;
    private final String path;
    /**
     * clientRef and listenerRef hold the latest client and its listener; each onNext replaces them
     * and dispose reads them.
     */
    private final AtomicReference<GoogleApiClient> clientRef = new AtomicReference<>();
    private final AtomicReference<CapabilityApi.CapabilityListener> listenerRef = new AtomicReference<>();
    // Initial lookups not yet answered, plus one until upstream completes; downstream completes at zero.
    private final AtomicInteger pending = new AtomicInteger(1);

    MessageObserver(Observer<? super Pair<GoogleApiClient, Node>> downstream, String path) {
        this.downstream = downstream;
        this.path = path;
    }

    /**
     * FILTER_ALL asks for every node with the capability, not only reachable ones; a failed status
     * ends the stream with a StatusException without touching the counter.
     */
    private void loadConnectedNodes(final GoogleApiClient client) {
        final PendingResult<CapabilityApi.GetCapabilityResult> nodes =
                Wearable.CapabilityApi.getCapability(client, path, CapabilityApi.FILTER_ALL);
        nodes.setResultCallback(new ResultCallback<CapabilityApi.GetCapabilityResult>() {
            @Override
            public void onResult(CapabilityApi.GetCapabilityResult result) {
                if (result.getStatus().isSuccess()) {
                    emitNodes(client, result.getCapability());
                    // For example, the counter starts at 1, onNext raises it to 2, this answer
                    // drops it to 1, and upstream completion then brings it to 0.
                    if (pending.decrementAndGet() == 0) {
                        downstream.onComplete();
                    }
                } else {
                    downstream.onError(new StatusException(result.getStatus()));
                }
            }
        });
    }

    /**
     * Shared by the initial lookup and the listener, so an empty capability set surfaces the same
     * way in both.
     */
    private void emitNodes(final GoogleApiClient client, CapabilityInfo nodes) {
        if (nodes.getNodes().isEmpty()) {
            // emit a placeholder node when no node has the capability
            downstream.onNext(new Pair<>(client, WearableMessages.EMPTY_NODE));
        } else {
            for (Node node : nodes.getNodes()) {
                downstream.onNext(new Pair<>(client, node));
            }
        }
    }

    @Override
    public void onSubscribe(final Disposable d) {
        // Downstream receives a wrapper, so disposing also unregisters the latest capability
        // listener from its client.
        downstream.onSubscribe(new Disposable() {
            @Override
            public void dispose() {
                if (clientRef.get() != null) {
                    Wearable.CapabilityApi.removeCapabilityListener(clientRef.get(), listenerRef.get(), path);
                }
                d.dispose();
            }

            @Override
            public boolean isDisposed() {
                return d.isDisposed();
            }
        });
    }

    @Override
    public void onNext(final GoogleApiClient client) {
        final GoogleApiClient previousClient = clientRef.getAndSet(client);
        final CapabilityApi.CapabilityListener nodeListener = new CapabilityApi.CapabilityListener() {
            @Override
            public void onCapabilityChanged(CapabilityInfo nodes) {
                emitNodes(client, nodes);
            }
        };
        final CapabilityApi.CapabilityListener previousListener = listenerRef.getAndSet(nodeListener);
        // Removing the old listener first stops a replaced client from emitting pairs after a
        // newer client arrives.
        if (previousClient != null && previousListener != null) {
            Wearable.CapabilityApi.removeCapabilityListener(previousClient, previousListener, path);
        }

        Wearable.CapabilityApi.addCapabilityListener(client, listenerRef.get(), path);
        // Counted before the lookup starts, so an answer that arrives at once cannot drop the
        // count to zero while upstream is still live.
        pending.incrementAndGet();
        loadConnectedNodes(client);
    }

    @Override
    public void onError(Throwable e) {
        downstream.onError(e);
    }

    @Override
    public void onComplete() {
        // Waits for the initial lookups still pending, so their nodes come before completion.
        if (pending.decrementAndGet() == 0) {
            downstream.onComplete();
        }
    }
}
