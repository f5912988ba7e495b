/*
 * Sends the three sign-in requests through the shared ApiRepository and turns each outcome into
 * calls on the caller's callback and on the NetworkResponseReceiver. The two credential-based
 * methods go through requestWithRetry with an Auth body and share the AuthCallback class. The
 * token login goes through requestCached with a Login body and an inline dispatcher that also
 * handles validation errors. Each method returns the long that the repository hands back for its
 * request.
 */
package api.repository;

import api.LoginApi;
import ht.spotlig.rcheck.api.model.Auth;
import ht.spotlig.rcheck.api.model.Login;
import ht.spotlig.rcheck.api.model.ResponseError;
import ht.spotlig.rcheck.api.model.ValidationError;
import ht.spotlig.rcheck.lib.base.internal.manager.NetworkResponseReceiver;
import api.repository2.ApiRepository;
import api.result.ResultDispatcher;
import api.result.UnavailableResult;

public final class AuthApi implements LoginApi {
    private final ApiRepository api;
    private final NetworkResponseReceiver receiver;

    protected AuthApi(ApiRepository api, NetworkResponseReceiver receiver) {
        this.api = api;
        this.receiver = receiver;
    }

    @Override
    public long authenticate(String email, String phone, String operatorNumber, String countryCode,
                             final LoginApi.AuthCallback callback) {
        // The hash code of LoginType.AUTH is the response type for both credential requests, so
        // they are tagged alike; loginWithToken uses LoginType.LOGIN instead.
        int responseType = LoginType.AUTH.hashCode();
        // The four arguments go to completeRegistration on the auth endpoint in the order given.
        return api.requestWithRetry(api.getAuthApi().completeRegistration(email, phone, operatorNumber, countryCode),
                Auth.class, responseType, false,
                new AuthCallback(receiver, callback));
    }

    @Override
    public long loginWithPassword(String username, String password, final LoginApi.AuthCallback callback) {
        int responseType = LoginType.AUTH.hashCode();
        // Username and password are passed to updateProfile on the auth endpoint.
        return api.requestWithRetry(api.getAuthApi().updateProfile(username, password),
                Auth.class, responseType, false,
                new AuthCallback(receiver, callback));
    }

    @Override
    public long loginWithToken(String token, final LoginCallback callback) {
        int responseType = LoginType.LOGIN.hashCode();
        // Unlike the other two methods, this one goes through requestCached and reads the body as
        // Login.
        return api.requestCached(api.getAuthApi().login(token), Login.class, responseType, false, false,
                new ResultDispatcher<Login, ResponseError>() {
                    @Override
                    public void onUnavailable(long key, Class<Login> type, UnavailableResult unavailable) {
                        // When no result is available, the caller hears onNoResults first, and
                        // then the receiver shows the server error.
                        callback.onNoResults(key);
                        receiver.showServerError(unavailable);
                    }

                    @Override
                    public void onFailure(long key, int code, Class<Login> type, String message, Throwable throwable) {
                        callback.onFailure(key, throwable);
                        receiver.handleTimeout(throwable);
                    }

                    @Override
                    public void onValidationError(long key, Class<Login> type, ValidationError errors) {
                        // Only this dispatcher handles validation errors; AuthCallback has no such
                        // override.
                        callback.onValidationError(key, errors);
                        receiver.showValidationError(errors);
                    }

                    @Override
                    public void onErrorBody(long key, int code, Class<Login> type, ResponseError body) {
                        callback.onError(key, body);
                        receiver.showResponseErrorNoType(body, code, type);
                    }

                    @Override
                    public void onSuccess(long key, Login body) {
                        callback.onSuccess(key, body);
                        // The receiver is told through onLogin only after the caller has the
                        // Login.
                        receiver.onLogin(body);
                    }
                });
    }

    /**
     * Dispatcher shared by authenticate and loginWithPassword; it keeps the receiver and the
     * caller's callback it was built with.
     */
    private static final class AuthCallback extends ResultDispatcher<Auth, ResponseError> {
        private final NetworkResponseReceiver receiver;
        private final LoginApi.AuthCallback callback;

        AuthCallback(NetworkResponseReceiver receiver, LoginApi.AuthCallback callback) {
            this.receiver = receiver;
            this.callback = callback;
        }

        @Override
        public void onUnavailable(long key, Class<Auth> type, UnavailableResult unavailable) {
            // Only the receiver hears about an unavailable result; the caller's callback gets no
            // call here.
            receiver.showServerError(unavailable);
        }

        @Override
        public void onFailure(long key, int code, Class<Auth> type, String message, Throwable throwable) {
            // The callback is told first, then the receiver gets the throwable through
            // handleTimeout, whatever kind of failure it is.
            callback.onFailure(key, throwable);
            receiver.handleTimeout(throwable);
        }

        @Override
        public void onErrorBody(long key, int code, Class<Auth> type, ResponseError body) {
            callback.onError(key, body);
            receiver.showResponseErrorNoType(body, code, type);
        }

        @Override
        public void onSuccess(long key, Auth body) {
            callback.onSuccess(key, body);
            // The receiver gets the Auth body through onAuth after the caller has it.
            receiver.onAuth(body);
        }
    }
}
