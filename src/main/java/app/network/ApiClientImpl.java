/*
 * Final concrete client that adds nothing to BaseApiClient; its constructor only forwards both
 * dependencies.
 */
package app.network;

import ht.spotlig.rcheck.lib.base.internal.manager.UserInfoModule;

import api.repository2.HeaderProvider;

public final class ApiClientImpl extends BaseApiClient
{
    protected ApiClientImpl( HeaderProvider config, UserInfoModule userInfo )
    {
        super( config, userInfo );
    }
}
