/*
 * Declares two history requests, one without and one with a long id. Both answer through
 * HistoryCallback with success, an error response or a throwable; HistoryType holds a single
 * constant.
 */
package api;

import ht.spotlig.rcheck.api.model.History;
import ht.spotlig.rcheck.api.model.ResponseError;

/**
 * Interface that enables fetching the history.
 */
public interface HistoryApi {

    enum HistoryType {HISTORY}

    long getHistoryTypes(HistoryCallback callback);

    long getHistory(long id, HistoryCallback callback);

    interface HistoryCallback {
        void onSuccess(long id, History history);

        void onError(long id, ResponseError error);

        void onFailure(long id, Throwable t);
    }
}
