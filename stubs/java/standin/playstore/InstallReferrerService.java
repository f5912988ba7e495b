package standin.playstore;

import android.os.Bundle;

import com.google.android.finsky.externalreferrer.IGetInstallReferrerService;

/**
 * Stand-in for the Play Store's install referrer service (package com.android.vending), which the
 * host here does not have. Not part of the app: it answers the Play Install Referrer library's
 * request with the referrer of the link the app was installed from, as the store records it at
 * install time, and the install's click and begin times.
 */
public final class InstallReferrerService extends IGetInstallReferrerService.Stub
{
    public static final String PACKAGE = "com.android.vending";

    public static final String SERVICE = "com.google.android.finsky.externalreferrer.GetInstallReferrerService";

    /** The first Play Store version that serves install referrers (the library checks it). */
    public static final int VERSION_CODE = 80837300;

    private final String referrer;

    private final long clickSeconds;

    private final long installSeconds;

    /** The install that came from the link with this referrer, clicked and begun at these times. */
    public InstallReferrerService( String referrer, long clickSeconds, long installSeconds )
    {
        this.referrer = referrer;
        this.clickSeconds = clickSeconds;
        this.installSeconds = installSeconds;
    }

    @Override
    public Bundle c( Bundle request )
    {
        Bundle details = new Bundle();
        details.putString( "install_referrer", referrer );
        details.putLong( "referrer_click_timestamp_seconds", clickSeconds );
        details.putLong( "install_begin_timestamp_seconds", installSeconds );
        details.putBoolean( "google_play_instant", false );
        return details;
    }
}
