/*
 * Connects the list and swipe-layout fields of a HistoryActImpl to views found in a given root
 * view, and clears those fields again on unbind.
 */
package ht.spotlig.rcheck.internal.impl.ui.sub.history;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ht.spotlig.rakutenchk.R;

public class HistoryActImpl_ViewBinding implements Unbinder {
  private HistoryActImpl target;

  public HistoryActImpl_ViewBinding(HistoryActImpl target, View view) {
    this.target = target;

    // findRequiredViewAsType throws if an id is missing or has the wrong type; the field name
    // string is used in that error message.
    target.mHistoryComponents = Utils.findRequiredViewAsType(view, R.id.history_components, "field 'mHistoryComponents'", RecyclerView.class);
    target.mSwipeToRefresh = Utils.findRequiredViewAsType(view, R.id.swipe_to_refresh, "field 'mSwipeToRefresh'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    HistoryActImpl target = this.target;
    // unbind works only once; a second call throws because the target reference was already
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHistoryComponents = null;
    target.mSwipeToRefresh = null;
  }
}
