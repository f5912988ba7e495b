/*
 * A Dagger Factory that builds MessageDetailsPresenterImpl from two providers. get() asks both
 * providers for fresh values on every call and passes them to newInstance, so each call produces a
 * new presenter. The static create and newInstance methods allow the factory or the presenter to
 * be built without a component.
 */
package messagedetails.ui;

import dagger.internal.Factory;

import javax.inject.Provider;

import api.MessagesApi;
import app.deeplink.UrlRouter;

/**
 * The type Message details presenter factory.
 */
public final class MessageDetailsPresenterFactory implements Factory<MessageDetailsPresenterImpl> {
    private final Provider<MessagesApi> repositoryProvider;
    private final Provider<UrlRouter> navigatorProvider;

    public MessageDetailsPresenterFactory(Provider<MessagesApi> repositoryProvider, Provider<UrlRouter> navigatorProvider) {
        this.repositoryProvider = repositoryProvider;
        this.navigatorProvider = navigatorProvider;
    }

    public static MessageDetailsPresenterFactory create(final Provider<MessagesApi> repositoryProvider, final Provider<UrlRouter> navigatorProvider) {
        return new MessageDetailsPresenterFactory(repositoryProvider, navigatorProvider);
    }

    @Override
    public MessageDetailsPresenterImpl get() {
        // The order matters: the MessagesApi value goes first as the repository and the UrlRouter
        // second as the link navigator, matching the constructor.
        return newInstance(repositoryProvider.get(), navigatorProvider.get());
    }

    public static MessageDetailsPresenterImpl newInstance(MessagesApi repository, UrlRouter linkNavigator) {
        // This works because the presenter's constructor is protected and this class is in the
        // same package.
        return new MessageDetailsPresenterImpl(repository, linkNavigator);
    }
}
