/*
 * Binds the nearby_stores_frg layout, exposing a TabLayout and a FrameLayout alongside its
 * LinearLayout root. inflate always takes a parent, builds the tree detached, and attaches it only
 * on request. It then passes the root to bind, which throws naming the first id it cannot find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.google.android.material.tabs.TabLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ht.spotlig.rakutenchk.R;

public final class NearbyStoresFrgBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout nearbyFrg;

  @NonNull
  public final TabLayout nearbyTabs;

  private NearbyStoresFrgBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout nearbyFrg, @NonNull TabLayout nearbyTabs) {
    this.rootView = rootView;
    this.nearbyFrg = nearbyFrg;
    this.nearbyTabs = nearbyTabs;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NearbyStoresFrgBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater give the root layout params that suit it without attaching;
    // addView does the attaching.
    View root = inflater.inflate(R.layout.nearby_stores_frg, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NearbyStoresFrgBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.nearby_frg;
      FrameLayout nearbyFrg = ViewBindings.findChildViewById(rootView, id);
      if (nearbyFrg == null) {
        break missingId;
      }

      id = R.id.nearby_tabs;
      TabLayout nearbyTabs = ViewBindings.findChildViewById(rootView, id);
      if (nearbyTabs == null) {
        break missingId;
      }

      // The cast runs only after both views were found, so a root that is not a LinearLayout fails
      // with ClassCastException instead.
      return new NearbyStoresFrgBinding((LinearLayout) rootView, nearbyFrg, nearbyTabs);
    }
    // For example, with nearby_frg present but nearby_tabs absent, id stays at nearby_tabs, and
    // that is the name put in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
