/*
 * Requests onboarding places for the given body. It reports success, an error response, a failure,
 * or onSkipped, which carries only the id and no model.
 */
package api;

import ht.spotlig.rcheck.api.model.OnboardingPlaces;
import ht.spotlig.rcheck.api.model.OnboardingPlacesBody;
import ht.spotlig.rcheck.api.model.ResponseError;

public interface OnboardingApi {

    long getOnboardingPlaces(OnboardingPlacesBody params, OnboardingCallback callback);

    interface OnboardingCallback {
        void onSuccess(long id, OnboardingPlaces onboardingPlaces);

        void onError(long id, ResponseError responseError);

        void onSkipped(long id);

        void onFailure(long id, Throwable t);
    }
}
