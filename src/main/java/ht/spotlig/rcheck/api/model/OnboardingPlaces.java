/*
 * Wraps a list of OnboardingPlace entries and one shared image base URL from a single JSON
 * response, and moves them through a Parcel. The base URL is written first with writeValue and the
 * list follows with writeList; the Parcel constructor reads them back in that order.
 */
package ht.spotlig.rcheck.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;

import java.util.ArrayList;
import java.util.List;

public class OnboardingPlaces implements Parcelable {

    @Json(name = "image_base_url")
    private String imageBaseUrl;
    @Json(name = "places")
    private List<OnboardingPlace> places = new ArrayList<>();

    public String getImageBaseUrl() {
        return imageBaseUrl;
    }

    public List<OnboardingPlace> getPlaces() {
        return places;
    }

    public void setImageBaseUrl(String imageBaseUrl) {
        this.imageBaseUrl = imageBaseUrl;
    }

    public void setPlaces(List<OnboardingPlace> places) {
        this.places = places;
    }

    protected OnboardingPlaces(Parcel in) {
        this.imageBaseUrl = (String) in.readValue((String.class.getClassLoader()));
        // readList appends to the list that the field initializer already created, because
        // initializers run before this constructor body. Each element is rebuilt through
        // OnboardingPlace's CREATOR, using the class loader passed in.
        in.readList(this.places, OnboardingPlace.class.getClassLoader());
    }

    public OnboardingPlaces() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(imageBaseUrl);
        dest.writeList(places);
    }

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<OnboardingPlaces> CREATOR = new Parcelable.Creator<OnboardingPlaces>() {
        @Override
        public OnboardingPlaces createFromParcel(Parcel in) {
            return new OnboardingPlaces(in);
        }

        @Override
        public OnboardingPlaces[] newArray(int size) {
            return new OnboardingPlaces[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

}
