/*
 * Builds the form parameters and diagnostic bodies for check-in requests, and adapts a relayed
 * CheckinRequest into the beacon and scan-result types those builders read. buildParams signs a
 * beacon's hashes with the HMAC key, and buildDiagBody chooses which beacon id to report from the
 * scan status. beaconFromRequest and scanResultFromRequest return anonymous views that read the
 * request, location and clock when their getters are called. ApiServiceImpl.checkin chains them:
 * request to beacon, beacon and location to scan result, scan result to diagnostic body.
 */
package ht.spotlig.rcheck.lib.api.internal.impl.network.api;

import android.location.Location;
import android.os.Parcel;
import android.text.TextUtils;

import api.repository.HmacUtil;

import ht.spotlig.lightsdk.ultrasonic.model.DetectedUltrasonicBeacon;
import ht.spotlig.lightsdk.ultrasonic.model.ScanResult;
import ht.spotlig.lightsdk.ultrasonic.model.UltrasonicBeacon;
import ht.spotlig.rcheck.api.model.DiagBody;
import ht.spotlig.rcheckwear.model.CheckinRequest;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import app.state.MatchResult;

final class PostParams {

    /**
     * The signature covers global hash, client hash and client pepper joined with no separator, in
     * that order, keyed by the UTF-8 bytes of _hmacKey. A null key throws. Reordering the parts changes
     * every signature.
     */
    static Map<String, String> buildParams(DetectedUltrasonicBeacon _beacon, String _hmacKey) {
        Map<String, String> map = new HashMap<>();
        map.put("hash", _beacon.getClientHash());
        map.put("hash_global", _beacon.getHashForGlobal());
        map.put("pepper", _beacon.getClientPepper());
        // Month and day are zero-padded to two digits while the year is padded with spaces to
        // width four, all with US digits; month 3 and day 9 end the value with "0309".
        map.put(
                "date",
                String.format(
                        Locale.US,
                        "%4d%02d%02d",
                        _beacon.getYear(),
                        _beacon.getMonth(),
                        _beacon.getDay()
                )
        );
        String toSign = _beacon.getHashForGlobal() + _beacon.getClientHash() + _beacon.getClientPepper();
        // A null part is concatenated as the text "null" into the signed string rather than
        // failing.
        map.put("signature", HmacUtil.sign(_hmacKey.getBytes(Charset.forName("UTF-8")), toSign));
        return map;
    }

    static DiagBody buildDiagBody(ScanResult _result) {
        // Either beacon may be null; each branch checks before use.
        final DetectedUltrasonicBeacon beacon = _result.getDetectedBeacon();
        final UltrasonicBeacon expectedBeacon = _result.getBeacon();

        String id = null;
        String encodedId = null;
        // Any status besides the three listed leaves both ids null, so the method returns null.
        switch (_result.getStatus()) {
            // FOUND prefers the detected beacon's id, then the getBeacon() beacon's id, and falls
            // back to the detected beacon's global hash as an encoded id.
            case FOUND:
                if (beacon != null && !TextUtils.isEmpty(beacon.getId())) {
                    id = beacon.getId();
                } else if (expectedBeacon != null && !TextUtils.isEmpty(expectedBeacon.getId())) {
                    id = expectedBeacon.getId();
                } else if (beacon != null) {
                    encodedId = beacon.getHashForGlobal();
                }
                break;
            // NOTFOUND and NOTMATCH consult only the getBeacon() beacon and never fall back to an
            // encoded id.
            case NOTFOUND:
            case NOTMATCH:
                if (expectedBeacon != null && !TextUtils.isEmpty(expectedBeacon.getId())) {
                    id = expectedBeacon.getId();
                }
                break;
        }
        // Returning null here is what makes checkinScan skip the upload and return Long.MIN_VALUE.
        if (TextUtils.isEmpty(encodedId) && TextUtils.isEmpty(id)) {
            return null;
        }

        final DiagBody body = new DiagBody();
        // A random UUID joined to the scan timestamp, e.g. "<uuid>_1000" for timestamp 1000, which
        // keeps file names distinct across uploads.
        final String filename = UUID.randomUUID() + "_" + _result.getTimestamp();
        // When an id exists the encoded id is dropped, matching the single id field buildMultipart
        // sends.
        if (!TextUtils.isEmpty(id)) {
            body.setBeaconId(id);
        } else {
            body.setBeaconEncodedId(encodedId);
        }
        body.setFile(filename);
        // The reason is the lowercased enum name, so NOTMATCH is sent as "notmatch".
        body.setReason(_result.getStatus().name().toLowerCase(Locale.US));
        body.setLatitude(_result.getLatitude());
        body.setLongitude(_result.getLongitude());
        body.setAccuracy(_result.getAccuracy());
        return body;
    }

    /**
     * Id and server hash are null, so with no getBeacon() beacon buildDiagBody falls back to hashGlobal
     * as the encoded id.
     */
    static DetectedUltrasonicBeacon beaconFromRequest(final CheckinRequest _request) {
        // Each getter reads the request's field at call time instead of copying it.
        return new DetectedUltrasonicBeacon() {
            @Override
            public String getId() {
                return null;
            }

            @Override
            public String getServerHash() {
                return null;
            }

            @Override
            public String getHashForGlobal() {
                return _request.hashGlobal;
            }

            @Override
            public String getClientHash() {
                return _request.hash;
            }

            @Override
            public String getClientPepper() {
                return _request.pepper;
            }

            @Override
            public int getYear() {
                return _request.year;
            }

            @Override
            public int getMonth() {
                return _request.month;
            }

            @Override
            public int getDay() {
                return _request.day;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
            }
        };
    }

    static ScanResult scanResultFromRequest(
            final CheckinRequest _request,
            final DetectedUltrasonicBeacon _beacon,
            final Location _location
    ) {
        // The status is always FOUND and getBeacon() is always null. A null location yields 0 for
        // all three coordinates.
        return new ScanResult() {
            // The request's address field serves as the recording data that becomes the gzipped
            // file.
            @Override
            public String getRecordingData() {
                return _request.address;
            }

            @Override
            public MatchResult getStatus() {
                return MatchResult.FOUND;
            }

            @Override
            public double getLatitude() {
                return _location != null ? _location.getLatitude() : 0;
            }

            @Override
            public double getAccuracy() {
                return _location != null ? _location.getAccuracy() : 0;
            }

            @Override
            public double getLongitude() {
                return _location != null ? _location.getLongitude() : 0;
            }

            // Each call returns the current clock, so buildDiagBody's file name uses the time it
            // runs.
            @Override
            public long getTimestamp() {
                return System.currentTimeMillis();
            }

            @Override
            public DetectedUltrasonicBeacon getDetectedBeacon() {
                return _beacon;
            }

            @Override
            public UltrasonicBeacon getBeacon() {
                return null;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
            }
        };
    }

}
