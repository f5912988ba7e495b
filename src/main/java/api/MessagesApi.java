/*
 * Declares requests for message tabs, the message list and its following pages, one message's
 * details, and sending an answer. Each returns a long and reports through a callback whose methods
 * take a long id first; the list and its pages share MessageListCallback.
 */
package api;

import ht.spotlig.rcheck.api.model.Answer;
import ht.spotlig.rcheck.api.model.MessageDetails;
import ht.spotlig.rcheck.api.model.MessageTabs;
import ht.spotlig.rcheck.api.model.Messages;
import ht.spotlig.rcheck.api.model.ResponseError;

public interface MessagesApi {

    long getMessageTabs(long id, MessageTabsCallback callback);

    long getMessages(long id, MessageListCallback callback);

    /**
     * cursor names the page that follows the ones already loaded.
     */
    long getMessagesPage(long id, String cursor,
                         MessageListCallback callback);

    long getMessageDetails(long id, MessageDetailsCallback callback);

    /**
     * Takes both a long id and a messageId together with the answer text, and the result arrives
     * as an Answer model.
     */
    long answerMessage(long id,
                       long messageId,
                       String answer,
                       AnswerCallback callback);

    /**
     * Besides error and failure, a not-found case arrives with its own ResponseError, so it can be
     * told apart from other error responses.
     */
    interface MessageDetailsCallback {
        void onSuccess(long id, MessageDetails result);

        void onError(long id, ResponseError responseError);

        void onFailure(long id, Throwable t);

        void onMessageNotFound(long id, ResponseError responseError);
    }

    interface MessageListCallback {
        void onSuccess(long id, Messages result);

        void onError(long id, ResponseError responseError);

        void onFailure(long id, Throwable t);
    }

    interface MessageTabsCallback {
        void onSuccess(long id, MessageTabs messageTabs);

        void onError(long id, ResponseError responseError);

        void onFailure(long id, Throwable t);
    }

    interface AnswerCallback {
        void onSuccess(long id, Answer answer);

        void onError(long id, ResponseError responseError);

        void onFailure(long id, Throwable t);
    }
}
