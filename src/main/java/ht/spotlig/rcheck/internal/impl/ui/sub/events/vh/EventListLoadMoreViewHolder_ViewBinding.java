/*
 * Wires the load-more holder's progress bar and no-more text to their views by id and clears both
 * again. The constructor fills the two fields; unbind nulls them and the holder reference and
 * throws if called a second time.
 */
package ht.spotlig.rcheck.internal.impl.ui.sub.events.vh;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ht.spotlig.rakutenchk.R;

public class EventListLoadMoreViewHolder_ViewBinding implements Unbinder {
  private EventListLoadMoreViewHolder target;

  public EventListLoadMoreViewHolder_ViewBinding(EventListLoadMoreViewHolder target, View source) {
    this.target = target;

    // Both lookups fail, naming the quoted field, when a view with the id is missing or of another
    // type.
    target.mPbLoading = Utils.findRequiredViewAsType(source, R.id.pb_loading, "field 'mPbLoading'", ProgressBar.class);
    target.mTvAllLoaded = Utils.findRequiredViewAsType(source, R.id.tv_no_more_to_load, "field 'mTvAllLoaded'", TextView.class);
  }

  @Override
  public void unbind() {
    EventListLoadMoreViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPbLoading = null;
    target.mTvAllLoaded = null;
  }
}
