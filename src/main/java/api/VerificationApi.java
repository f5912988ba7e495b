/*
 * Verifies a token and reports success, an error response, no results, or a failure that also
 * carries an int code.
 */
package api;

import ht.spotlig.rcheck.api.model.ResponseError;
import ht.spotlig.rcheck.api.model.Verification;

/**
 * Interface for verification by token.
 */
public interface VerificationApi {

    long verify(String token,
                VerificationCallback callback);

    interface VerificationCallback {
        void onSuccess(long id, Verification result);

        void onError(long id, ResponseError responseError);

        void onNoResults(long id);

        void onFailure(long id, int code, Throwable t);
    }
}
