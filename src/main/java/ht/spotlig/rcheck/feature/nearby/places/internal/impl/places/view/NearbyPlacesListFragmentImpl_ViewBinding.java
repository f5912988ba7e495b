/*
 * Connects the fragment's two view fields: the constructor looks up the swipe-to-refresh layout
 * and the list by id in the given root view. unbind nulls both fields and can only run once.
 */
package ht.spotlig.rcheck.feature.nearby.places.internal.impl.places.view;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ht.spotlig.rakutenchk.R;

public class NearbyPlacesListFragmentImpl_ViewBinding implements Unbinder {
  private NearbyPlacesListFragmentImpl fragment;

  public NearbyPlacesListFragmentImpl_ViewBinding(NearbyPlacesListFragmentImpl target, View source) {
    this.fragment = target;

    target.swipeToRefresh = Utils.b(source, R.id.swipe_to_refresh, "field 'swipeToRefresh'", SwipeRefreshLayout.class);
    target.placeList = Utils.c(source, R.id.tickets_list, "field 'placeList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    NearbyPlacesListFragmentImpl fragment = this.fragment;
    if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so any later unbind throws
    // IllegalStateException.
    this.fragment = null;

    fragment.swipeToRefresh = null;
    fragment.placeList = null;
  }
}
