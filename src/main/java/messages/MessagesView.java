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
     * messageId identifies which message the answer belongs to.
     */
    void showMessageAnswer(long messageId, String answer);

    void showLoading();

    void showLoaded();

    void hideError();

    void showEmpty();

    void refreshMessages();

    void hideProgress();

    void showRetry();

    void showTitle(String question);

    /**
     * Screen states. NOT_FOUND is kept separate from ERROR.
     */
    enum MessagesState {LOADING, ERROR, NOT_FOUND, LOADED}
}
