package store;

import java.util.HashMap;
import java.util.Map;

import api.MessagesApi;
import ht.spotlig.rcheck.api.model.Answer;
import ht.spotlig.rcheck.api.model.MessageDetails;
import ht.spotlig.rcheck.api.model.ResponseError;

/**
 * Holds the details of the messages that were opened, loads them through the messages API and
 * sends survey answers, and tells the listener registered for a message id what happened.
 */
public final class MessageStore {

    /** Told about the message that it was registered for. */
    public interface MessageStoreListener {
        void showProgress();

        void hideLoading();

        void showLoaded();

        void showDetails(MessageDetails message, boolean forceRefresh);

        void showNetworkError();

        void showEmptyState();

        void showAnswerFeedback(Answer answer);
    }

    private static final MessageStore INSTANCE = new MessageStore();

    private final Map<Long, MessageDetails> details = new HashMap<>();
    private final Map<Long, MessageStoreListener> listeners = new HashMap<>();

    private MessageStore() {
    }

    public static MessageStore getInstance() {
        return INSTANCE;
    }

    public void addListener(long messageId, MessageStoreListener listener) {
        listeners.put(messageId, listener);
    }

    public void removeListener(long messageId) {
        listeners.remove(messageId);
    }

    /** Drops the kept details, so that the next load asks the server again. */
    public void invalidate(long messageId) {
        details.remove(messageId);
    }

    /** A message opened from a link is shown as the server has it now. */
    public void onMessageOpened(long messageId) {
        invalidate(messageId);
    }

    public void load(MessagesApi api, long messageId) {
        MessageDetails kept = details.get(messageId);
        MessageStoreListener listener = listeners.get(messageId);
        if (kept != null) {
            if (listener != null) {
                listener.showDetails(kept, false);
            }
            return;
        }
        if (listener != null) {
            listener.showProgress();
        }
        api.getMessageDetails(messageId, new MessagesApi.MessageDetailsCallback() {
            @Override
            public void onSuccess(long id, MessageDetails result) {
                details.put(messageId, result);
                MessageStoreListener l = listeners.get(messageId);
                if (l != null) {
                    l.hideLoading();
                    l.showLoaded();
                    l.showDetails(result, true);
                }
            }

            @Override
            public void onError(long id, ResponseError responseError) {
                onFailure(id, null);
            }

            @Override
            public void onFailure(long id, Throwable t) {
                MessageStoreListener l = listeners.get(messageId);
                if (l != null) {
                    l.hideLoading();
                    l.showNetworkError();
                }
            }

            @Override
            public void onMessageNotFound(long id, ResponseError responseError) {
                MessageStoreListener l = listeners.get(messageId);
                if (l != null) {
                    l.hideLoading();
                    l.showEmptyState();
                }
            }
        });
    }

    /** Sends the answer to the message's survey; the message is loaded again afterwards. */
    public void submit(MessagesApi api, long messageId, long surveyId, String answer) {
        api.answerMessage(surveyId, messageId, answer, new MessagesApi.AnswerCallback() {
            @Override
            public void onSuccess(long id, Answer result) {
                invalidate(messageId);
                MessageStoreListener l = listeners.get(messageId);
                if (l != null) {
                    l.showAnswerFeedback(result);
                }
            }

            @Override
            public void onError(long id, ResponseError responseError) {
                onFailure(id, null);
            }

            @Override
            public void onFailure(long id, Throwable t) {
                MessageStoreListener l = listeners.get(messageId);
                if (l != null) {
                    l.showNetworkError();
                }
            }
        });
    }
}
