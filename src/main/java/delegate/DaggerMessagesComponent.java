package delegate;

import app.component.AppComponent;
import app.messages2.MessageItemFragment;
import app.messages2.MessagesFragment;
import app.mvp.base.ParcelableStateHostInjector;
import app.deeplink.UrlRouter;
import app.watcher.ActivityWatcherBinder;
import app.watcher.FragmentWatcherBinder;
import app.base.BaseFragmentInjector;
import app.injection.DelegatingInjector;
import api.MessagesApi;
import events.Loggable;
import ib.j_2;
import intents.IntentFactory;
import mvp2.FragmentPresenterInjector;
import factories.MessagesPresenterFactory;
import factories.MessageItemPresenterFactory;

import ht.spotlig.rcheck.feature.messages.internal.impl.messages.presenter.MessageItemPresenterImpl;
import ht.spotlig.rcheck.feature.messages.internal.impl.messages.presenter.MessagesPresenterImpl;
import ht.spotlig.rcheck.feature.messages.internal.messages.presenter.MessageItemPresenter;
import ht.spotlig.rcheck.feature.messages.internal.messages.presenter.MessagesPresenter;

import java.util.Collections;
import java.util.Map;

/**
 * Wires MessagesFragment and its nested MessageItemFragment. Every provider is built once per
 * component, in the constructor. Item subcomponents created later reuse those providers.
 */
public final class DaggerMessagesComponent implements DelegatorContract {
    private final DaggerMessagesComponent self = this;

    private final AppComponent appComponent;

    private kj.a_2<MessagesApi> serviceProvider;

    private kj.a_2<IntentFactory> storageProvider;

    private kj.a_2<UrlRouter> locationProvider;

    private kj.a_2<Loggable> analyticsProvider;

    private kj.a_2<MessageItemSubcomponent.Builder> messageItemSubcomponentBuilderProvider;

    private kj.a_2<MessagesPresenterImpl> messagesPresenterImplProvider;

    private kj.a_2<MessagesPresenter> messagesPresenterProvider;

    private DaggerMessagesComponent(AppComponent appComponent, MessagesFragment messagesFragment) {
        this.appComponent = appComponent;
        initialize(appComponent, messagesFragment);
    }

    /**
     * The map has a single entry, keyed by MessageItemFragment. That is what lets child fragments
     * find their own subcomponent through the delegating injector.
     */
    private gb.c_2<Object> createPresenterMap() {
        return gb.d_2.a(providerMap(), Collections.emptyMap());
    }

    public static DelegatorContract.Factory builder() {
        return new Builder();
    }

    private void initialize(AppComponent appComponent, MessagesFragment messagesFragment) {
        // Each get() returns a new builder bound to this component. Every MessageItemFragment
        // therefore gets its own subcomponent, backed by the shared parent providers.
        this.messageItemSubcomponentBuilderProvider = new kj.a_2<MessageItemSubcomponent.Builder>() {
            @Override
            public MessageItemSubcomponent.Builder get() {
                return new MessageItemSubcomponentBuilder(DaggerMessagesComponent.this.self);
            }
        };
        // This has to be assigned before MessagesPresenterFactory.create runs, because the factory
        // receives the field's value at the moment of the call. Swapping the order would hand it
        // null.
        this.serviceProvider = new ServiceProvider(appComponent);
        this.messagesPresenterImplProvider = MessagesPresenterFactory.create(serviceProvider);
        this.messagesPresenterProvider = ib.d_2.b(
                messagesPresenterImplProvider);
        // The subcomponent reads these three fields when it initializes. They are set here, in the
        // constructor, so they exist before any builder can be obtained.
        this.storageProvider = new StorageProvider(appComponent);
        this.locationProvider = new LocationProvider(appComponent);
        this.analyticsProvider = new AnalyticsProvider(appComponent);
    }

    private MessagesFragment injectMessagesView(MessagesFragment messagesFragment) {
        // The child injector is built fresh on every injection. It wraps the presenter map, so
        // fragments nested inside this one are injected through the subcomponent builder.
        BaseFragmentInjector.injectChildInjector(messagesFragment, createPresenterModule());
        BaseFragmentInjector.injectDataStore(messagesFragment, j_2.e(appComponent.getDataStore()));
        BaseFragmentInjector.injectPreferences(messagesFragment, j_2.e(appComponent.getPreferences()));

        // Calls get() on the provider that wraps messagesPresenterImplProvider.
        FragmentPresenterInjector.injectPresenter(messagesFragment, messagesPresenterProvider.get());
        ParcelableStateHostInjector.setDataManager(messagesFragment, j_2.e(appComponent.getAnalytics()));
        ParcelableStateHostInjector.setServiceHolder(messagesFragment, j_2.e(appComponent.getServiceHolder()));
        ParcelableStateHostInjector.setActivityWatcher(messagesFragment, j_2.e(appComponent.getActivityWatcher()));
        ParcelableStateHostInjector.setPermissionHelper(messagesFragment, j_2.e(appComponent.getRepository()));
        FragmentWatcherBinder.bind(messagesFragment, j_2.e(appComponent.getUserRepository()));
        return messagesFragment;
    }

    private Map<Class<?>, kj.a_2<gb.b_2.a_2<?>>> providerMap() {
        // The raw cast is needed because the builder provider's generic type does not match the
        // map's value type. The entry only works if the builder really implements gb.b_2.a_2.
        return Collections.singletonMap(MessageItemFragment.class, (kj.a_2) messageItemSubcomponentBuilderProvider);
    }


    private DelegatingInjector createPresenterModule() {
        return new DelegatingInjector(createPresenterMap(), j_2.e(appComponent.getBaseComponent()));
    }

    @Override
    public void k(MessagesFragment fragment) {
        injectMessagesView(fragment);
    }

    private static final class Builder implements DelegatorContract.Factory {
        private Builder() {
        }

        @Override
        public DelegatorContract create(AppComponent appComponent, MessagesFragment fragment) {
            // Both arguments go through j_2.b before the component is constructed.
            j_2.b(appComponent);
            j_2.b(fragment);
            return new DaggerMessagesComponent(appComponent, fragment);
        }
    }

    private static final class ServiceProvider implements kj.a_2<MessagesApi> {
        private final AppComponent appComponent;

        ServiceProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public MessagesApi get() {
            return j_2.e(appComponent.getMessagesApi());
        }
    }

    private static final class StorageProvider implements kj.a_2<IntentFactory> {
        private final AppComponent appComponent;

        StorageProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public IntentFactory get() {
            return j_2.e(appComponent.getDataStore());
        }
    }

    private static final class LocationProvider implements kj.a_2<UrlRouter> {
        private final AppComponent appComponent;

        LocationProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public UrlRouter get() {
            return j_2.e(appComponent.getUserRepository());
        }
    }

    private static final class AnalyticsProvider implements kj.a_2<Loggable> {
        private final AppComponent appComponent;

        AnalyticsProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public Loggable get() {
            return j_2.e(appComponent.getAnalytics());
        }
    }

    private static final class MessageItemSubcomponentBuilder implements MessageItemSubcomponent.Builder {
        private final DaggerMessagesComponent parent;

        private MessageItemSubcomponentBuilder(DaggerMessagesComponent parent) {
            this.parent = parent;
        }

        @Override
        public MessageItemSubcomponent a(MessageItemFragment fragment) {
            j_2.b(fragment);
            return new DaggerMessageItemSubcomponent(parent, fragment);
        }
    }

    /**
     * One instance is made per MessageItemFragment. It builds its own presenter providers on top
     * of the parent's service, storage, location and analytics providers.
     */
    private static final class DaggerMessageItemSubcomponent
            implements MessageItemSubcomponent {
        private final DaggerMessageItemSubcomponent self = this;

        private kj.a_2<MessageItemPresenterImpl> messageItemPresenterImplProvider;
        private kj.a_2<MessageItemPresenter> messageItemPresenterProvider;

        private final DaggerMessagesComponent parent;

        private DaggerMessageItemSubcomponent(DaggerMessagesComponent parent, MessageItemFragment builder) {
            this.parent = parent;
            initialize(builder);
        }

        private void initialize(MessageItemFragment fragment) {
            this.messageItemPresenterImplProvider = MessageItemPresenterFactory.create(parent.serviceProvider, parent.storageProvider, parent.locationProvider, parent.analyticsProvider);
            this.messageItemPresenterProvider = ib.d_2.b(messageItemPresenterImplProvider);
        }

        private MessageItemFragment injectMessageItemView(MessageItemFragment messageItemFragment) {
            // Uses the parent's presenter map, so fragments nested inside an item fragment resolve
            // through the same builder entry.
            BaseFragmentInjector.injectChildInjector(messageItemFragment, parent.createPresenterModule());
            BaseFragmentInjector.injectDataStore(messageItemFragment, j_2.e(parent.appComponent.getDataStore()));
            BaseFragmentInjector.injectPreferences(messageItemFragment, j_2.e(parent.appComponent.getPreferences()));

            FragmentPresenterInjector.injectPresenter(messageItemFragment, messageItemPresenterProvider.get());
            ParcelableStateHostInjector.setDataManager(messageItemFragment, j_2.e(parent.appComponent.getAnalytics()));
            ParcelableStateHostInjector.setServiceHolder(messageItemFragment, j_2.e(parent.appComponent.getServiceHolder()));
            ParcelableStateHostInjector.setActivityWatcher(messageItemFragment, j_2.e(parent.appComponent.getActivityWatcher()));
            ParcelableStateHostInjector.setPermissionHelper(messageItemFragment, j_2.e(parent.appComponent.getRepository()));
            ActivityWatcherBinder.bind(messageItemFragment, j_2.e(parent.appComponent.getUserRepository()));
            return messageItemFragment;
        }

        @Override
        public void k(MessageItemFragment fragment) {
            injectMessageItemView(fragment);
        }
    }
}
