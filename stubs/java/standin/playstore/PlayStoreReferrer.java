package standin.playstore;

import android.os.Bundle;

import com.google.android.finsky.externalreferrer.IGetInstallReferrerService;

/**
 * Stand-in for the Play Store's install-referrer service (a device service, not here): the binder
 * that the served Install Referrer library binds to, answering with the referrer this install came
 * with.
 */
public final class PlayStoreReferrer extends IGetInstallReferrerService.Stub {

    public static final String PACKAGE = "com.android.vending";
    public static final String SERVICE = "com.google.android.finsky.externalreferrer.GetInstallReferrerService";
    public static final String ACTION = "com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE";

    private final String referrer;
    private final long clickSeconds;

    public PlayStoreReferrer(String referrer, long clickSeconds) {
        this.referrer = referrer;
        this.clickSeconds = clickSeconds;
    }

    /**
     * The referrer details for the asking package.
     */
    @Override
    public Bundle c(Bundle request) {
        final Bundle details = new Bundle();
        details.putString("install_referrer", referrer);
        details.putLong("referrer_click_timestamp_seconds", clickSeconds);
        details.putLong("install_begin_timestamp_seconds", clickSeconds);
        return details;
    }
}
