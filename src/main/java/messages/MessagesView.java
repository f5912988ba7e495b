package messages;

import app.monitoring.ResponseHandler;
import app.monitoring.triggers.AnalyticsScreenAware;

import ht.spotlig.rcheck.api.model.MessageDetails;

import mvp.MvpView;

/**
 * Interface for handling the message list and details.
 */
public interface MessagesView extends MvpView, ResponseHandler, AnalyticsScreenAware {
    void showMessageDetails(MessageDetails message);

    /**
     * surveyId identifies which survey the answer belongs to.
     */
    void sendAnswer(long surveyId, String answer);

    void showLoading();

    void showLoaded();

    void showAnswerFailure();

    void showAnswerSending();

    void showAnswerSent();

    void showNotFound();

    void retry();

    void openLink(String url);

    /**
     * Screen states. NOT_FOUND is kept separate from ERROR.
     */
    enum MessagesState {LOADING, ERROR, NOT_FOUND, LOADED}
}
