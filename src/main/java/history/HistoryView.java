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

    void showLoadError();

    void showError();

    /**
     * loadMore tells whether more entries are loaded below the list, or the list is loaded afresh.
     */
    void showLoading(boolean loadMore);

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
