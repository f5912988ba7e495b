/*
 * Generic presenter contract that adds check-in session queries and view attach and release to
 * Presenter. Its Parameters class carries an optional CheckinSuccess in a Bundle, and that Bundle
 * is what travels through a Parcel.
 */
package ht.spotlig.rcheck.feature.dual.internal.dual.presenter;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import app.checkin.CheckinMode;

import ht.spotlig.lib.mvp.presenter.Presenter;
import ht.spotlig.rcheck.api.model.CheckinSuccess;

import mvp.MvpView;

public interface EvnoRaPresenter<V extends MvpView, P extends Parcelable> extends Presenter<V, P> {
  CheckinSuccess getCheckinSuccess();

  CheckinMode.ModeSettings getCheckinState();

  boolean isSessionActive();

  void attachHost(V view);

  void release();

  public static class Parameters implements Parcelable {
    /**
     * The key is prefixed with this interface's canonical name, which keeps it apart from other
     * classes' entries that use the same suffix.
     */
    private static final String checkinSuccessKey = EvnoRaPresenter.class.getCanonicalName() + ".EX_CHECKIN_SUCCESS";
    private final Bundle bundle;

    public CheckinSuccess getCheckinSuccess() {
      return (CheckinSuccess)this.bundle.getParcelable(checkinSuccessKey);
    }

    public EvnoRaPresenter.Parameters setCheckinSuccess(CheckinSuccess success) {
      this.bundle.putParcelable(checkinSuccessKey, success);
      return this;
    }

    /**
     * A null source leaves this unchanged; otherwise the source's success replaces this one's,
     * even when that success is null.
     */
    public EvnoRaPresenter.Parameters copyFrom(EvnoRaPresenter.Parameters parameters) {
      if(parameters != null) {
        this.setCheckinSuccess(parameters.getCheckinSuccess());
        return this;
      } else {
        return this;
      }
    }

    /**
     * Compares the CheckinSuccess by reference: both null or the same object make two instances
     * equal, while two separate but equal objects do not.
     */
    public boolean equals(Object other) {
      boolean equal = true;
      boolean result = equal;
      if(this != other) {
        if(other != null && this.getClass() == other.getClass()) {
          EvnoRaPresenter.Parameters parameters = (EvnoRaPresenter.Parameters)other;
          if(this.getCheckinSuccess() != parameters.getCheckinSuccess()) {
            equal = false;
          }

          return equal;
        }

        result = false;
      }

      return result;
    }

    public int hashCode() {
      CheckinSuccess success = this.getCheckinSuccess();
      int hash;
      if(success != null) {
        hash = success.hashCode();
      } else {
        hash = 0;
      }

      return hash;
    }

    /**
     * The whole Bundle is written as one value; the Parcel constructor reads it back with this
     * class's loader so the CheckinSuccess inside can be rebuilt.
     */
    public void writeToParcel(Parcel parcel, int flags) {
      parcel.writeBundle(this.bundle);
    }

    public static EvnoRaPresenter.Parameters create() {
      return new EvnoRaPresenter.Parameters();
    }

    public int describeContents() {
      return 0;
    }

    protected Parameters() {
      this.bundle = new Bundle();
    }

    protected Parameters(Parcel parcel) {
      this.bundle = parcel.readBundle(EvnoRaPresenter.Parameters.class.getClassLoader());
    }

    public static final Creator<EvnoRaPresenter.Parameters> CREATOR = new Creator<EvnoRaPresenter.Parameters>() {
      @Override
      public EvnoRaPresenter.Parameters createFromParcel(Parcel parcel) {
        return new EvnoRaPresenter.Parameters(parcel);
      }

      @Override
      public EvnoRaPresenter.Parameters[] newArray(int size) {
        return new EvnoRaPresenter.Parameters[size];
      }
    };
  }
}
