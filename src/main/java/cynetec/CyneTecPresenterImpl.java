/*
 * Presents check-in history by forwarding view requests to the shared HistoryStore and passing the
 * store's listener callbacks on to whichever HistoryView is attached. The HistoryApi given at
 * construction is what the store receives for both the initial load and later page loads.
 * clearHistory registers this presenter as a store listener and refreshList removes it again.
 * reloadHistory resets the store, and onReset responds by asking the store to load history with
 * the same HistoryApi.
 */
package cynetec;

import android.os.Bundle;

import ht.spotlig.rcheck.api.model.History;
import ht.spotlig.rcheck.feature.history.internal.history.presenter.CyneTecPresenter;

import api.HistoryApi;
import history.HistoryView;
import history.accumulate.HistoryStore;

/**
 * Check-in history state lives in the shared HistoryStore singleton, and this presenter forwards
 * calls to it. The view can be null between detachView and attachView, so every callback checks it and
 * drops the update when no view is attached.
 */
public final class CyneTecPresenterImpl implements CyneTecPresenter, HistoryStore.HistoryListener {
    private final Parameters parameters = Parameters.create();
    private final HistoryApi interactor;

    private HistoryView view = null;

    protected CyneTecPresenterImpl(HistoryApi interactor) {
        this.interactor = interactor;
    }


    @Override
    public void reloadHistory() {
        HistoryStore.getInstance().reset();
    }

    @Override
    public boolean consumeParcelable(Parameters parameters) {
        // Copies the incoming values into this presenter's own Parameters object and returns false
        // whatever was passed.
        this.parameters.copyFrom(parameters);
        return false;
    }

    @Override
    public void removeEntry(long checkinID) {
        // Hands the checkinID to HistoryStore.loadMore along with this presenter's HistoryApi; the
        // store does the work.
        HistoryStore.getInstance().loadMore(interactor, checkinID);
    }

    @Override
    public boolean hasMorePages() {
        return HistoryStore.getInstance().canLoadMore();
    }

    @Override
    public void attachView(HistoryView view) {
        this.view = view;
    }

    @Override
    public void detachView(HistoryView view) {
        this.view = null;
    }

    @Override
    public void onLoadingChanged(boolean loadingMore) {
        if (view != null) {
            view.showLoading(loadingMore);
        }
    }

    @Override
    public void clearHistory() {
        HistoryStore.getInstance().addListener(this);
    }

    @Override
    public void refreshList() {
        HistoryStore.getInstance().removeListener(this);
    }

    @Override
    public void onRestoreState(Bundle bundle) {

    }

    @Override
    public void onSaveState(Bundle bundle) {

    }

    @Override
    public void onHistoryLoaded(History history) {
        if (view != null) {
            view.showHistory(history);
        }
    }

    @Override
    public void onServerError() {
        if (view != null) {
            view.showError();
        }
    }

    @Override
    public void onNetworkError() {
        if (view != null) {
            view.showLoadError();
        }
    }

    @Override
    public void onEmpty() {
        if (view != null) {
            view.hideLoading();
        }
    }

    @Override
    public void onReset() {
        // Starts a new load with the stored HistoryApi. It does not touch the view, so it runs
        // even while no view is attached.
        HistoryStore.getInstance().loadHistory(interactor);
    }
}
