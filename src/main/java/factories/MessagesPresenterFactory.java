package factories;

import api.MessagesApi;
import dagger.internal.Factory;
import ht.spotlig.rcheck.feature.messages.internal.impl.messages.presenter.MessagesPresenterImpl;
import javax.inject.Provider;

/**
 * Builds the messages tab presenter from the messages API, as the messages component asks.
 */
public final class MessagesPresenterFactory implements Factory<MessagesPresenterImpl> {
    private final Provider<MessagesApi> messagesApi;

    private MessagesPresenterFactory(Provider<MessagesApi> messagesApi) {
        this.messagesApi = messagesApi;
    }

    public static MessagesPresenterFactory create(Provider<MessagesApi> messagesApi) {
        return new MessagesPresenterFactory(messagesApi);
    }

    @Override
    public MessagesPresenterImpl get() {
        return new MessagesPresenterImpl(messagesApi.get());
    }
}
