package app.di.campaigns;

import api.CampaignApi;

import events.Loggable;

import factory.Factory;

import ht.spotlig.rcheck.feature.campaigns.internal.impl.campaign.presenter.CampaignsPresenterImpl;
import ht.spotlig.rcheck.lib.base.internal.manager.RPrefsModule;

import javax.inject.Provider;

/**
 * Builds a CampaignsPresenterImpl from three providers; every get() creates a new presenter.
 */
public final class CampaignsPresenterFactory implements Factory<CampaignsPresenterImpl> {
    private final Provider<Loggable> serviceProvider;

    private final Provider<CampaignApi> sessionProvider;

    private final Provider<RPrefsModule> prefsProvider;

    public CampaignsPresenterFactory(Provider<Loggable> serviceProvider,
                                     Provider<CampaignApi> sessionProvider,
                                     Provider<RPrefsModule> prefsProvider) {
        this.serviceProvider = serviceProvider;
        this.sessionProvider = sessionProvider;
        this.prefsProvider = prefsProvider;
    }

    @Override public CampaignsPresenterImpl get() {
        // Each provider is queried on every call, in constructor argument order.
        return newInstance(serviceProvider.get(), sessionProvider.get(), prefsProvider.get());
    }

    /**
     * Same as calling the constructor; kept static for generated wiring code.
     */
    public static CampaignsPresenterFactory create(Provider<Loggable> serviceProvider,
                                                   Provider<CampaignApi> sessionProvider,
                                                   Provider<RPrefsModule> prefsProvider) {
        return new CampaignsPresenterFactory(serviceProvider, sessionProvider, prefsProvider);
    }

    /**
     * Builds a presenter from dependencies already at hand, without going through providers.
     */
    public static CampaignsPresenterImpl newInstance(Loggable service,
                                                     CampaignApi session,
                                                     RPrefsModule prefs) {
        return new CampaignsPresenterImpl(service, session, prefs);
    }
}
