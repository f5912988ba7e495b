package app.indexing;

import android.net.Uri;

import com.google.android.gms.common.api.Status;

import e4.f_2;
import e4.g_2;

@Deprecated
public interface IndexingClient {


    @Deprecated
    public final class IndexingRequest {
        public int priority;
        public Uri primaryUri;
        public Uri secondaryUri;
    }

    /**
     * Start and stop share one signature, and each yields a Status-typed result.
     */
    g_2<Status> startIndexing(f_2 googleApiClient, IndexingAction action);

    g_2<Status> stopIndexing(f_2 googleApiClient, IndexingAction action);
}
