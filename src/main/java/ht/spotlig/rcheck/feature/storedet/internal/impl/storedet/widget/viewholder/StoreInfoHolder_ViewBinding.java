/*
 * Fills the four view fields of a StoreInfoHolder (address, time and phone text views plus a
 * MapView) from results of Utils.c calls on the source view, and nulls them again in unbind. The
 * holder can use those fields only after this constructor has run. unbind may run once: it clears
 * target first, so a second call finds it null and throws IllegalStateException.
 */
package ht.spotlig.rcheck.feature.storedet.internal.impl.storedet.widget.viewholder;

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

    target.mAddress = Utils.c(source, R.id.address, "field 'mAddress'", TextView.class);
    target.mTime = Utils.c(source, butterknife.R.id.time, "field 'mTime'", TextView.class);
    target.mTel = Utils.c(source, R.id.tel, "field 'mTel'", TextView.class);
    target.mPlaceMap = Utils.c(source, R.id.place_map, "field 'mPlaceMap'", MapView.class);
  }

  @Override
  public void unbind() {
    // A local copy keeps the holder reachable so its fields can be nulled after this.target is
    // cleared.
    StoreInfoHolder target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mAddress = null;
    target.mTime = null;
    target.mTel = null;
    target.mPlaceMap = null;
  }
}
