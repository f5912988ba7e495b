/*
 * Error row of the nearby list whose retry button asks the presenter to load the places again.
 */
package ht.spotlig.rcheck.feature.nearby.places.internal.impl.places.widget.adapter.viewholder;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import app.client.main.feature.nearby.places.internal.impl.places.widget.adapter.ViewType;

import ht.spotlig.rcheck.feature.nearby.places.internal.places.presenter.NearbyPlacesListPresenter;

public class NearbyErrorViewHolder extends BaseNearbyViewHolder {

  Button mBtnRetry;

  public NearbyErrorViewHolder(View itemView) {
    super(itemView);
    ButterKnife.bind(this, itemView);
  }

  @Override
  public ViewType getViewType() {
    return ViewType.ERROR;
  }

  /**
   * bind error
   */
  public void bind(NearbyPlacesListPresenter presenter) {
    mBtnRetry.setOnClickListener(v -> {
      if (presenter != null) {
        // The click uses the presenter captured at bind time and calls loadPlaces with false. A
        // null presenter makes the click do nothing.
        presenter.loadPlaces(false);
      }
    });
  }
}
