/*
 * Binds store_list_frg, whose root is a SwipeRefreshLayout wrapping a
 * NestedScrollingParentHorizontalRecyclerView. inflate builds the layout and passes it to bind.
 * bind casts the root and then requires the one child under tickets_list, throwing a
 * NullPointerException with its resource name when that child is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import ht.spotlig.rakutenchk.R;
import ht.spotlig.rcheck.feature.nearby.places.internal.places.widget.NestedScrollingParentHorizontalRecyclerView;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class StoreListFrgBinding implements ViewBinding {
  @NonNull
  private final SwipeRefreshLayout rootView;

  /**
   * Same object as the root, taken by cast in bind rather than by id.
   */
  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final NestedScrollingParentHorizontalRecyclerView ticketsList;

  private StoreListFrgBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull SwipeRefreshLayout refreshLayout,
      @NonNull NestedScrollingParentHorizontalRecyclerView ticketsList) {
    this.rootView = rootView;
    this.refreshLayout = refreshLayout;
    this.ticketsList = ticketsList;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  /**
   * Parent only provides layout parameters while inflating. A true attachToParent adds the root
   * with addView and then needs a non-null parent.
   */
  @NonNull
  public static StoreListFrgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.store_list_frg, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoreListFrgBinding bind(@NonNull View rootView) {
    // The cast comes first, so a wrongly typed root throws ClassCastException before the child is
    // searched.
    SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) rootView;

    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.tickets_list;
      NestedScrollingParentHorizontalRecyclerView ticketsList =
          (NestedScrollingParentHorizontalRecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (ticketsList == null) {
        break missingId;
      }

      return new StoreListFrgBinding((SwipeRefreshLayout) rootView, refreshLayout, ticketsList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
