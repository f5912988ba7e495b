/*
 * Sends an OnboardingPlacesBody through ApiRepository.requestIfChanged and relays the outcome to
 * an OnboardingCallback through a private ResultDispatcher. Success, error bodies and failures
 * reach the callback. Error bodies and failures are also reported to the shared
 * NetworkResponseReceiver. An unavailable result is reported to the callback as skipped and is not
 * shown as a server error.
 */
package api.repository;

import ht.spotlig.rcheck.api.model.OnboardingPlaces;
import ht.spotlig.rcheck.api.model.OnboardingPlacesBody;
import ht.spotlig.rcheck.api.model.ResponseError;
import ht.spotlig.rcheck.lib.base.internal.manager.NetworkResponseReceiver;

import api.OnboardingApi;
import api.repository2.ApiRepository;
import api.result.ResultDispatcher;
import api.result.UnavailableResult;

/**
 * Wrapper class for {@link ApiRepository}.
 * <p>
 * The implementation routes all network operations to the underlying implementation.
 * <p>
 * All results will be dispatched to specified callback.
 */
public final class OnboardingPlacesRepository implements OnboardingApi {

    private final ApiRepository api;
    private final NetworkResponseReceiver receiver;

    protected OnboardingPlacesRepository(ApiRepository api, NetworkResponseReceiver receiver) {
        this.api = api;
        this.receiver = receiver;
    }

    /**
     * Holds the receiver and callback for one request; a new instance is made per
     * getOnboardingPlaces call.
     */
    private static final class OnboardingPlacesCallback extends ResultDispatcher<OnboardingPlaces, ResponseError> {
        private final NetworkResponseReceiver receiver;
        private final OnboardingCallback callback;

        OnboardingPlacesCallback(NetworkResponseReceiver receiver, OnboardingCallback callback) {
            this.receiver = receiver;
            this.callback = callback;
        }

        @Override
        public void onUnavailable(long parentId, Class<OnboardingPlaces> responseType, UnavailableResult data) {
            // The UnavailableResult data is dropped and the receiver is not told; the callback
            // only learns the request was skipped.
            callback.onSkipped(parentId);
        }

        @Override
        public void onFailure(long parentId, int action, Class<OnboardingPlaces> responseType, String errorMessage, Throwable t) {
            // The callback is told before the receiver handles the throwable.
            callback.onFailure(parentId, t);
            receiver.handleTimeout(t);
        }

        @Override
        public void onErrorBody(long parentId, int action, Class<OnboardingPlaces> responseType, ResponseError errorBody) {
            callback.onError(parentId, errorBody);
            // The error body also goes to the receiver, tagged with the action and
            // OnboardingPlaces type.
            receiver.showResponseErrorNoType(errorBody, action, responseType);
        }

        @Override
        public void onSuccess(long parentId, OnboardingPlaces responseBody) {
            callback.onSuccess(parentId, responseBody);
        }
    }

    @Override
    public long getOnboardingPlaces(OnboardingPlacesBody body, OnboardingCallback callback) {
        // Unlike the store lookups, this goes through requestIfChanged, with its boolean flag set
        // to false, and not through requestById, so no request id is chosen here. The long
        // returned is whatever requestIfChanged returns.
        return api.requestIfChanged(api.getStoreApi().createOnboardingPlaces(body), OnboardingPlaces.class, false, new OnboardingPlacesCallback(receiver, callback));
    }

}
