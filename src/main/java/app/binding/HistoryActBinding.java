/*
 * Binds history_act, a FrameLayout root containing a RecyclerView and a SwipeRefreshLayout found
 * by id. The parameterless inflate overload forwards to the full one with no parent. The full one
 * inflates the layout and passes the root to bind, which requires both children and throws a
 * NullPointerException naming the first missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import ht.spotlig.rakutenchk.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class HistoryActBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView historyComponents;

  @NonNull
  public final SwipeRefreshLayout swipeToRefresh;

  private HistoryActBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView historyComponents, @NonNull SwipeRefreshLayout swipeToRefresh) {
    this.rootView = rootView;
    this.historyComponents = historyComponents;
    this.swipeToRefresh = swipeToRefresh;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent and false, the returned root is detached and was inflated without parent
   * layout parameters.
   */
  @NonNull
  public static HistoryActBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true leads to parent.addView, so a non-null parent is required in that case.
   */
  @NonNull
  public static HistoryActBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.history_act, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HistoryActBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // The RecyclerView is looked up first, so a layout missing both children reports
    // history_components.
    missingId: {
      id = R.id.history_components;
      RecyclerView historyComponents = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (historyComponents == null) {
        break missingId;
      }

      id = R.id.swipe_to_refresh;
      SwipeRefreshLayout swipeToRefresh = (SwipeRefreshLayout) ViewBindings.findChildViewById(rootView, id);
      if (swipeToRefresh == null) {
        break missingId;
      }

      // The root is cast last; a root not of type FrameLayout throws ClassCastException here.
      return new HistoryActBinding((FrameLayout) rootView, historyComponents, swipeToRefresh);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
