/*
 * Sends an SMS response body for verification through requestCached on the footprint endpoint,
 * tagging the request with the hash code of the Verification class. Only an unavailable result
 * reaches the NetworkResponseReceiver. Failures, error bodies and successes go to the caller's
 * callback alone.
 */
package api.repository;

import ht.spotlig.rcheck.api.model.ResponseError;
import ht.spotlig.rcheck.api.model.Verification;
import ht.spotlig.rcheck.lib.base.internal.manager.NetworkResponseReceiver;
import api.repository2.ApiRepository;
import api.result.ResultDispatcher;
import api.result.UnavailableResult;

final public class VerificationApi implements api.VerificationApi {
    private final ApiRepository api;
    private final NetworkResponseReceiver receiver;

    protected VerificationApi(ApiRepository api, NetworkResponseReceiver receiver) {
        this.api = api;
        this.receiver = receiver;
    }

    @Override
    public long verify(String smsResponseBody, VerificationCallback callback) {
        // Class.hashCode stays fixed for the class object during a run, so every verify call uses
        // the same tag.
        return api.requestCached(api.getFootprintApi().fetchVerification(smsResponseBody), Verification.class,
                Verification.class.hashCode(), false, false,
                new ResultDispatcher<Verification, ResponseError>() {
                    @Override
                    public void onUnavailable(long key, Class<Verification> type, UnavailableResult unavailable) {
                        // onNoResults reaches the caller before the receiver shows the server
                        // error.
                        callback.onNoResults(key);
                        receiver.showServerError(unavailable);
                    }

                    @Override
                    public void onFailure(long key, int code, Class<Verification> type, String message, Throwable throwable) {
                        // The failure code is passed on to the caller, and the receiver's
                        // handleTimeout is not called.
                        callback.onFailure(key, code, throwable);
                    }

                    @Override
                    public void onErrorBody(long key, int code, Class<Verification> type, ResponseError body) {
                        callback.onError(key, body);
                    }

                    @Override
                    public void onSuccess(long key, Verification body) {
                        callback.onSuccess(key, body);
                    }
                });
    }
}
