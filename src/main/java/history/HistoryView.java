package history;

import app.monitoring.ResponseHandler;
import app.monitoring.triggers.AnalyticsScreenAware;

import ht.spotlig.rcheck.api.model.History;

import mvp.MvpView;

/**
 * Interface of Activity and View for dealing with history list.
 */
public interface HistoryView extends MvpView, ResponseHandler, AnalyticsScreenAware {
    void showHistory(History history);

    void showLoading();

    void showError();

    /**
     * pullToRefresh tells whether refreshing is shown or cleared.
     */
    void setRefreshing(boolean pullToRefresh);

    void hideLoading();

    /**
     * Screen states of the history list.
     */
    enum HistoryState {
        LOADING,
        ERROR,
        LOAD_MORE,
        LOADED
    }
}
