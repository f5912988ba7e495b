/*
 * Declares the contract for managing brand message subscriptions: loading and paging brands,
 * retrying, selecting a brand, opening its detail and saving a list of subscription changes. Its
 * Parameters carries no data at all.
 */
package ht.spotlig.rcheck.internal.mvp.presenter;

import android.app.Activity;
import android.os.Parcel;
import android.os.Parcelable;

import ht.spotlig.lib.mvp.presenter.Presenter;
import ht.spotlig.rcheck.api.model.Brand;
import ht.spotlig.rcheck.cache.BrandCache;
import ht.spotlig.rcheck.internal.mvp.contract.LoadMoreView;

import java.util.List;

public interface MessageBrandsManagerPresenter extends Presenter<LoadMoreView, MessageBrandsManagerPresenter.Parameters> {
    void showBrandDetail(Activity activity, Brand brand);

    void selectBrand(Brand brand);

    void saveSubscriptions(List<BrandCache.BrandEntry> changes);

    void setLoading(boolean value);

    void loadBrands();

    void reset();

    void loadMore();

    boolean canLoadMore();

    void retry();

    final class Parameters implements Parcelable {
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes nothing, and the Parcel constructor reads nothing, so the two match. Adding a
         * field means writing it here and reading it there in the same order.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {

        }

        public static final Parcelable.Creator<MessageBrandsManagerPresenter.Parameters> CREATOR = new Creator<MessageBrandsManagerPresenter.Parameters>() {
            @Override
            public MessageBrandsManagerPresenter.Parameters createFromParcel(Parcel source) {
                return new MessageBrandsManagerPresenter.Parameters(source);
            }

            @Override
            public MessageBrandsManagerPresenter.Parameters[] newArray(int size) {
                return new MessageBrandsManagerPresenter.Parameters[size];
            }
        };

        /**
         * Public no-argument constructor; unlike the other parameter classes there is no create()
         * factory.
         */
        public Parameters() {
        }

        protected Parameters(Parcel in) {
        }
    }
}
