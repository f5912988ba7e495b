/*
 * Pairs a store name with a brand logo string decoded from JSON, and passes both through a Parcel.
 * writeToParcel and the Parcel constructor handle brandLogo first and then storeName, and that
 * order must match on both sides.
 */
package ht.spotlig.rcheck.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;

public class OnboardingPlace implements Parcelable {

    /**
     * The keys follow the payload's snake_case names. A Java field can be renamed as long as its
     * annotation keeps the key.
     */
    @Json(name = "brand_logo")
    private String brandLogo;
    @Json(name = "store_name")
    private String storeName;

    public String getBrandLogo() {
        return brandLogo;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setBrandLogo(String brandLogo) {
        this.brandLogo = brandLogo;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    protected OnboardingPlace(Parcel in) {
        // Either string may be null. writeValue tags a null, so readValue returns null here
        // instead of failing the cast.
        this.brandLogo = (String) in.readValue((String.class.getClassLoader()));
        this.storeName = (String) in.readValue((String.class.getClassLoader()));
    }

    public OnboardingPlace() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(brandLogo);
        dest.writeValue(storeName);
    }

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<OnboardingPlace> CREATOR = new Parcelable.Creator<OnboardingPlace>() {
        @Override
        public OnboardingPlace createFromParcel(Parcel in) {
            return new OnboardingPlace(in);
        }

        @Override
        public OnboardingPlace[] newArray(int size) {
            return new OnboardingPlace[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

}
