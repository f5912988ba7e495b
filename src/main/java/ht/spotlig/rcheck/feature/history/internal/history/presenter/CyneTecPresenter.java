/*
 * History presenter contract for a HistoryView with paging, reload, per-entry removal and
 * clearing; its Parameters carry no data.
 */
package ht.spotlig.rcheck.feature.history.internal.history.presenter;

import android.os.Parcel;
import android.os.Parcelable;

import history.HistoryView;

import ht.spotlig.lib.mvp.presenter.Presenter;

public interface CyneTecPresenter extends Presenter<HistoryView, CyneTecPresenter.Parameters> {
    boolean hasMorePages();
    void reloadHistory();

    void removeEntry(long id);

    void clearHistory();

    void refreshList();

    /**
     * Nothing is stored: writeToParcel writes nothing, the Creator builds a new instance without
     * reading the parcel, and copyFrom returns this unchanged. The private constructor leaves
     * create() and CREATOR as the only ways to get an instance.
     */
    public static final class Parameters implements Parcelable {
        private Parameters() {
        }

        public CyneTecPresenter.Parameters copyFrom(CyneTecPresenter.Parameters parameters) {
            return this;
        }

        public int describeContents() {
            return 0;
        }

        public void writeToParcel(Parcel parcel, int flags) {
        }

        public static CyneTecPresenter.Parameters create() {
            return new CyneTecPresenter.Parameters();
        }

        public static final Creator<CyneTecPresenter.Parameters> CREATOR = new Creator<CyneTecPresenter.Parameters>() {
            @Override
            public CyneTecPresenter.Parameters createFromParcel(Parcel parcel) {
                return new CyneTecPresenter.Parameters();
            }

            @Override
            public CyneTecPresenter.Parameters[] newArray(int size) {
                return new CyneTecPresenter.Parameters[size];
            }
        };
    }
}
