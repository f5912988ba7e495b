/*
 * Declares password login, a fuller authenticate that also sends a device id and a language, and
 * token login. The first two answer through AuthCallback with an Auth model, and token login
 * answers through LoginCallback with a Login model.
 */
package api;

import ht.spotlig.rcheck.api.model.Auth;
import ht.spotlig.rcheck.api.model.Login;
import ht.spotlig.rcheck.api.model.ResponseError;
import ht.spotlig.rcheck.api.model.ValidationError;

/**
 * Interface for login and authentication.
 */
public interface LoginApi {

    enum LoginType {LOGIN, AUTH}

    long loginWithPassword(String username,
                           String password,
                           AuthCallback callback);

    long authenticate(String username,
                      String password,
                      String deviceId,
                      String language,
                      AuthCallback callback);

    long loginWithToken(String token,
                        LoginCallback callback);

    /**
     * Unlike AuthCallback, this also has validation-error and no-results outcomes, so an
     * implementer handles five cases.
     */
    interface LoginCallback {
        void onSuccess(long id, Login result);

        void onFailure(long id, Throwable t);

        void onValidationError(long id, ValidationError error);

        void onError(long id, ResponseError responseError);

        void onNoResults(long id);
    }

    interface AuthCallback {
        void onSuccess(long id, Auth result);

        void onError(long id, ResponseError responseError);

        void onFailure(long id, Throwable t);
    }
}
