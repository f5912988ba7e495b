/*
 * Assigns NearbyEmptyViewHolder's image, title and info fields from the ids iv_empty_image,
 * tv_empty_title and tv_empty_info in the source view. unbind clears all three fields and the
 * target.
 */
package ht.spotlig.rcheck.feature.nearby.places.internal.impl.places.widget.adapter.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ht.spotlig.rakutenchk.R;

public class NearbyEmptyViewHolder_ViewBinding implements Unbinder {
  private NearbyEmptyViewHolder target;

  public NearbyEmptyViewHolder_ViewBinding(NearbyEmptyViewHolder target, View source) {
    this.target = target;

    target.mIvImage = Utils.c(source, R.id.iv_empty_image, "field 'mIvImage'", ImageView.class);
    target.mTvTitle = Utils.c(source, R.id.tv_empty_title, "field 'mTvTitle'", TextView.class);
    target.mTvInfo = Utils.c(source, R.id.tv_empty_info, "field 'mTvInfo'", TextView.class);
  }

  @Override
  public void unbind() {
    NearbyEmptyViewHolder target = this.target;
    // Calling unbind twice throws IllegalStateException, because the first call sets target to
    // null before it clears the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvImage = null;
    target.mTvTitle = null;
    target.mTvInfo = null;
  }
}
