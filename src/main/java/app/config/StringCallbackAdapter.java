/*
 * Forwards String auth callback results to a TokenService token callback unchanged.
 */
package app.config;

import api.AuthCallback;
import api.TokenService;

public final class StringCallbackAdapter implements AuthCallback<String> {
    public final TokenService.TokenCallback callback;

    @Override
    public void onSuccess(String obj) {
        // null is passed on to onSuccess.
        this.callback.onSuccess(obj);
    }

    public StringCallbackAdapter(TokenService.TokenCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onFailure(Throwable th) {
        // The throwable passes through as is.
        this.callback.onFailure(th);
    }
}
