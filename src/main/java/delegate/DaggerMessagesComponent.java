/*
 * Wires the messages screen's object graph. It builds one component per MessagesFragment from the
 * app-wide component. It also builds nested subcomponents for each MessageItemFragment, whose item
 * presenters reuse this component's service, intent factory, URL router and log providers.
 * Injection fills each fragment through static helper classes, pulling shared objects from the app
 * component and presenters from double-checked providers. A dispatching injector that maps
 * MessageItemFragment to the item subcomponent builder is handed to both fragment kinds, so child
 * item fragments can be injected through it.
 */
package delegate;

import app.component.RakutenCheckComponent;
import app.messages2.MessageItemFragment;
import app.messages2.MessagesFragment;
import app.mvp.base.ParcelableStateHostInjector;
import app.deeplink.UrlRouter;
import app.watcher.ActivityWatcherBinder;
import app.watcher.FragmentWatcherBinder;
import app.base.FragmentInjection;
import app.injection.DelegatingInjector;
import api.MessagesApi;
import events.Loggable;
import dagger.internal.Preconditions;
import navigation.IntentFactory;
import mvp2.FragmentPresenterInjector;
import factories.MessagesPresenterFactory;
import factories.MessageItemPresenterFactory;

import ht.spotlig.rcheck.feature.messages.internal.impl.messages.presenter.MessageItemPresenterImpl;
import ht.spotlig.rcheck.feature.messages.internal.impl.messages.presenter.MessagesPresenterImpl;
import ht.spotlig.rcheck.feature.messages.internal.messages.presenter.MessageItemPresenter;
import ht.spotlig.rcheck.feature.messages.internal.messages.presenter.MessagesPresenter;

import java.util.Collections;
import java.util.Map;

public final class DaggerMessagesComponent implements DelegatorContract {
    private final DaggerMessagesComponent self = this;

    /**
     * This is the source of every shared app-wide object. The injection methods and the four
     * nested providers read from it on each call and do not keep the results.
     */
    private final RakutenCheckComponent appComponent;

    private javax.inject.Provider<MessagesApi> serviceProvider;

    /**
     * This provider and the next two are never used for the messages presenter; only
     * DaggerMessageItemSubcomponent reads them, when it builds item presenters.
     */
    private javax.inject.Provider<IntentFactory> intentFactoryProvider;

    private javax.inject.Provider<UrlRouter> urlRouterProvider;

    private javax.inject.Provider<Loggable> loggableProvider;

    /**
     * Returns a new MessageItemSubcomponentBuilder on each get(); providerMap registers it under
     * MessageItemFragment.
     */
    private javax.inject.Provider<MessageItemSubcomponent.Builder> messageItemSubcomponentBuilderProvider;

    private javax.inject.Provider<MessagesPresenterImpl> messagesPresenterImplProvider;

    /**
     * DoubleCheck makes the first get() create the presenter, and every later get() on this
     * component returns that same instance.
     */
    private javax.inject.Provider<MessagesPresenter> messagesPresenterProvider;

    private DaggerMessagesComponent(RakutenCheckComponent appComponent, MessagesFragment messagesFragment) {
        this.appComponent = appComponent;
        initialize(appComponent, messagesFragment);
    }

    /**
     * Builds a new dispatching injector on each call. The class-keyed map holds only
     * MessageItemFragment and the second map is empty, so only that class can be dispatched.
     */
    private dagger.android.DispatchingAndroidInjector<Object> createPresenterMap() {
        return dagger.android.DispatchingAndroidInjector_Factory.newInstance(providerMap(), Collections.emptyMap());
    }

    /**
     * Callers get a Factory here and pass the app component and the MessagesFragment to its
     * create().
     */
    public static DelegatorContract.Factory builder() {
        return new Builder();
    }

    /**
     * serviceProvider must be assigned before MessagesPresenterFactory.create runs, because the
     * field's value at that call is what the factory receives. The last three providers are read
     * only when an item subcomponent initializes, which can only happen after this constructor
     * returns.
     */
    private void initialize(RakutenCheckComponent appComponent, MessagesFragment messagesFragment) {
        this.messageItemSubcomponentBuilderProvider = new javax.inject.Provider<MessageItemSubcomponent.Builder>() {
            @Override
            public MessageItemSubcomponent.Builder get() {
                return new MessageItemSubcomponentBuilder(DaggerMessagesComponent.this.self);
            }
        };
        this.serviceProvider = new ServiceProvider(appComponent);
        this.messagesPresenterImplProvider = MessagesPresenterFactory.create(serviceProvider);
        // The raw cast retypes the Impl provider as a MessagesPresenter provider without any
        // runtime check.
        this.messagesPresenterProvider = dagger.internal.DoubleCheck.provider(
                (javax.inject.Provider) messagesPresenterImplProvider);
        this.intentFactoryProvider = new StorageProvider(appComponent);
        this.urlRouterProvider = new LocationProvider(appComponent);
        this.loggableProvider = new AnalyticsProvider(appComponent);
    }

    /**
     * Every value taken from the app component goes through checkNotNullFromComponent, which
     * throws NullPointerException if the component returned null. Injection therefore fails fast
     * instead of leaving the fragment with a null dependency.
     */
    private MessagesFragment injectMessagesView(MessagesFragment messagesFragment) {
        FragmentInjection.injectInjector(messagesFragment, createPresenterModule());
        FragmentInjection.injectIntentFactory(messagesFragment, Preconditions.checkNotNullFromComponent(appComponent.getIntentFactory()));
        FragmentInjection.injectFragmentFactory(messagesFragment, Preconditions.checkNotNullFromComponent(appComponent.getFragmentFactory()));

        // Because the provider is double-checked, injecting twice through the same component gives
        // both fragments the same presenter.
        FragmentPresenterInjector.injectPresenter(messagesFragment, messagesPresenterProvider.get());
        ParcelableStateHostInjector.setLoggable(messagesFragment, Preconditions.checkNotNullFromComponent(appComponent.getLoggable()));
        ParcelableStateHostInjector.setTracker(messagesFragment, Preconditions.checkNotNullFromComponent(appComponent.getTracker()));
        ParcelableStateHostInjector.setActivityWatcher(messagesFragment, Preconditions.checkNotNullFromComponent(appComponent.getActivityWatcher()));
        ParcelableStateHostInjector.setAppUtils(messagesFragment, Preconditions.checkNotNullFromComponent(appComponent.getAppUtils()));
        FragmentWatcherBinder.bindRouter(messagesFragment, Preconditions.checkNotNullFromComponent(appComponent.getUrlRouter()));
        return messagesFragment;
    }

    private Map<Class<?>, javax.inject.Provider<dagger.android.AndroidInjector.Factory<?>>> providerMap() {
        // The raw cast is needed because the builder provider's generic type does not match the
        // map's value type. The entry only works if the builder really implements dagger.android.AndroidInjector.Factory.
        return Collections.singletonMap(MessageItemFragment.class, (javax.inject.Provider) messageItemSubcomponentBuilderProvider);
    }


    /**
     * Wraps a new dispatching injector and the app's base component in a DelegatingInjector. Both
     * MessagesFragment and each MessageItemFragment receive one built from this component's map.
     */
    private DelegatingInjector createPresenterModule() {
        return new DelegatingInjector(createPresenterMap(), Preconditions.checkNotNullFromComponent(appComponent.getBaseComponent()));
    }

    @Override
    public void inject(MessagesFragment fragment) {
        injectMessagesView(fragment);
    }

    private static final class Builder implements DelegatorContract.Factory {
        private Builder() {
        }

        @Override
        public DelegatorContract create(RakutenCheckComponent appComponent, MessagesFragment fragment) {
            // Both arguments are checked for null before the component is constructed.
            Preconditions.checkNotNull(appComponent);
            Preconditions.checkNotNull(fragment);
            return new DaggerMessagesComponent(appComponent, fragment);
        }
    }

    /**
     * Asks the app component for messagesApi on every get() without caching; a null result throws.
     */
    private static final class ServiceProvider implements javax.inject.Provider<MessagesApi> {
        private final RakutenCheckComponent appComponent;

        ServiceProvider(RakutenCheckComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public MessagesApi get() {
            return Preconditions.checkNotNullFromComponent(appComponent.messagesApi());
        }
    }

    /**
     * Supplies the app component's IntentFactory on each get(), failing on a null result.
     */
    private static final class StorageProvider implements javax.inject.Provider<IntentFactory> {
        private final RakutenCheckComponent appComponent;

        StorageProvider(RakutenCheckComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public IntentFactory get() {
            return Preconditions.checkNotNullFromComponent(appComponent.getIntentFactory());
        }
    }

    /**
     * Supplies the app component's UrlRouter on each get(), failing on a null result.
     */
    private static final class LocationProvider implements javax.inject.Provider<UrlRouter> {
        private final RakutenCheckComponent appComponent;

        LocationProvider(RakutenCheckComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public UrlRouter get() {
            return Preconditions.checkNotNullFromComponent(appComponent.getUrlRouter());
        }
    }

    /**
     * Supplies the app component's Loggable on each get(), failing on a null result.
     */
    private static final class AnalyticsProvider implements javax.inject.Provider<Loggable> {
        private final RakutenCheckComponent appComponent;

        AnalyticsProvider(RakutenCheckComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public Loggable get() {
            return Preconditions.checkNotNullFromComponent(appComponent.getLoggable());
        }
    }

    /**
     * create() rejects a null fragment, then builds a subcomponent tied to this parent component.
     */
    private static final class MessageItemSubcomponentBuilder implements MessageItemSubcomponent.Builder {
        private final DaggerMessagesComponent parent;

        private MessageItemSubcomponentBuilder(DaggerMessagesComponent parent) {
            this.parent = parent;
        }

        @Override
        public MessageItemSubcomponent create(MessageItemFragment fragment) {
            Preconditions.checkNotNull(fragment);
            return new DaggerMessageItemSubcomponent(parent, fragment);
        }
    }

    /**
     * One instance is made per MessageItemFragment. It builds its own presenter providers on top
     * of the parent's service, intent factory, URL router and log providers.
     */
    private static final class DaggerMessageItemSubcomponent
            implements MessageItemSubcomponent {
        private final DaggerMessageItemSubcomponent self = this;

        private javax.inject.Provider<MessageItemPresenterImpl> messageItemPresenterImplProvider;
        /**
         * These providers live per subcomponent. Each MessageItemFragment gets its own
         * subcomponent, so each fragment gets its own item presenter, reused only if the same
         * subcomponent injects again.
         */
        private javax.inject.Provider<MessageItemPresenter> messageItemPresenterProvider;

        private final DaggerMessagesComponent parent;

        private DaggerMessageItemSubcomponent(DaggerMessagesComponent parent, MessageItemFragment builder) {
            this.parent = parent;
            initialize(builder);
        }

        /**
         * Runs from the constructor after parent is set, because it reads the parent's provider
         * fields. Those fields are already assigned, since the parent finished its own initialize
         * first.
         */
        private void initialize(MessageItemFragment fragment) {
            this.messageItemPresenterImplProvider = MessageItemPresenterFactory.create(parent.serviceProvider, parent.intentFactoryProvider, parent.urlRouterProvider, parent.loggableProvider);
            this.messageItemPresenterProvider = dagger.internal.DoubleCheck.provider((javax.inject.Provider) messageItemPresenterImplProvider);
        }

        /**
         * Follows injectMessagesView but reads everything from parent.appComponent, and binds the
         * router through ActivityWatcherBinder rather than FragmentWatcherBinder.
         */
        private MessageItemFragment injectMessageItemView(MessageItemFragment messageItemFragment) {
            FragmentInjection.injectInjector(messageItemFragment, parent.createPresenterModule());
            FragmentInjection.injectIntentFactory(messageItemFragment, Preconditions.checkNotNullFromComponent(parent.appComponent.getIntentFactory()));
            FragmentInjection.injectFragmentFactory(messageItemFragment, Preconditions.checkNotNullFromComponent(parent.appComponent.getFragmentFactory()));

            FragmentPresenterInjector.injectPresenter(messageItemFragment, messageItemPresenterProvider.get());
            ParcelableStateHostInjector.setLoggable(messageItemFragment, Preconditions.checkNotNullFromComponent(parent.appComponent.getLoggable()));
            ParcelableStateHostInjector.setTracker(messageItemFragment, Preconditions.checkNotNullFromComponent(parent.appComponent.getTracker()));
            ParcelableStateHostInjector.setActivityWatcher(messageItemFragment, Preconditions.checkNotNullFromComponent(parent.appComponent.getActivityWatcher()));
            ParcelableStateHostInjector.setAppUtils(messageItemFragment, Preconditions.checkNotNullFromComponent(parent.appComponent.getAppUtils()));
            ActivityWatcherBinder.bindRouter(messageItemFragment, Preconditions.checkNotNullFromComponent(parent.appComponent.getUrlRouter()));
            return messageItemFragment;
        }

        @Override
        public void inject(MessageItemFragment fragment) {
            injectMessageItemView(fragment);
        }
    }
}
