package messages;

import android.util.LongSparseArray;

import api.MessagesApi;
import ht.spotlig.rcheck.api.model.Answer;
import ht.spotlig.rcheck.api.model.MessageDetails;
import ht.spotlig.rcheck.api.model.ResponseError;

/**
 * Holds the message details read so far, by message id, and hands each message's answers (its
 * details, a survey reply's result, or why it could not be read) to the one listener registered
 * for that message.
 */
public final class MessageStore {

    private static final MessageStore INSTANCE = new MessageStore();

    private final LongSparseArray<MessageDetails> messages = new LongSparseArray<>();
    private final LongSparseArray<MessageStoreListener> listeners = new LongSparseArray<>();

    public static MessageStore getInstance() {
        return INSTANCE;
    }

    /**
     * What a message's screen is told while its message is read or its survey answered.
     */
    public interface MessageStoreListener {
        void showProgress();

        /** A survey answer is being sent: the survey takes no other answer meanwhile. */
        void showAnswerSending();

        /** The answer was stored. */
        void showAnswerFeedback(Answer answer);

        /** The server knows no such message. */
        void showEmptyState();

        /** The message could not be read (the screen offers a retry). */
        void showLoadError();

        void showDetails(MessageDetails message, boolean forceRefresh);

        /** The answer could not be sent. */
        void showAnswerFailure();
    }

    public synchronized void addListener(long messageId, MessageStoreListener listener) {
        listeners.put(messageId, listener);
        MessageDetails message = messages.get(messageId);
        if (message != null) {
            listener.showDetails(message, false);
        }
    }

    public synchronized void removeListener(long messageId) {
        listeners.remove(messageId);
    }

    /** Drops the stored copy, so the next load reads the message again. */
    public synchronized void invalidate(long messageId) {
        messages.remove(messageId);
    }

    /** A message opened from a link is read afresh. */
    public void onMessageOpened(long messageId) {
        invalidate(messageId);
    }

    /** Shows the stored copy, or reads the message (GET message/{id}). */
    public void load(MessagesApi api, final long messageId) {
        MessageDetails message;
        synchronized (this) {
            message = messages.get(messageId);
        }
        if (message != null) {
            tell(messageId, listener -> listener.showDetails(message, false));
            return;
        }
        api.getMessageDetails(messageId, new MessagesApi.MessageDetailsCallback() {
            @Override
            public void onSuccess(long id, MessageDetails result) {
                synchronized (MessageStore.this) {
                    messages.put(messageId, result);
                }
                MessageStore.this.tell(messageId, listener -> {
                    listener.showDetails(result, true);
                });
            }

            @Override
            public void onError(long id, ResponseError responseError) {
                MessageStore.this.tell(messageId, MessageStoreListener::showLoadError);
            }

            @Override
            public void onFailure(long id, Throwable t) {
                MessageStore.this.tell(messageId, MessageStoreListener::showLoadError);
            }

            @Override
            public void onMessageNotFound(long id, ResponseError responseError) {
                MessageStore.this.tell(messageId, MessageStoreListener::showEmptyState);
            }
        });
    }

    /** Sends a survey's answer (POST my/messages/survey/{survey_id}/reply) and shows the result. */
    public void submit(MessagesApi api, final long messageId, long surveyId, String answer) {
        tell(messageId, MessageStoreListener::showAnswerSending);
        api.answerMessage(messageId, surveyId, answer, new MessagesApi.AnswerCallback() {
            @Override
            public void onSuccess(long id, Answer result) {
                MessageStore.this.tell(messageId, listener -> listener.showAnswerFeedback(result));
            }

            @Override
            public void onError(long id, ResponseError responseError) {
                MessageStore.this.tell(messageId, MessageStoreListener::showAnswerFailure);
            }

            @Override
            public void onFailure(long id, Throwable t) {
                MessageStore.this.tell(messageId, MessageStoreListener::showAnswerFailure);
            }
        });
    }

    private interface ListenerAction {
        void apply(MessageStoreListener listener);
    }

    private void tell(long messageId, ListenerAction action) {
        MessageStoreListener listener;
        synchronized (this) {
            listener = listeners.get(messageId);
        }
        if (listener != null) {
            action.apply(listener);
        }
    }
}
