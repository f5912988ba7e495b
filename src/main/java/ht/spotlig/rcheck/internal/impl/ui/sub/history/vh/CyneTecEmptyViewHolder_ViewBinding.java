/*
 * Connects the image, title and info fields of a CyneTecEmptyViewHolder to views in its item
 * layout, and nulls them on unbind.
 */
package ht.spotlig.rcheck.internal.impl.ui.sub.history.vh;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ht.spotlig.rakutenchk.R;

public class CyneTecEmptyViewHolder_ViewBinding implements Unbinder {
  private CyneTecEmptyViewHolder target;

  public CyneTecEmptyViewHolder_ViewBinding(CyneTecEmptyViewHolder target,
      View view) {
    this.target = target;

    // Each lookup throws if its id is missing from the layout or points to a different view type,
    // naming the field in the message.
    target.mIvImage = Utils.findRequiredViewAsType(view, R.id.iv_empty_image, "field 'mIvImage'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(view, R.id.tv_empty_title, "field 'mTvTitle'", TextView.class);
    target.mTvInfo = Utils.findRequiredViewAsType(view, R.id.tv_empty_info, "field 'mTvInfo'", TextView.class);
  }

  @Override
  public void unbind() {
    CyneTecEmptyViewHolder target = this.target;
    // Clearing target first makes a repeated unbind fail fast instead of nulling the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvImage = null;
    target.mTvTitle = null;
    target.mTvInfo = null;
  }
}
