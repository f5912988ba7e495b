/*
 * Sets a TextView to the component's text; the store detail argument is not used. The view is
 * bound once in the constructor, and each bind overwrites its text.
 */
package ht.spotlig.rcheck.feature.storedet.internal.impl.storedet.widget.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import ht.spotlig.rcheck.api.model.StoreComponentText;
import ht.spotlig.rcheck.api.model.StoreDetail;

public class StoreComponentTextViewHolder extends StoreComponentViewHolder<StoreComponentText> {

  TextView mText;

  public StoreComponentTextViewHolder(View view) {
    super(view);
    ButterKnife.bind(this, view);
  }

  @Override
  public void bind(StoreDetail storeDetail, StoreComponentText model) {
    mText.setText(model.getText());
  }
}
