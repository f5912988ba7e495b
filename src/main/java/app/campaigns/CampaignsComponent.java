package app.campaigns;

import static dagger.internal.Preconditions.checkNotNull;
import static dagger.internal.Preconditions.checkNotNullFromComponent;

import ht.spotlig.rcheck.feature.campaigns.internal.campaigns.presenter.CampaignsPresenter;
import ht.spotlig.rcheck.feature.campaigns.internal.impl.campaign.presenter.CampaignsPresenterImpl;
import ht.spotlig.rcheck.lib.base.internal.manager.RPrefsModule;

import api.CampaignApi;
import app.base.FragmentInjection;
import app.di.campaigns.CampaignsPresenterFactory;
import campaigns.CampaignsFragment;
import campaigns.ConfigInjector;
import app.injection.DelegatingInjector;
import app.component.RakutenCheckComponent;
import javax.inject.Provider;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.internal.DoubleCheck;
import app.mvp.base.ParcelableStateHostInjector;
import mvp2.FragmentPresenterInjector;
import events.Loggable;

import java.util.Collections;

/**
 * Wires a CampaignsFragment with values taken from AppComponent. Each instance keeps its own
 * presenter wrapper.
 */
public final class CampaignsComponent implements MessagesTabContract {
    private final CampaignsComponent self = this;
    private Provider<Loggable> loggableProvider;
    private Provider<CampaignApi> campaignApiProvider;
    private Provider<RPrefsModule> prefsModuleProvider;
    private Provider<CampaignsPresenterImpl> campaignsPresenterProvider;
    private Provider<CampaignsPresenter> presenterProvider;
    private final RakutenCheckComponent appComponent;

    private CampaignsComponent(RakutenCheckComponent appComponent, CampaignsFragment fragment) {
        this.appComponent = appComponent;

        initialize(appComponent, fragment);
    }

    /**
     * Both maps are empty, so this injector registers no child factories of its own.
     */
    private DispatchingAndroidInjector<Object> createEmptyMultibindings() {
        return DispatchingAndroidInjector_Factory.newInstance(
                Collections.emptyMap(), Collections.emptyMap());
    }

    public static MessagesTabContract.Factory factory() {
        return new Factory();
    }

    /**
     * The three providers below read RakutenCheckComponent on every get(), so each sees whatever
     * RakutenCheckComponent returns at that moment.
     */
    private void initialize(RakutenCheckComponent appComponent, CampaignsFragment fragment) {
        this.loggableProvider = new ApiProvider(appComponent);
        this.campaignApiProvider = new RepositoryProvider(appComponent);
        this.prefsModuleProvider = new PrefsProvider(appComponent);
        this.campaignsPresenterProvider = CampaignsPresenterFactory
                .create(loggableProvider, campaignApiProvider, prefsModuleProvider);
        // inject reads the presenter through this DoubleCheck wrapper, not through
        // campaignsPresenterProvider directly.
        this.presenterProvider = DoubleCheck.provider((Provider) campaignsPresenterProvider);
    }

    /**
     * Builds a new DelegatingInjector on every call, pairing the empty maps with the app's base
     * component.
     */
    private DelegatingInjector createInjector() {
        return new DelegatingInjector(createEmptyMultibindings(), checkNotNullFromComponent(appComponent.getBaseComponent()));
    }

    /**
     * Apart from the presenter, every value is fetched from RakutenCheckComponent again on each inject
     * call.
     */
    private CampaignsFragment injectCampaignsFragment(CampaignsFragment instance) {
        FragmentInjection.injectInjector(instance, createInjector());
        FragmentInjection.injectIntentFactory(instance, checkNotNullFromComponent(appComponent.getIntentFactory()));
        FragmentInjection.injectFragmentFactory(instance, checkNotNullFromComponent(appComponent.getFragmentFactory()));
        FragmentPresenterInjector.injectPresenter(instance, presenterProvider.get());
        ParcelableStateHostInjector.setLoggable(instance, checkNotNullFromComponent(appComponent.getLoggable()));
        ParcelableStateHostInjector.setTracker(instance, checkNotNullFromComponent(appComponent.getTracker()));
        ParcelableStateHostInjector.setActivityWatcher(instance, checkNotNullFromComponent(appComponent.getActivityWatcher()));
        // By the code, getAppUtils() is what fills the permission helper slot.
        ParcelableStateHostInjector.setAppUtils(instance, checkNotNullFromComponent(appComponent.getAppUtils()));
        ConfigInjector.injectConfig(instance, checkNotNullFromComponent(appComponent.getUrlRouter()));
        return instance;
    }

    @Override
    public void inject(CampaignsFragment fragment) {
        injectCampaignsFragment(fragment);
    }

    /**
     * Both arguments are null-checked before any provider is created.
     */
    private static final class Factory implements MessagesTabContract.Factory {
        @Override
        public MessagesTabContract create(RakutenCheckComponent appComponent, CampaignsFragment fragment) {
            checkNotNull(appComponent);
            checkNotNull(fragment);
            return new CampaignsComponent(appComponent, fragment);
        }
    }

    /**
     * Supplies getLoggable(), the Loggable, the same source as the logger slot in
     * inject.
     */
    private static final class ApiProvider implements Provider<Loggable> {
        private final RakutenCheckComponent appComponent;

        ApiProvider(RakutenCheckComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public Loggable get() {
            return checkNotNullFromComponent(appComponent.getLoggable());
        }
    }

    private static final class RepositoryProvider implements Provider<CampaignApi> {
        private final RakutenCheckComponent appComponent;

        RepositoryProvider(RakutenCheckComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public CampaignApi get() {
            return checkNotNullFromComponent(appComponent.campaignApi());
        }
    }

    private static final class PrefsProvider implements Provider<RPrefsModule> {
        private final RakutenCheckComponent appComponent;

        PrefsProvider(RakutenCheckComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public RPrefsModule get() {
            return checkNotNullFromComponent(appComponent.getRPrefsModule());
        }
    }
}
