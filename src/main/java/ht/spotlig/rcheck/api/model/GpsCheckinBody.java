/*
 * Carries a GPS check-in request: an id, a latitude and a longitude kept as strings rather than
 * doubles, and a signature, on top of whatever CheckinBody holds. Moshi maps the four fields to
 * "id", "lat", "lon" and "signature". In the parcel, the superclass part always comes first.
 * writeToParcel calls super.writeToParcel before writing its own four values, and the Parcel
 * constructor calls super(in) before reading them back in the same order.
 */
package ht.spotlig.rcheck.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;

public class GpsCheckinBody extends CheckinBody {


        @Json(name = "id")
        private String id;

        @Json(name = "lat")
        private String latitude;

        @Json(name = "lon")
        private String longitude;

        @Json(name = "signature")
        private String signature;

        public GpsCheckinBody() {
        }

        protected GpsCheckinBody(Parcel in) {
            // The parent's fields sit at the front of the parcel, so they must be consumed before
            // this class reads its own four values; otherwise every later read would be shifted.
            super(in);
            this.id = ((String) in.readValue((String.class.getClassLoader())));
            this.latitude = ((String) in.readValue((String.class.getClassLoader())));
            this.longitude = ((String) in.readValue((String.class.getClassLoader())));
            this.signature = ((String) in.readValue((String.class.getClassLoader())));
        }

        public String getLatitude() {
            return latitude;
        }
        public String getLongitude() {
            return longitude;
        }
        public String getSignature() {
            return signature;
        }
        public void setId(String id) {
            this.id = id;
        }
        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }
        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }
        public String getId() {
            return id;
        }


        public void setSignature(String signature) {
            this.signature = signature;
        }


        public int describeContents() {
            return 0;
        }


        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeValue(id);
            dest.writeValue(latitude);
            dest.writeValue(longitude);
            dest.writeValue(signature);
        }


        /**
         * Declaring CREATOR here means that unparceling through this class builds a
         * GpsCheckinBody, running the subclass constructor that also reads the four extra fields.
         */
        public static final Parcelable.Creator<GpsCheckinBody> CREATOR = new Creator<GpsCheckinBody>() {


            public GpsCheckinBody createFromParcel(Parcel in) {
                return new GpsCheckinBody(in);
            }


            public GpsCheckinBody[] newArray(int size) {
                return (new GpsCheckinBody[size]);
            }

        };

    }
