/*
 * Binds a layout whose views are placed straight into a parent the caller supplies, exposing the
 * location button and the loading overlay. inflate adds the layout under that parent and then
 * binds from the parent, so the parent itself becomes the root that getRoot returns.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ht.spotlig.rakutenchk.R;
import ht.spotlig.rcheck.lib.base.internal.widget.layout.OverlayLoadingView;

public final class MapFrgBinding implements ViewBinding {
  /**
   * Typed as plain View because the root is whatever container bind was given, not a type this
   * layout fixes.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final FloatingActionButton locationButton;

  @NonNull
  public final OverlayLoadingView searching;

  private MapFrgBinding(@NonNull View rootView, @NonNull FloatingActionButton locationButton,
      @NonNull OverlayLoadingView searching) {
    this.rootView = rootView;
    this.locationButton = locationButton;
    this.searching = searching;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static MapFrgBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The annotation alone does not stop a null argument, so it is checked here and fails with the
    // name "parent" before any inflation.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null root and no attach flag, the inflater attaches the inflated views to parent,
    // which is why the lookups start from parent.
    inflater.inflate(R.layout.map_frg, parent);
    return bind(parent);
  }

  @NonNull
  public static MapFrgBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.mylocation_btn;
      FloatingActionButton locationButton = ViewBindings.findChildViewById(rootView, id);
      if (locationButton == null) {
        break missingId;
      }

      id = R.id.searching;
      OverlayLoadingView searching = ViewBindings.findChildViewById(rootView, id);
      if (searching == null) {
        break missingId;
      }

      return new MapFrgBinding(rootView, locationButton, searching);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
