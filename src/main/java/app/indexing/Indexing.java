/*
 * Holds shared static handles for indexing: the Api descriptor, an alias of it, and the client
 * implementation, all read from one internal class.
 */
package app.indexing;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.internal.icing.AppIndexingStandIn;

@Deprecated
public final class Indexing {
    public static final Api<Api.ApiOptions.NoOptions> indexingApi = AppIndexingStandIn.API;
    @Deprecated
    public static final Api<Api.ApiOptions.NoOptions> legacyIndexingApi = indexingApi;
    public static final IndexingClient indexingImpl = AppIndexingStandIn.CLIENT;
}
