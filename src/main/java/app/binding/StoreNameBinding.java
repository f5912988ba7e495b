/*
 * Binds a ConstraintLayout view tree holding a logo ImageView, a name TextView and a RecyclerView
 * of campaign labels. StoreActBinding uses it for its store_component_storename child. bind takes
 * a view that already exists, finds the three children in order, and throws a NullPointerException
 * naming the first one missing.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ht.spotlig.rakutenchk.R;

public final class StoreNameBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView headerLogo;

  @NonNull
  public final TextView name;

  @NonNull
  public final RecyclerView campaignLabels;

  private StoreNameBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView headerLogo,
      @NonNull TextView name, @NonNull RecyclerView campaignLabels) {
    this.rootView = rootView;
    this.headerLogo = headerLogo;
    this.name = name;
    this.campaignLabels = campaignLabels;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoreNameBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be named in the exception.
    int id;
    // id is set before each lookup so that a break leaves it pointing at the view that was not
    // found.
    missingId: {
      id = R.id.header_logo;
      ImageView headerLogo = ViewBindings.findChildViewById(rootView, id);
      if (headerLogo == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.store_campaign_labels;
      // The field is named campaignLabels but is found under store_campaign_labels; renaming the
      // layout id breaks this lookup.
      RecyclerView campaignLabels = ViewBindings.findChildViewById(rootView, id);
      if (campaignLabels == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after all three lookups; any other root type
      // fails here.
      return new StoreNameBinding((ConstraintLayout) rootView, headerLogo, name, campaignLabels);
    }
    // getResourceName supplies the readable name of the missing id for the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
