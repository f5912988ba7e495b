/*
 * Binds the holder's AutoFitImageView by id and sets it back to null on unbind. The lookup is
 * required, so it fails if the view is missing or is of another type.
 */
package ht.spotlig.rcheck.feature.storedet.internal.impl.storedet.widget.viewholder;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvilio.check.lib.widget.AutoFitImageView;

import ht.spotlig.rakutenchk.R;

public class StoreComponentImageViewHolder_ViewBinding implements Unbinder {
  private StoreComponentImageViewHolder target;

  public StoreComponentImageViewHolder_ViewBinding(StoreComponentImageViewHolder target, View source) {
    this.target = target;

    target.mImageView = Utils.findRequiredViewAsType(source, R.id.store_component_image, "field 'mImageView'", AutoFitImageView.class);
  }

  @Override
  public void unbind() {
    StoreComponentImageViewHolder target = this.target;
    // Calling unbind twice throws IllegalStateException, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageView = null;
  }
}
