/*
 * Binds a LinearLayout view tree holding a MapView and address, tel and time TextViews.
 * StoreActBinding uses it for its store_component_storeinfo child. There is no inflate; bind takes
 * a view that already exists, fills four fields, and throws a NullPointerException naming the
 * first absent id.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.maps.MapView;

import ht.spotlig.rakutenchk.R;

public final class StoreInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView address;

  @NonNull
  public final MapView placeMap;

  @NonNull
  public final TextView tel;

  @NonNull
  public final TextView time;

  private StoreInfoBinding(@NonNull LinearLayout rootView, @NonNull TextView address,
      @NonNull MapView placeMap, @NonNull TextView tel, @NonNull TextView time) {
    this.rootView = rootView;
    this.address = address;
    this.placeMap = placeMap;
    this.tel = tel;
    this.time = time;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoreInfoBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be named in the exception.
    int id;
    // A break leaves the labelled block with id set to the view that could not be found.
    missingId: {
      id = R.id.address;
      TextView address = ViewBindings.findChildViewById(rootView, id);
      if (address == null) {
        break missingId;
      }

      id = R.id.place_map;
      // The binding only locates the MapView. Forwarding lifecycle calls to it, as the Maps SDK
      // expects, is left to the code that holds this binding.
      MapView placeMap = ViewBindings.findChildViewById(rootView, id);
      if (placeMap == null) {
        break missingId;
      }

      id = R.id.tel;
      TextView tel = ViewBindings.findChildViewById(rootView, id);
      if (tel == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      // The root cast runs last, so a root that is not a LinearLayout fails only after all four
      // children were found.
      return new StoreInfoBinding((LinearLayout) rootView, address, placeMap, tel, time);
    }
    // The missing id's resource name is put into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
