/*
 * Fetches the Me body from the auth endpoint with the token held by the SessionManager, tagging
 * the request with the hash code of MeType.ME. Its inline dispatcher sends failures and error
 * bodies to both the caller and the NetworkResponseReceiver, and unavailable results only to the
 * receiver. On success it hands the Me body to the caller and then to the receiver through
 * onMeReceived.
 */
package api.repository;

import api.MeApi;
import ht.spotlig.rcheck.api.model.Me;
import ht.spotlig.rcheck.api.model.ResponseError;
import ht.spotlig.rcheck.lib.base.internal.manager.NetworkResponseReceiver;
import api.repository2.ApiRepository;
import api.result.ResultDispatcher;
import api.result.UnavailableResult;
import permission.SessionManager;

public class ProfileApi implements MeApi {
    private final ApiRepository api;
    private final NetworkResponseReceiver receiver;
    private final SessionManager session;

    protected ProfileApi(ApiRepository api, NetworkResponseReceiver receiver, SessionManager session) {
        this.api = api;
        this.receiver = receiver;
        this.session = session;
    }

    @Override
    public long getMe(MeCallback callback) {
        // The token is read from the session on every call, so a token replaced after construction
        // is used by the next request.
        String token = session.getRaeToken();
        int responseType = MeType.ME.hashCode();
        return api.requestById(api.getAuthApi().fetchMe(token), Me.class, responseType,
                new ResultDispatcher<Me, ResponseError>() {
                    @Override
                    public void onUnavailable(long key, Class<Me> type, UnavailableResult unavailable) {
                        receiver.showServerError(unavailable);
                    }

                    @Override
                    public void onFailure(long key, int code, Class<Me> type, String message, Throwable throwable) {
                        callback.onFailure(key, throwable);
                        receiver.handleTimeout(throwable);
                    }

                    @Override
                    public void onErrorBody(long key, int code, Class<Me> type, ResponseError body) {
                        callback.onError(key, body);
                        receiver.showResponseErrorNoType(body, code, type);
                    }

                    @Override
                    public void onSuccess(long key, Me body) {
                        callback.onSuccess(key, body);
                        // The receiver is told of the new Me only after the caller.
                        receiver.onMeReceived(body);
                    }
                });
    }
}
