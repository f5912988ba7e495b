package factories;

import api.MessagesApi;
import app.deeplink.UrlRouter;
import dagger.internal.Factory;
import events.Loggable;
import ht.spotlig.rcheck.feature.messages.internal.impl.messages.presenter.MessageItemPresenterImpl;
import javax.inject.Provider;
import navigation.IntentFactory;

/**
 * Builds the presenter of one messages tab from the providers the messages component hands in,
 * in the order of the presenter's constructor.
 */
public final class MessageItemPresenterFactory implements Factory<MessageItemPresenterImpl> {
    private final Provider<MessagesApi> messagesApi;
    private final Provider<IntentFactory> intentFactory;
    private final Provider<UrlRouter> urlRouter;
    private final Provider<Loggable> loggable;

    private MessageItemPresenterFactory(Provider<MessagesApi> messagesApi, Provider<IntentFactory> intentFactory,
            Provider<UrlRouter> urlRouter, Provider<Loggable> loggable) {
        this.messagesApi = messagesApi;
        this.intentFactory = intentFactory;
        this.urlRouter = urlRouter;
        this.loggable = loggable;
    }

    public static MessageItemPresenterFactory create(Provider<MessagesApi> messagesApi, Provider<IntentFactory> intentFactory,
            Provider<UrlRouter> urlRouter, Provider<Loggable> loggable) {
        return new MessageItemPresenterFactory(messagesApi, intentFactory, urlRouter, loggable);
    }

    @Override
    public MessageItemPresenterImpl get() {
        return new MessageItemPresenterImpl(messagesApi.get(), intentFactory.get(), urlRouter.get(), loggable.get());
    }
}
