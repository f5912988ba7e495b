/*
 * Sets a header TextView to the component's text; the store detail argument is not used. The
 * TextView is bound once in the constructor, and each bind overwrites its text.
 */
package ht.spotlig.rcheck.feature.storedet.internal.impl.storedet.widget.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import ht.spotlig.rcheck.api.model.StoreComponentHeader;
import ht.spotlig.rcheck.api.model.StoreDetail;

public class StoreComponentHeaderViewHolder extends StoreComponentViewHolder<StoreComponentHeader> {

  TextView mHeader;

  public StoreComponentHeaderViewHolder(View view) {
    super(view);
    ButterKnife.bind(this, view);
  }

  @Override
  public void bind(StoreDetail storeDetail, StoreComponentHeader model) {
    mHeader.setText(model.getText());
  }
}
