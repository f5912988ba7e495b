/*
 * Wires the empty-list holder's image, title and info fields to their views by id and clears them
 * again. The constructor sets all three fields from the source view, and unbind nulls them and the
 * holder reference, so a second unbind throws IllegalStateException.
 */
package ht.spotlig.rcheck.internal.impl.ui.sub.events.vh;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ht.spotlig.rakutenchk.R;

public class EventListEmptyViewHolder_ViewBinding implements Unbinder {
  private EventListEmptyViewHolder target;

  public EventListEmptyViewHolder_ViewBinding(EventListEmptyViewHolder target, View source) {
    this.target = target;

    // A missing view for any of these ids makes the lookup fail, naming the quoted field in the
    // error.
    target.mIvImage = Utils.findRequiredViewAsType(source, R.id.iv_empty_image, "field 'mIvImage'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_empty_title, "field 'mTvTitle'", TextView.class);
    target.mTvInfo = Utils.findRequiredViewAsType(source, R.id.tv_empty_info, "field 'mTvInfo'", TextView.class);
  }

  @Override
  public void unbind() {
    EventListEmptyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvImage = null;
    target.mTvTitle = null;
    target.mTvInfo = null;
  }
}
