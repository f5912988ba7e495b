package com.google.android.gms.internal.icing;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.GmsClient;

import app.indexing.Action;
import app.indexing.IndexingClient;

/**
 * Stand-in for the App Indexing service of Google Play services (play-services-appindexing is not
 * served). The API's client is an ordinary Play services client that asks the host for the
 * indexing service; with no Play services on the host it never connects. Start and stop index
 * nothing and answer that the API is not connected.
 */
public final class AppIndexingStandIn {

    private static final int SERVICE_ID = 113;

    private AppIndexingStandIn() {
    }

    private static final class IndexingServiceClient extends GmsClient<IInterface> {
        IndexingServiceClient(Context context, Looper looper, ClientSettings settings,
                GoogleApiClient.ConnectionCallbacks callbacks,
                GoogleApiClient.OnConnectionFailedListener failedListener) {
            super(context, looper, SERVICE_ID, settings, callbacks, failedListener);
        }

        @Override
        protected IInterface createServiceInterface(IBinder binder) {
            return null;
        }

        @Override
        protected String getServiceDescriptor() {
            return "com.google.android.gms.appdatasearch.internal.ILightweightAppDataSearch";
        }

        @Override
        protected String getStartServiceAction() {
            return "com.google.android.gms.icing.LIGHTWEIGHT_INDEX_SERVICE";
        }
    }

    private static final Api.ClientKey<IndexingServiceClient> KEY = new Api.ClientKey<>();

    public static final Api<Api.ApiOptions.NoOptions> API = new Api<>("AppIndex.API",
            new Api.AbstractClientBuilder<IndexingServiceClient, Api.ApiOptions.NoOptions>() {
                @Override
                public IndexingServiceClient buildClient(Context context, Looper looper,
                        ClientSettings settings, Api.ApiOptions.NoOptions options,
                        GoogleApiClient.ConnectionCallbacks callbacks,
                        GoogleApiClient.OnConnectionFailedListener failedListener) {
                    return new IndexingServiceClient(context, looper, settings, callbacks,
                            failedListener);
                }
            }, KEY);

    public static final IndexingClient CLIENT = new IndexingClient() {
        @Override
        public PendingResult<Status> startIndexing(GoogleApiClient googleApiClient, Action action) {
            return PendingResults.immediatePendingResult(new Status(CommonStatusCodes.API_NOT_CONNECTED));
        }

        @Override
        public PendingResult<Status> stopIndexing(GoogleApiClient googleApiClient, Action action) {
            return PendingResults.immediatePendingResult(new Status(CommonStatusCodes.API_NOT_CONNECTED));
        }
    };
}
