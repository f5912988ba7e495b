/*
 * Binds a component image. The raw URL goes to the AutoFitImageView's setImageUrl, and the URL
 * returned by ArgumentUtils.resolveUrl is passed, together with the same view, into the u call
 * chain.
 */
package ht.spotlig.rcheck.feature.storedet.internal.impl.storedet.widget.viewholder;

import android.view.View;

import butterknife.ButterKnife;

import com.valvilio.check.lib.widget.AutoFitImageView;

import d.h.b.u;

import app.core.feature.store.detail.common.util.ArgumentUtils;

import ht.spotlig.rcheck.api.model.StoreComponentImage;
import ht.spotlig.rcheck.api.model.StoreDetail;

public class StoreComponentImageViewHolder extends StoreComponentViewHolder<StoreComponentImage> {

  AutoFitImageView mImageView;

  public StoreComponentImageViewHolder(View view) {
    super(view);
    ButterKnife.bind(this, view);
  }

  @Override
  public void bind(StoreDetail storeDetail, StoreComponentImage model) {
    // Despite its name, this holds the model's image URL, which is used both raw and resolved.
    String placeholder = model.getUrl();
    mImageView.setImageUrl(placeholder);
    u.a(mImageView.getContext())
        .a(ArgumentUtils.resolveUrl(placeholder))
        .a(mImageView);
  }
}
