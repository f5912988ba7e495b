/*
 * Links the holder's btnAllowLocation field to the view with id btn_allow_location inside the
 * given source view, and sets it to null again on unbind.
 */
package ht.spotlig.rcheck.feature.nearby.places.internal.impl.places.widget.adapter.viewholder;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ht.spotlig.rakutenchk.R;

public class BaseNearbyPlacesNoLocationViewHolder_ViewBinding implements Unbinder {
  private BaseNearbyPlacesNoLocationViewHolder target;

  public BaseNearbyPlacesNoLocationViewHolder_ViewBinding(
      BaseNearbyPlacesNoLocationViewHolder target, View source) {
    this.target = target;

    target.btnAllowLocation = Utils.c(source, R.id.btn_allow_location, "field 'btnAllowLocation'", Button.class);
  }

  @Override
  public void unbind() {
    BaseNearbyPlacesNoLocationViewHolder target = this.target;
    // unbind works only once: the first call nulls target, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnAllowLocation = null;
  }
}
