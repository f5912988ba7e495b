/*
 * Connects and disconnects the AutoFitImageView field of StoreComponentImageViewHolder. The
 * constructor looks the view up by id with the required type, and unbind clears that field and the
 * held target.
 */
package ht.spotlig.rcheck.store.view.vh;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ht.spotlig.lib.widget.AutoFitImageView;
import ht.spotlig.rakutenchk.R;

public class StoreComponentImageViewHolder_ViewBinding implements Unbinder {
  private StoreComponentImageViewHolder target;

  public StoreComponentImageViewHolder_ViewBinding(StoreComponentImageViewHolder target,
      View source) {
    this.target = target;

    target.mImageView = Utils.findRequiredViewAsType(source, R.id.store_component_image, "field 'mImageView'", AutoFitImageView.class);
  }

  @Override
  public void unbind() {
    StoreComponentImageViewHolder target = this.target;
    // A second unbind throws, because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageView = null;
  }
}
