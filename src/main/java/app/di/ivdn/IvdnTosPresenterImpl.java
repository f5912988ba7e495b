/*
 * Holds a Parameters object filled from an incoming parcelable or a saved Bundle. On acceptTerms
 * it opens the screen behind the dual check-in scheme with the stored CheckinSuccess, then asks
 * the attached view to refresh.
 */
package app.di.ivdn;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;

import app.contract.ViewContract;

import ht.spotlig.rakutenchk.R;
import ht.spotlig.rcheck.api.model.CheckinSuccess;
import ht.spotlig.rcheck.feature.dual.internal.dual.presenter.EvnoRaPresenter;
import ht.spotlig.rcheck.feature.ivdn.internal.ivdn.presenter.IvdnTosPresenter;

import navigation.IntentFactory;

public final class IvdnTosPresenterImpl implements IvdnTosPresenter {
  private final IntentFactory navigator;

  private final Parameters parameters = Parameters.create();

  private ViewContract listener = null;

  protected IvdnTosPresenterImpl(final IntentFactory navigator) {
    this.navigator = navigator;
  }

  /**
   * The Parameters object is stored under this class's full name, which is the key onRestoreState
   * reads, so the two must stay in step.
   */
  @Override
  public void onSaveState(final Bundle savedState) {
      if (savedState != null) {
          savedState.putParcelable(IvdnTosPresenterImpl.class.getName(), parameters);
      }
  }

  @Override
  public void onRestoreState(final Bundle savedState) {
      if (savedState != null) {
          parameters.copyFrom(savedState.getParcelable(IvdnTosPresenterImpl.class.getName()));
      }
  }

  /**
   * Copies the given values into the existing Parameters and always reports them as consumed.
   */
  @Override
  public boolean consumeParcelable(Parameters param) {
      parameters.copyFrom(param);
      return true;
  }

  @Override
  public void acceptTerms(final Activity context) {
    final CheckinSuccess checkinSuccess = parameters.getCheckinSuccess();
    // With no check-in result stored, no screen is started and the view is not refreshed.
    if (checkinSuccess == null) {
      return;
    }

    Intent evnoRaIntent = navigator.createIntent(R.string.scheme_open_dual_checkin, context,
            EvnoRaPresenter.Parameters.create().setCheckinSuccess(checkinSuccess));
    // Request code 2 tags the result this activity gets back from the started screen.
    ActivityCompat.startActivityForResult(context, evnoRaIntent, 2, null);
    if (listener != null) {
      listener.onRefresh();
    }
  }

  @Override
  public void attachView(ViewContract view) {
      this.listener = view;
  }

  @Override
  public void detachView(ViewContract view) {
      this.listener = null;
  }
}
