/*
 * Dagger factory that builds ApiClientImpl from a header provider and a user-info module. get()
 * asks both Providers for their values on every call and hands them to newInstance, which calls
 * the constructor directly, so each get() call yields a new client. create() is the static entry
 * point for building the factory itself.
 */
package app.network;

import ht.spotlig.rcheck.lib.base.internal.manager.UserInfoModule;

import dagger.internal.Factory;

import javax.inject.Provider;

import api.repository2.HeaderProvider;

public final class ApiClientFactory implements Factory<ApiClientImpl>
{
    private final Provider<HeaderProvider> configProvider;

    private final Provider<UserInfoModule> userInfoProvider;

    public ApiClientFactory( Provider<HeaderProvider> configProvider,
                             Provider<UserInfoModule> userInfoProvider )
    {
        this.configProvider = configProvider;
        this.userInfoProvider = userInfoProvider;
    }

    @Override
    public ApiClientImpl get()
    {
        return newInstance( configProvider.get(), userInfoProvider.get() );
    }

    public static ApiClientFactory create(
            Provider<HeaderProvider> configProvider,
            Provider<UserInfoModule> userInfoProvider )
    {
        return new ApiClientFactory( configProvider, userInfoProvider );
    }

    public static ApiClientImpl newInstance( HeaderProvider config,
                                             UserInfoModule userInfo )
    {
        return new ApiClientImpl( config, userInfo );
    }
}
