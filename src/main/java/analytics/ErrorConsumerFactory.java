package analytics;

import dagger.internal.Factory;
import events.Loggable;
import io.reactivex.functions.Consumer;

import javax.inject.Provider;

/**
 * The handler for errors of background streams: each one is logged as a handled exception.
 */
public final class ErrorConsumerFactory implements Factory<Consumer<Throwable>> {
    private final Provider<? extends Loggable> loggableProvider;

    public ErrorConsumerFactory(Provider<? extends Loggable> loggableProvider) {
        this.loggableProvider = loggableProvider;
    }

    public static ErrorConsumerFactory create(Provider<? extends Loggable> loggableProvider) {
        return new ErrorConsumerFactory(loggableProvider);
    }

    @Override
    public Consumer<Throwable> get() {
        final Loggable loggable = loggableProvider.get();
        return loggable::logException;
    }
}
