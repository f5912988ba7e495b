/*
 * Narrows ListPresenter to a ListScreen view and adds an optional brand filter carried in
 * Parameters. The brand id is stored as a long, with Long.MIN_VALUE meaning no brand.
 */
package ht.spotlig.rcheck.internal.mvp.presenter;

import android.app.Activity;
import android.os.Bundle;
import android.os.Parcel;

import ht.spotlig.rcheck.internal.mvp.contract.ListScreen;

public interface MessageListPresenter extends ListPresenter<ListScreen, MessageListPresenter.Parameters> {

    void openMessage(Activity activity);

    final class Parameters extends ListPresenter.Parameters {
        private final static String BRAND_ID_KEY = MessageListPresenter.class.getCanonicalName() + ".EX_BRAND_ID";

        public static Parameters create() {
            return new Parameters();
        }

        public static final Creator<Parameters> CREATOR = new Creator<Parameters>() {
            @Override
            public Parameters createFromParcel(Parcel source) {
                return new Parameters(source);
            }

            @Override
            public Parameters[] newArray(int size) {
                return new Parameters[size];
            }
        };

        /**
         * Always writes the brand key, even when the source had none; getBrandId then supplies
         * Long.MIN_VALUE, so hasBrandId stays false after the copy. A null source is a no-op.
         */
        public Parameters copyFrom(final Parameters parameters) {
            if(parameters!=null)
                setBrandId(parameters.getBrandId());
            return this;
        }

        public Parameters setBrandId(long brandId) {
            bundle.putLong(BRAND_ID_KEY, brandId);
            return this;
        }

        public boolean hasBrandId() {
            // Both checks are needed because setBrandId(Long.MIN_VALUE) leaves the key present
            // while still meaning no brand. For example, after setBrandId(42) this returns true,
            // and after copyFrom of an empty source it returns false.
            return bundle.containsKey(BRAND_ID_KEY) && getBrandId() != Long.MIN_VALUE;
        }

        public long getBrandId() {
            return bundle.getLong(BRAND_ID_KEY, Long.MIN_VALUE);
        }

        /**
         * Overrides the base writeToParcel so this class's own Bundle, not the base class's
         * private one, is parcelled; the Parcel constructor reads it back.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeBundle(bundle);
        }

        private final Bundle bundle;
        protected Parameters() {
            bundle = new Bundle();
        }

        /**
         * The implicit super() call gives the base class a fresh empty Bundle; this class then
         * reads its own Bundle from the parcel.
         */
        protected Parameters(Parcel in) {
            bundle = in.readBundle(Parameters.class.getClassLoader());
        }
    }
}
