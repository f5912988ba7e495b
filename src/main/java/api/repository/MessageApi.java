/*
 * Fetches message tabs, a tab's messages and their further pages, and single message details, and
 * sends survey answers, all through requestById on the message endpoint. Each request is keyed by
 * an id the caller supplies, so answers can be matched back through the key passed to the
 * callback. Failures and error bodies go to the caller's callback and then to the
 * NetworkResponseReceiver, unavailable results go only to the receiver, and successes go only to
 * the caller. Message details add one case: a 404 error body is reported as not found and is not
 * shown by the receiver.
 */
package api.repository;

import ht.spotlig.rcheck.api.model.Answer;
import ht.spotlig.rcheck.api.model.MessageDetails;
import ht.spotlig.rcheck.api.model.MessageTabs;
import ht.spotlig.rcheck.api.model.Messages;
import ht.spotlig.rcheck.api.model.ResponseError;
import ht.spotlig.rcheck.lib.base.internal.manager.NetworkResponseReceiver;
import api.repository2.ApiRepository;
import api.result.ResultDispatcher;
import api.result.UnavailableResult;

/**
 * The request id is the tab id, the message id, or both combined; a tab's pages all share its id.
 */
public class MessageApi implements api.MessagesApi {
    private final ApiRepository api;
    private final NetworkResponseReceiver receiver;

    MessageApi(ApiRepository api, NetworkResponseReceiver receiver) {
        this.api = api;
        this.receiver = receiver;
    }

    @Override
    public long getMessageTabs(long requestId, api.MessagesApi.MessageTabsCallback callback) {
        // The tabs request itself takes no id; requestId only marks the answer.
        return api.requestById(api.getMessageApi().fetchMessageTabs(), MessageTabs.class, requestId,
                new MessageTabsCallback(receiver, callback));
    }

    @Override
    public long getMessages(long tabId, MessageListCallback callback) {
        // The tab id is both the request argument and the key, so the caller gets it back in every
        // callback.
        return api.requestById(api.getMessageApi().fetchMessageTab(tabId), Messages.class, tabId,
                new MessagesCallback(receiver, callback));
    }

    @Override
    public long getMessagesPage(long tabId, String cursor, MessageListCallback callback) {
        // The cursor is passed unchanged; the body is read as Messages like the first page and
        // goes through the same dispatcher class.
        return api.requestById(api.getMessageApi().fetchMessagesPage(tabId, cursor), Messages.class, tabId,
                new MessagesCallback(receiver, callback));
    }

    @Override
    public long getMessageDetails(long messageId, MessageDetailsCallback callback) {
        // The message id doubles as the request key for this lookup.
        return api.requestById(api.getMessageApi().fetchMessageDetails(messageId), MessageDetails.class, messageId,
                new ResultDispatcher<MessageDetails, ResponseError>() {
            @Override
            public void onUnavailable(long key, Class<MessageDetails> type, UnavailableResult unavailable) {
                // Only the receiver hears of an unavailable result.
                receiver.showServerError(unavailable);
            }

            @Override
            public void onFailure(long key, int code, Class<MessageDetails> type, String message, Throwable throwable) {
                callback.onFailure(key, throwable);
                receiver.handleTimeout(throwable);
            }

            @Override
            public void onErrorBody(long key, int code, Class<MessageDetails> type, ResponseError body) {
                // A 404 goes to onMessageNotFound and skips the receiver, so no error is shown for
                // a missing message; every other code goes to onError and is shown.
                if (code == 404) {
                    callback.onMessageNotFound(key, body);
                } else {
                    callback.onError(key, body);
                    receiver.showResponseErrorNoType(body, code, type);
                }
            }

            @Override
            public void onSuccess(long key, MessageDetails body) {
                callback.onSuccess(key, body);
            }
        });
    }

    @Override
    public long answerMessage(long messageId, long answerId, String arguments, AnswerCallback callback) {
        // Only the answer id and arguments are sent; the message id enters just the key, so the
        // same answer id under two messages gives two different keys.
        return api.requestById(api.getMessageApi().replySurvey(answerId, arguments), Answer.class,
                toKey(messageId, answerId),
                new ResultDispatcher<Answer, ResponseError>() {
                    @Override
                    public void onUnavailable(long key, Class<Answer> type, UnavailableResult unavailable) {
                        receiver.showServerError(unavailable);
                    }

                    @Override
                    public void onFailure(long key, int code, Class<Answer> type, String message, Throwable throwable) {
                        callback.onFailure(key, throwable);
                        receiver.handleTimeout(throwable);
                    }

                    @Override
                    public void onErrorBody(long key, int code, Class<Answer> type, ResponseError body) {
                        callback.onError(key, body);
                        receiver.showResponseErrorNoType(body, code, type);
                    }

                    @Override
                    public void onSuccess(long key, Answer body) {
                        callback.onSuccess(key, body);
                    }
                });
    }

    // Combines both ids into a single request key.
    private static long toKey(long high, long low) {
        // messageId moves to the upper 32 bits and answerId fills the lower ones, so 3 and 7 give
        // 3 * 2^32 + 7 = 12884901895. The two parts stay apart only while low is in 0..4294967295,
        // because a larger or negative low carries into or borrows from the high part. Bits of
        // high above bit 31 are shifted out.
        return (high << 32) + low;
    }

    /**
     * Dispatcher for the tabs request, holding the receiver and callback it was built with.
     */
    private static final class MessageTabsCallback extends ResultDispatcher<MessageTabs, ResponseError> {
        private final NetworkResponseReceiver receiver;
        private final api.MessagesApi.MessageTabsCallback callback;

        MessageTabsCallback(NetworkResponseReceiver receiver, api.MessagesApi.MessageTabsCallback callback) {
            this.receiver = receiver;
            this.callback = callback;
        }

        @Override
        public void onUnavailable(long key, Class<MessageTabs> type, UnavailableResult unavailable) {
            receiver.showServerError(unavailable);
        }

        @Override
        public void onFailure(long key, int code, Class<MessageTabs> type, String message, Throwable throwable) {
            callback.onFailure(key, throwable);
            // The callback is told first, then the receiver gets the throwable through
            // handleTimeout.
            receiver.handleTimeout(throwable);
        }

        @Override
        public void onErrorBody(long key, int code, Class<MessageTabs> type, ResponseError body) {
            callback.onError(key, body);
            receiver.showResponseErrorNoType(body, code, type);
        }

        @Override
        public void onSuccess(long key, MessageTabs body) {
            callback.onSuccess(key, body);
        }
    }

    /**
     * Shared by getMessages and getMessagesPage, so a tab's first page and later pages arrive at
     * the same kind of callback.
     */
    private static final class MessagesCallback extends ResultDispatcher<Messages, ResponseError> {
        private final NetworkResponseReceiver receiver;
        private final api.MessagesApi.MessageListCallback callback;

        MessagesCallback(NetworkResponseReceiver receiver, api.MessagesApi.MessageListCallback callback) {
            this.receiver = receiver;
            this.callback = callback;
        }

        @Override
        public void onUnavailable(long key, Class<Messages> type, UnavailableResult unavailable) {
            receiver.showServerError(unavailable);
        }

        @Override
        public void onFailure(long key, int code, Class<Messages> type, String message, Throwable throwable) {
            callback.onFailure(key, throwable);
            receiver.handleTimeout(throwable);
        }

        @Override
        public void onErrorBody(long key, int code, Class<Messages> type, ResponseError body) {
            callback.onError(key, body);
            receiver.showResponseErrorNoType(body, code, type);
        }

        @Override
        public void onSuccess(long key, Messages body) {
            // Message lists go only to the caller; the receiver is not told of success.
            callback.onSuccess(key, body);
        }
    }
}
