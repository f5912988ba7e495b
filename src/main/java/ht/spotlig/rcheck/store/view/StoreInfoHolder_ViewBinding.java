/*
 * Assigns StoreInfoHolder's address, hours, phone and map view fields from a root view, failing if
 * an id is missing or the view has the wrong type. unbind nulls those fields again.
 * StoreInfoHolder keeps the returned Unbinder and calls unbind from onDestroy; a second call
 * throws IllegalStateException.
 */
package ht.spotlig.rcheck.store.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.gms.maps.MapView;

import ht.spotlig.rakutenchk.R;

public class StoreInfoHolder_ViewBinding implements Unbinder {
  private StoreInfoHolder target;

  public StoreInfoHolder_ViewBinding(StoreInfoHolder target, View source) {
    this.target = target;

    target.mAddress = Utils.findRequiredViewAsType(source, R.id.address, "field 'mAddress'", TextView.class);
    target.mTime = Utils.findRequiredViewAsType(source, R.id.time, "field 'mTime'", TextView.class);
    target.mTel = Utils.findRequiredViewAsType(source, R.id.tel, "field 'mTel'", TextView.class);
    target.mPlaceMap = Utils.findRequiredViewAsType(source, R.id.place_map, "field 'mPlaceMap'", MapView.class);
  }

  @Override
  public void unbind() {
    StoreInfoHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAddress = null;
    target.mTime = null;
    target.mTel = null;
    // Once mPlaceMap is null, StoreInfoHolder's lifecycle methods and pending map callbacks stop
    // at their null checks.
    target.mPlaceMap = null;
  }
}
