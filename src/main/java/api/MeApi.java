/*
 * Declares a single request for the current user's Me model. It returns a long and answers with
 * success, an error response or a throwable.
 */
package api;

import ht.spotlig.rcheck.api.model.Me;
import ht.spotlig.rcheck.api.model.ResponseError;

/**
 * Fetches the current user data.
 */
public interface MeApi {

    enum MeType {ME, REMINDERS}

    long getMe(MeCallback callback);

    interface MeCallback {
        void onSuccess(long id, Me me);

        void onError(long id, ResponseError error);

        void onFailure(long id, Throwable t);
    }
}
