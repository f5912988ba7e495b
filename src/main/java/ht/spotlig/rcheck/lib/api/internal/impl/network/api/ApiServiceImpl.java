/*
 * Implements the check-in API by turning each call's arguments into a form map or multipart body,
 * handing the matching CheckinApi call to the ApiRepository, and routing the outcome back through
 * a ResultDispatcher. Callback-style methods return the repository's request id, while the
 * heartbeat and checkout methods return a Single of ApiResult. Most check-in paths share
 * CheckinDispatcher, which forwards each outcome to the caller's callback and also surfaces errors
 * through the NetworkResponseReceiver and logs denials to analytics. PostParams builds signed
 * parameters and diagnostic bodies, and DiagRequestBodies encodes the diagnostics upload.
 */
package ht.spotlig.rcheck.lib.api.internal.impl.network.api;

import android.location.Location;

import api.CheckinApi;

import androidx.collection.ArrayMap;

import api.repository.HmacUtil;

import events.EventCategory;
import events.Loggable;
import events.UserAction;

import ht.spotlig.lightsdk.ultrasonic.model.DetectedUltrasonicBeacon;
import ht.spotlig.lightsdk.ultrasonic.model.ScanResult;
import ht.spotlig.rcheck.api.model.CheckinDenied;
import ht.spotlig.rcheck.api.model.CheckinSuccess;
import ht.spotlig.rcheck.api.model.DiagBody;
import ht.spotlig.rcheck.api.model.DiagSuccess;
import ht.spotlig.rcheck.api.model.IbeaconCheckinBody;
import ht.spotlig.rcheck.api.model.NearbyGpsBeacon;
import ht.spotlig.rcheck.api.model.PositionSource;
import ht.spotlig.rcheck.api.model.ResponseError;
import ht.spotlig.rcheck.api.model.ValidationError;
import ht.spotlig.rcheck.api.model.VehicleHeartbeat;
import ht.spotlig.rcheck.lib.base.internal.manager.MyLocationModule;
import ht.spotlig.rcheck.lib.base.internal.manager.NetworkResponseReceiver;
import ht.spotlig.rcheckwear.model.CheckinRequest;

import io.reactivex.Single;

import java.nio.charset.Charset;
import java.util.Locale;
import java.util.Map;

import lifecycle.ActivityLifecycleModule;

import app.network.ErrorMessages;

import okhttp3.RequestBody;

import api.repository2.ApiRepository;

import api.result.ApiResult;
import api.result.ResultDispatcher;
import api.result.UnavailableResult;

public class ApiServiceImpl implements CheckinApi {

    /**
     * Passed only to CheckinDispatcher, which logs denials that carry no views.
     */
    private final Loggable analytics;
    private final ApiRepository requester;
    /**
     * Read only by checkin, for the last known position attached to the diagnostic scan.
     */
    private final MyLocationModule locationModule;
    /**
     * Shows server, validation and response errors from CheckinDispatcher; checkin's inline
     * dispatcher does not use it.
     */
    private final NetworkResponseReceiver responseReceiver;

    protected ApiServiceImpl(
            final Loggable _analytics,
            final ApiRepository _requester,
            final MyLocationModule _locationModule,
            final NetworkResponseReceiver _responseReceiver
    ) {
        analytics = _analytics;
        requester = _requester;
        locationModule = _locationModule;
        responseReceiver = _responseReceiver;
    }

    /**
     * Checks in from a relayed CheckinRequest: the request's fields are wrapped as a beacon, the
     * scan is reported first, then the same beacon is signed and posted to the generic ultrasonic
     * endpoint. Unlike the other check-ins it uses an inline dispatcher that only forwards
     * failure, validation error, denial and success to the callback, so no error is shown and
     * nothing is logged. The returned id is that of the check-in request, not the diagnostics one.
     */
    @Override
    public long checkin(
            final CheckinRequest _request,
            final String _hmacKey,
            final CheckinCallback _callback
    ) {
        final Location location = locationModule.getLastLocation();
        final DetectedUltrasonicBeacon beacon = PostParams.beaconFromRequest(_request);
        // Reports the scan for diagnostics before checking in.
        checkinScan(PostParams.scanResultFromRequest(_request, beacon, location));
        final Map<String, String> params = PostParams.buildParams(beacon, _hmacKey);
        return requester.requestPaired(
                requester.getCheckinApi().checkinUltrasonic(params),
                CheckinSuccess.class,
                CheckinDenied.class,
                new ResultDispatcher<CheckinSuccess, CheckinDenied>() {
                    @Override
                    public void onFailure(
                            long id, int responseCode,
                            Class<CheckinSuccess> successType,
                            String error,
                            Throwable throwable
                    ) {
                        // The response code is dropped; the callback sees only the id, message and
                        // throwable.
                        _callback.onFailure(id, error, throwable);
                    }

                    @Override
                    public void onValidationError(
                            long id,
                            Class<CheckinSuccess> successType,
                            ValidationError error
                    ) {
                        _callback.onValidationError(id, error);
                    }

                    @Override
                    public void onErrorBody(
                            long id,
                            int responseCode,
                            Class<CheckinSuccess> successType,
                            CheckinDenied error
                    ) {
                        // A denial body goes straight to onDenied without the views check
                        // CheckinDispatcher applies.
                        _callback.onDenied(id, error);
                    }

                    @Override
                    public void onSuccess(long id, CheckinSuccess result) {
                        _callback.onSuccess(id, result);
                    }
                }
        );
    }

    /**
     * Nothing is sent when buildDiagBody finds no id, and Long.MIN_VALUE then marks that no
     * request was made. The scan's recording data becomes the gzipped file payload.
     */
    @Override
    public long checkinScan(final ScanResult _result) {
        final DiagBody body = PostParams.buildDiagBody(_result);
        if (body != null) {
            // The body supplies the form fields and file name; the recording data is compressed
            // only when the request body is written.
            final RequestBody params = DiagRequestBodies.buildMultipart(body, _result.getRecordingData());
            // The diagnostics result is not handled.
            return requester.requestOnce(
                    requester.getCheckinApi().sendDiagnostics(params),
                    DiagSuccess.class,
                    new ResultDispatcher<DiagSuccess, ResponseError>() {
                    }
            );
        }
        return Long.MIN_VALUE;
    }

    /**
     * Signs the comma-joined latitude, longitude and id, in that order, with the UTF-8 bytes of
     * the key; for example lat 1.5, lon 2.25 and id "a" sign "1.5,2.25,a". The store id goes in
     * the path with the GPS position source, and the coordinates are sent as the same
     * String.valueOf text that was signed.
     */
    @Override
    public long checkinGps(
            final long _storeId,
            final String _id,
            final double _lat,
            final double _lon,
            final String _hmacKey,
            final CheckinCallback _callback
    ) {
        final Map<String, String> params = new ArrayMap<>();
        params.put("id", _id);
        final String lat = String.valueOf(_lat);
        final String lon = String.valueOf(_lon);
        params.put("lat", lat);
        params.put("lon", lon);
        // The locale does not affect %s, so the signed string matches the lat and lon values put
        // in the map.
        final String toSign = String.format(Locale.getDefault(), "%s,%s,%s", lat, lon, _id);
        // A null key throws NullPointerException before any request is made.
        params.put("signature", HmacUtil.sign(_hmacKey.getBytes(Charset.forName("UTF-8")), toSign));

        return requester.requestPaired(
                requester.getCheckinApi().checkinById(_storeId, PositionSource.GPS, params),
                CheckinSuccess.class,
                CheckinDenied.class,
                new CheckinDispatcher(analytics, responseReceiver, _callback)
        );
    }

    /**
     * Same signed beacon parameters as checkinUltrasonicBeacon, but posted to the per-store
     * endpoint tagged ULTRASONIC instead of the generic ultrasonic one.
     */
    @Override
    public long checkinUltrasonic(
            final long _storeId,
            final DetectedUltrasonicBeacon _beacon,
            final String _hmacKey,
            final CheckinCallback _callback
    ) {
        final Map<String, String> params = PostParams.buildParams(_beacon, _hmacKey);
        return requester.requestPaired(
                requester.getCheckinApi().checkinById(_storeId, PositionSource.ULTRASONIC, params),
                CheckinSuccess.class,
                CheckinDenied.class,
                new CheckinDispatcher(analytics, responseReceiver, _callback)
        );
    }

    /**
     * Passes the key to the endpoint as is instead of signing with it, and uses requestOnce with
     * NearbyGpsDispatcher, which turns every non-success outcome into onNoResults.
     */
    @Override
    public long nearbyGpsBeacons(
            final double _lat,
            final double _lon,
            final String _hmacKey,
            final NearbyGpsCallback _callback
    ) {
        return requester.requestOnce(
                requester.getCheckinApi().fetchNearbyGpsBeacon(_lat, _lon, _hmacKey),
                NearbyGpsBeacon.class,
                new NearbyGpsDispatcher(_callback)
        );
    }

    /**
     * Returns a Single instead of taking a callback; the beacon is the only form field, and
     * _maxAgeMillis and false go to fetchPage unchanged.
     */
    @Override
    public Single<ApiResult<VehicleHeartbeat>> sendVehicleHeartbeat(final String _beacon, final long _maxAgeMillis) {
        final Map<String, String> params = new ArrayMap<>();
        params.put("beacon", _beacon);
        return requester.fetchPage(
                requester.getCheckinApi().sendVehicleHeartbeat(params),
                VehicleHeartbeat.class,
                ResponseError.class,
                _maxAgeMillis,
                false
        );
    }

    /**
     * Checks in against the fake-channel endpoint with only the tutorial mission id, sent as its
     * decimal string; no signature is attached.
     */
    @Override
    public long checkinTutorialMission(final long _tutorialMissionId, final CheckinCallback _callback) {
        final Map<String, String> params = new ArrayMap<>();
        params.put("tutorial_mission_id", String.valueOf(_tutorialMissionId));
        return requester.requestPaired(
                requester.getCheckinApi().checkinWithFakeChannel(params),
                CheckinSuccess.class,
                CheckinDenied.class,
                new CheckinDispatcher(analytics, responseReceiver, _callback)
        );
    }

    /**
     * Only this check-in passes a CheckinSource, which CheckinDispatcher forwards to
     * showResponseError for denials without views. The terms flag is sent as "true" or "false".
     */
    @Override
    public long checkinIbeacon(
            final IbeaconCheckinBody _body,
            final CheckinCallback _callback,
            final ActivityLifecycleModule.Builder.CheckinSource _checkinSource
    ) {
        final Map<String, String> params = new ArrayMap<>();
        params.put("beacon", _body.getBeacon());
        params.put("ivdn_tos_accepted", String.valueOf(_body.isIvdnTosAccepted()));
        return requester.requestPaired(
                requester.getCheckinApi().checkinIbeacon(params),
                CheckinSuccess.class,
                CheckinDenied.class,
                new CheckinDispatcher(analytics, responseReceiver, _callback, _checkinSource)
        );
    }

    /**
     * Sends checkout with no form fields and puts _timestamp in the fetchPage slot where
     * sendVehicleHeartbeat passes its max age.
     */
    @Override
    public Single<ApiResult<Void>> checkoutVehicle(final long _timestamp) {
        return requester.fetchPage(
                requester.getCheckinApi().checkout(),
                Void.class,
                ResponseError.class,
                _timestamp,
                false
        );
    }

    /**
     * Differs from checkin in taking an already detected beacon, skipping the diagnostics scan and
     * using CheckinDispatcher, so errors are also shown and bare denials logged.
     */
    @Override
    public long checkinUltrasonicBeacon(
            final DetectedUltrasonicBeacon _beacon,
            final String _hmacKey,
            final CheckinCallback _callback
    ) {
        final Map<String, String> params = PostParams.buildParams(_beacon, _hmacKey);
        return requester.requestPaired(
                requester.getCheckinApi().checkinUltrasonic(params),
                CheckinSuccess.class,
                CheckinDenied.class,
                new CheckinDispatcher(analytics, responseReceiver, _callback)
        );
    }

    /**
     * Bridges repository outcomes to a CheckinCallback while also driving error display and
     * analytics; its fields do not change after construction, and the methods above create one per
     * request.
     */
    protected static class CheckinDispatcher extends ResultDispatcher<CheckinSuccess, CheckinDenied> {

        private final Loggable analytics;
        private final NetworkResponseReceiver responseReceiver;
        private final CheckinApi.CheckinCallback listener;
        /**
         * Stays null for every check-in except checkinIbeacon; it is only passed through to
         * showResponseError.
         */
        private ActivityLifecycleModule.Builder.CheckinSource pendingFlow = null;

        CheckinDispatcher(
                final Loggable _analytics,
                final NetworkResponseReceiver _responseReceiver,
                final CheckinApi.CheckinCallback _listener
        ) {
            this(_analytics, _responseReceiver, _listener, null);
        }

        CheckinDispatcher(
                final Loggable _analytics,
                final NetworkResponseReceiver _responseReceiver,
                final CheckinApi.CheckinCallback _listener,
                final ActivityLifecycleModule.Builder.CheckinSource _checkinSource
        ) {
            analytics = _analytics;
            responseReceiver = _responseReceiver;
            listener = _listener;
            if (_checkinSource != null) {
                pendingFlow = _checkinSource;
            }
        }

        /**
         * Shows the server error but does not call the listener, so callers get no callback when
         * the service is unavailable.
         */
        @Override
        public void onUnavailable(
                long id,
                Class<CheckinSuccess> successType,
                UnavailableResult result
        ) {
            responseReceiver.showServerError(result);
        }

        @Override
        public void onFailure(
                long id, int responseCode,
                Class<CheckinSuccess> successType,
                String error,
                Throwable throwable
        ) {
            listener.onFailure(id, error, throwable);
        }

        @Override
        public void onValidationError(
                long id,
                Class<CheckinSuccess> successType,
                ValidationError error
        ) {
            // The listener is told first, then the validation error is shown.
            listener.onValidationError(id, error);
            responseReceiver.showValidationError(error);
        }

        @Override
        public void onErrorBody(
                long id,
                int responseCode,
                Class<CheckinSuccess> successType,
                CheckinDenied error
        ) {
            listener.onDenied(id, error);
            // A denial with views is left entirely to the listener; only a bare denial is copied
            // into a ResponseError with code, title and error, shown with the HTTP code and
            // pending flow, and logged as a failed DENY under CHECKIN.
            if (error.getViews().isEmpty()) {
                final ResponseError responseError = new ResponseError();
                responseError.setCode(error.getCode());
                responseError.setTitle(error.getTitle());
                responseError.setError(error.getError());
                responseReceiver.showResponseError(responseError, responseCode, successType, pendingFlow);
                analytics.logEvent(
                        EventCategory.CHECKIN,
                        UserAction.DENY,
                        "Failure",
                        ErrorMessages.formatResponseError(responseError),
                        false
                );
            }
        }

        @Override
        public void onSuccess(long id, CheckinSuccess result) {
            listener.onSuccess(id, result);
        }
    }

    /**
     * Reduces every outcome other than success to onNoResults(id), so the listener never sees
     * error details or response codes.
     */
    protected static class NearbyGpsDispatcher extends ResultDispatcher<NearbyGpsBeacon, ResponseError> {

        private final CheckinApi.NearbyGpsCallback listener;

        NearbyGpsDispatcher(final CheckinApi.NearbyGpsCallback _listener) {
            listener = _listener;
        }

        @Override
        public void onUnavailable(
                long id,
                Class<NearbyGpsBeacon> successType,
                UnavailableResult result
        ) {
            listener.onNoResults(id);
        }

        @Override
        public void onFailure(
                long id, int responseCode,
                Class<NearbyGpsBeacon> successType,
                String error,
                Throwable throwable
        ) {
            listener.onNoResults(id);
        }

        @Override
        public void onValidationError(
                long id,
                Class<NearbyGpsBeacon> successType,
                ValidationError error
        ) {
            listener.onNoResults(id);
        }

        @Override
        public void onErrorBody(
                long id,
                int responseCode,
                Class<NearbyGpsBeacon> successType,
                ResponseError error
        ) {
            listener.onNoResults(id);
        }

        @Override
        public void onSuccess(long id, NearbyGpsBeacon result) {
            listener.onSuccess(id, result);
        }
    }
}
