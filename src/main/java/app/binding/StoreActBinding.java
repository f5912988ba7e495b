/*
 * Binds the store_act layout, whose root is a CoordinatorLayout. inflate builds the tree, and bind
 * walks eleven lookups in a fixed order. Three of them find an included sub-layout as a plain View
 * and bind it through PromotionKind.bind, StoreInfoBinding.bind or StoreNameBinding.bind, so the
 * result holds nested bindings next to direct view fields. coordinatorLayout is the root itself.
 * The first missing id, whether here or inside a nested bind, ends binding with a
 * NullPointerException naming it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import ht.spotlig.rakutenchk.R;
import ht.spotlig.rcheck.lib.base.internal.widget.layout.LoadingView;

public final class StoreActBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Holds the result of PromotionKind.bind on the check_in_panel view, not the view itself.
   */
  @NonNull
  public final PromotionKind checkInPanel;

  @NonNull
  public final MaterialCardView checkInArea;

  @NonNull
  public final FloatingActionButton checkInButton;

  @NonNull
  public final LoadingView emptyView;

  @NonNull
  public final ImageView headerPicture;

  /**
   * Nested binding for the view under store_component_storeinfo; its fields reach the address,
   * map, phone and time views.
   */
  @NonNull
  public final StoreInfoBinding storeInfo;

  @NonNull
  public final StoreNameBinding storeName;

  @NonNull
  public final RecyclerView storeComponents;

  @NonNull
  public final NestedScrollView storeDetails;

  /**
   * Same object as getRoot(); it is filled from the root by a cast, not by a lookup.
   */
  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final MaterialToolbar topToolbar;

  /**
   * The parameter checkinArea is stored in the field checkInArea; apart from that, arguments map
   * to fields one to one.
   */
  private StoreActBinding(@NonNull CoordinatorLayout rootView,
      @NonNull PromotionKind checkInPanel, @NonNull MaterialCardView checkinArea,
      @NonNull FloatingActionButton checkInButton, @NonNull LoadingView emptyView,
      @NonNull ImageView headerPicture, @NonNull StoreInfoBinding storeInfo,
      @NonNull StoreNameBinding storeName, @NonNull RecyclerView storeComponents,
      @NonNull NestedScrollView storeDetails, @NonNull CoordinatorLayout coordinatorLayout,
      @NonNull MaterialToolbar topToolbar) {
    this.rootView = rootView;
    this.checkInPanel = checkInPanel;
    this.checkInArea = checkinArea;
    this.checkInButton = checkInButton;
    this.emptyView = emptyView;
    this.headerPicture = headerPicture;
    this.storeInfo = storeInfo;
    this.storeName = storeName;
    this.storeComponents = storeComponents;
    this.storeDetails = storeDetails;
    this.coordinatorLayout = coordinatorLayout;
    this.topToolbar = topToolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut with no parent and no attaching, for callers that install the root themselves.
   */
  @NonNull
  public static StoreActBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoreActBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so the returned view is always the CoordinatorLayout root. A
    // true attachToParent needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.store_act, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoreActBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be named in the exception.
    int id;
    // Any failed lookup breaks here with id naming the missing view; nested binds throw their own
    // exceptions directly instead of breaking.
    missingId: {
      id = R.id.check_in_panel;
      View checkInPanel = ViewBindings.findChildViewById(rootView, id);
      if (checkInPanel == null) {
        break missingId;
      }
      // PromotionKind.bind runs before the remaining lookups, so its own failure is raised ahead
      // of any missing view further down this list.
      PromotionKind binding_checkInPanel = PromotionKind.bind(checkInPanel);

      id = R.id.checkin_area;
      MaterialCardView checkinArea = ViewBindings.findChildViewById(rootView, id);
      if (checkinArea == null) {
        break missingId;
      }

      id = R.id.checkin_btn;
      FloatingActionButton checkInButton = ViewBindings.findChildViewById(rootView, id);
      if (checkInButton == null) {
        break missingId;
      }

      // The empty view is looked up under the platform id android.R.id.empty, not an app id, and
      // must be a LoadingView.
      id = android.R.id.empty;
      LoadingView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.header_picture;
      ImageView headerPicture = ViewBindings.findChildViewById(rootView, id);
      if (headerPicture == null) {
        break missingId;
      }

      id = R.id.store_component_storeinfo;
      View storeInfo = ViewBindings.findChildViewById(rootView, id);
      if (storeInfo == null) {
        break missingId;
      }
      // StoreInfoBinding.bind requires address, place_map, tel and time inside this sub-layout, or
      // it throws naming the first one missing.
      StoreInfoBinding binding_storeInfo = StoreInfoBinding.bind(storeInfo);

      id = R.id.store_component_storename;
      View storeName = ViewBindings.findChildViewById(rootView, id);
      if (storeName == null) {
        break missingId;
      }
      // StoreNameBinding.bind requires header_logo, name and store_campaign_labels inside this
      // sub-layout.
      StoreNameBinding binding_storeName = StoreNameBinding.bind(storeName);

      id = R.id.store_components;
      RecyclerView storeComponents = ViewBindings.findChildViewById(rootView, id);
      if (storeComponents == null) {
        break missingId;
      }

      id = R.id.store_details;
      NestedScrollView storeDetails = ViewBindings.findChildViewById(rootView, id);
      if (storeDetails == null) {
        break missingId;
      }

      // A root that is not a CoordinatorLayout fails this cast before the toolbar lookup is
      // reached.
      CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

      id = R.id.top_toolbar;
      MaterialToolbar topToolbar = ViewBindings.findChildViewById(rootView, id);
      if (topToolbar == null) {
        break missingId;
      }

      // Reached only after all eleven lookups and all three nested binds succeeded.
      return new StoreActBinding((CoordinatorLayout) rootView, binding_checkInPanel, checkinArea,
          checkInButton, emptyView, headerPicture, binding_storeInfo, binding_storeName,
          storeComponents, storeDetails, coordinatorLayout, topToolbar);
    }
    // The id left by the last failed lookup is turned into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
