/*
 * Sends one binary payload through the message API to each node from upstream that passes the
 * filter, and reports every send's status downstream together with its client. A counter tracks
 * the sends in flight plus one for upstream, so completion waits for upstream and for all
 * outstanding send callbacks.
 */
package wearable;

import android.text.TextUtils;

import androidx.core.util.Pair;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.wearable.MessageApi;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.Wearable;

import ht.spotlig.rcheckwear.model.BinaryPayload;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

class PayloadObserver<T extends BinaryPayload> implements Observer<Pair<GoogleApiClient, Node>> {

    private final Observer<? super Pair<GoogleApiClient, Status>> downstream;

    private final String path;

    private final String nodeId;

    private final T payload;

    // Sends not yet answered, plus one until upstream completes; downstream completes at zero.
    private final AtomicInteger pending = new AtomicInteger(1);

    PayloadObserver(Observer<? super Pair<GoogleApiClient, Status>> downstream,
                    String path,
                    String nodeId,
                    T payload) {
        this.downstream = downstream;
        this.path = path;
        this.nodeId = nodeId;
        this.payload = payload;
    }

    @Override
    public void onSubscribe(Disposable d) {
        downstream.onSubscribe(d);
    }

    @Override
    public void onNext(Pair<GoogleApiClient, Node> pair) {
        final GoogleApiClient client = pair.first;
        Node node = pair.second;
        // The placeholder node is skipped. A null or empty nodeId lets every node through;
        // otherwise only the node with that id passes, so nodeId "a" skips node "b".
        if (node == WearableMessages.EMPTY_NODE || (!TextUtils.isEmpty(nodeId) && !nodeId.equals(node.getId()))) {
            return;
        }
        try {
            final byte[] data = payload.toBytes();
            // Incremented only after toBytes succeeds, so a serialization failure leaves no
            // unanswered send in the count.
            pending.incrementAndGet();
            Wearable.MessageApi.sendMessage(client, node.getId(), path, data)
                    .setResultCallback(new ResultCallback<MessageApi.SendMessageResult>() {
                        @Override
                        public void onResult(MessageApi.SendMessageResult sendMessageResult) {
                            // Statuses are emitted whether the send succeeded or failed; callers
                            // must check each Status themselves.
                            downstream.onNext(new Pair<>(client, sendMessageResult.getStatus()));
                            if (pending.decrementAndGet() == 0) {
                                downstream.onComplete();
                            }
                        }
                    });
        } catch (IOException e) {
            // The payload is serialized again for each matching node, so an IOException can end
            // the stream after earlier sends have already gone out.
            downstream.onError(e);
        }
    }

    @Override
    public void onError(Throwable e) {
        downstream.onError(e);
    }

    @Override
    public void onComplete() {
        // Waits for the sends still pending, so their statuses come before completion.
        if (pending.decrementAndGet() == 0) {
            downstream.onComplete();
        }
    }
}
