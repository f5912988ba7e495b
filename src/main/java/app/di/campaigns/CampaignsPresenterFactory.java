/*
 * Builds CampaignsPresenterImpl instances from three javax.inject providers: a logger, the
 * campaign API and preference storage. A factory made through create pulls a current value from
 * each provider whenever get is called. The static newInstance takes ready values instead, so both
 * paths end in the same constructor call.
 */
package app.di.campaigns;

import api.CampaignApi;

import events.Loggable;

import factory.Factory;

import ht.spotlig.rcheck.feature.campaigns.internal.impl.campaign.presenter.CampaignsPresenterImpl;
import ht.spotlig.rcheck.lib.base.internal.manager.RPrefsModule;

import javax.inject.Provider;

public final class CampaignsPresenterFactory implements Factory<CampaignsPresenterImpl> {
    private final Provider<Loggable> loggableProvider;

    private final Provider<CampaignApi> campaignApiProvider;

    private final Provider<RPrefsModule> prefsProvider;

    public CampaignsPresenterFactory(Provider<Loggable> loggableProvider,
                                     Provider<CampaignApi> campaignApiProvider,
                                     Provider<RPrefsModule> prefsProvider) {
        this.loggableProvider = loggableProvider;
        this.campaignApiProvider = campaignApiProvider;
        this.prefsProvider = prefsProvider;
    }

    /**
     * Each call asks every provider again and returns a new presenter. Nothing is cached here, so
     * any sharing depends on what the providers return.
     */
    @Override public CampaignsPresenterImpl get() {
        return newInstance(loggableProvider.get(), campaignApiProvider.get(), prefsProvider.get());
    }

    public static CampaignsPresenterFactory create(Provider<Loggable> loggableProvider,
                                                   Provider<CampaignApi> campaignApiProvider,
                                                   Provider<RPrefsModule> prefsProvider) {
        return new CampaignsPresenterFactory(loggableProvider, campaignApiProvider, prefsProvider);
    }

    public static CampaignsPresenterImpl newInstance(Loggable loggable,
                                                     CampaignApi campaignApi,
                                                     RPrefsModule prefs) {
        return new CampaignsPresenterImpl(loggable, campaignApi, prefs);
    }
}
