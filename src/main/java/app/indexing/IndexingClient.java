/*
 * Declares the contract for starting and stopping indexing of an Action through a GoogleApiClient,
 * each call returning a PendingResult that completes with a Status. IndexingRequest is a plain
 * mutable holder for a priority and two URIs.
 */
package app.indexing;

import android.net.Uri;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

@Deprecated
public interface IndexingClient {


    @Deprecated
    public final class IndexingRequest {
        public int priority;
        public Uri primaryUri;
        public Uri secondaryUri;
    }

    PendingResult<Status> startIndexing(GoogleApiClient googleApiClient, Action action);

    PendingResult<Status> stopIndexing(GoogleApiClient googleApiClient, Action action);
}
