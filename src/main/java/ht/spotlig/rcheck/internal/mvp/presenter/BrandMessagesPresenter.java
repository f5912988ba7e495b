/*
 * Declares the presenter contract for a brand's messages screen, whose Parameters wrap a single
 * Brand directly instead of a Bundle. forBrand keeps the given Brand, while forBrandId builds a
 * new Brand with only its id set. The Brand is written to and read from a Parcel as a nested
 * Parcelable, and mergeFrom copies fields into that same Brand object in place.
 */
package ht.spotlig.rcheck.internal.mvp.presenter;

import android.os.Parcel;
import android.os.Parcelable;

import ht.spotlig.lib.mvp.presenter.Presenter;
import ht.spotlig.rcheck.api.model.Brand;
import ht.spotlig.rcheck.internal.mvp.contract.BrandMessagesView;

public interface BrandMessagesPresenter extends Presenter<BrandMessagesView, BrandMessagesPresenter.Parameters> {

    final class Parameters implements Parcelable {

        protected Parameters(Parcel in) {
            // The class loader lets the nested Brand be rebuilt. If a null Brand was written,
            // brand is null here.
            brand = in.readParcelable(Parameters.class.getClassLoader());
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(brand, flags);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<Parameters> CREATOR = new Creator<Parameters>() {
            @Override
            public Parameters createFromParcel(Parcel in) {
                return new Parameters(in);
            }

            @Override
            public Parameters[] newArray(int size) {
                return new Parameters[size];
            }
        };

        public static Parameters forBrand(Brand brand) {
            // The caller's Brand is held by reference, not copied, so a later mergeFrom also
            // changes the caller's object.
            return new Parameters(brand);
        }

        public static Parameters forBrandId(long brandId) {
            // Every field other than the id keeps whatever value a new Brand starts with.
            final Brand brand = new Brand();
            brand.setBrandId(brandId);
            return new Parameters(brand);
        }

        /**
         * Overwrites id, logo, name, following, unread and ongoing on this Brand with other's
         * values, one by one. Both this Brand and other's Brand must be non-null, or a
         * NullPointerException follows. A null other changes nothing.
         */
        public Parameters mergeFrom(Parameters other) {
            if (other != null) {
                final Brand brand2 = other.getBrand();
                brand.setBrandId(brand2.getBrandId());
                brand.setBrandLogo(brand2.getBrandLogo());
                brand.setBrandName(brand2.getBrandName());
                brand.setFollowing(brand2.getFollowing());
                brand.setHasUnread(brand2.getHasUnread());
                brand.setHasOngoing(brand2.getHasOngoing());
            }

            return this;
        }

        public Brand getBrand() {
            return brand;
        }

        private final Brand brand;

        private Parameters(Brand brand) {
            this.brand = brand;
        }
    }
}
