/*
 * Declares check-in calls for several sources (a request body, an ultrasonic beacon, a GPS store,
 * an iBeacon body, a tutorial mission and a raw scan result), a nearby GPS beacon lookup, and
 * vehicle checkout and heartbeat. Most methods return a long and report through a callback.
 * checkoutVehicle and sendVehicleHeartbeat instead return a Single of ApiResult, and checkinScan
 * takes no callback at all.
 */
package api;

import ht.spotlig.lightsdk.ultrasonic.model.DetectedUltrasonicBeacon;
import ht.spotlig.lightsdk.ultrasonic.model.ScanResult;
import ht.spotlig.rcheck.api.model.CheckinDenied;
import ht.spotlig.rcheck.api.model.CheckinSuccess;
import ht.spotlig.rcheck.api.model.IbeaconCheckinBody;
import ht.spotlig.rcheck.api.model.NearbyGpsBeacon;
import ht.spotlig.rcheck.api.model.ValidationError;
import ht.spotlig.rcheck.api.model.VehicleHeartbeat;
import ht.spotlig.rcheckwear.model.CheckinRequest;

import api.result.ApiResult;

import io.reactivex.Single;

import lifecycle.ActivityLifecycleModule;

/**
 * Methods for checkins, checkout and fetching nearby GPS beacons.
 */
public interface CheckinApi {

    long checkin(CheckinRequest checkinRequest,
                 String checkinType,
                 CheckinCallback callback);

    long checkinUltrasonicBeacon(DetectedUltrasonicBeacon beacon,
                                 String type,
                                 CheckinCallback callback);

    long nearbyGpsBeacons(double lat,
                          double lon,
                          String groupCode,
                          NearbyGpsCallback callback);

    long checkinTutorialMission(long tutorialMissionId,
                  CheckinCallback callback);

    Single<ApiResult<Void>> checkoutVehicle(long requestId);

    Single<ApiResult<VehicleHeartbeat>> sendVehicleHeartbeat(String verificationToken, long watchTime);

    long checkinScan(ScanResult scanResult);

    long checkinGps(long storeId,
                    String type,
                    double latitude,
                    double longitude,
                    String checkinToken,
                    CheckinCallback callback);

    long checkinIbeacon(IbeaconCheckinBody requestBody,
                        CheckinCallback callback,
                        ActivityLifecycleModule.Builder.CheckinSource checkinSource);

    long checkinUltrasonic(long uid,
                           DetectedUltrasonicBeacon beacon,
                           String type,
                           CheckinCallback callback);

    /**
     * Separates four outcomes, each given the long id first: success, a denial with its
     * CheckinDenied body, a failure with a message and a throwable, and a ValidationError
     * response.
     */
    interface CheckinCallback {
        void onSuccess(long id, CheckinSuccess checkinSuccess);

        void onDenied(long id, CheckinDenied checkinDenied);

        void onFailure(long id, String message, Throwable t);

        void onValidationError(long id, ValidationError response);
    }

    /**
     * Has no error or failure method. The only outcomes are a found NearbyGpsBeacon or no results.
     */
    interface NearbyGpsCallback {
        void onSuccess(long id, NearbyGpsBeacon nearbyGpsBeacon);

        void onNoResults(long id);
    }
}
