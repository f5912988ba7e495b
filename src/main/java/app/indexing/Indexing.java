package app.indexing;

import com.google.android.gms.internal.icing.l_2;
import com.google.android.gms.internal.icing.u1_2;

@Deprecated
public final class Indexing {
    public static final e4.a_2<e4.a_2.d_2.c_2> indexingApi = u1_2.c;
    /**
     * This is the same object as indexingApi, kept under an older name.
     */
    @Deprecated
    public static final e4.a_2<e4.a_2.d_2.c_2> legacyIndexingApi = indexingApi;
    public static final IndexingClient indexingImpl = new l_2();
}
