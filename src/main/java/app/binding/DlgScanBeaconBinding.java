/*
 * Holds typed references to the views of the dlg_scan_beacon layout, whose root is a
 * RevealFrameLayout. inflate builds the layout and hands the root to bind. bind looks up seven
 * children by id in a fixed order and builds the instance only if all are present. Lookup stops at
 * the first id not found, so a layout missing several of them reports only the earliest in that
 * order. Fields are final and set once in the private constructor.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import ht.spotlig.rakutenchk.R;

import io.codetail.widget.RevealFrameLayout;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

import me.relex.circleindicator.CircleIndicator3;

public final class DlgScanBeaconBinding implements ViewBinding {
  @NonNull
  private final RevealFrameLayout rootView;

  @NonNull
  public final CircleIndicator3 circlePageIndicator;

  /**
   * Unlike revealRoot, this is a child found among the root's descendants by the dlg_root id, so
   * bind fails if the layout lacks it below the root.
   */
  @NonNull
  public final ConstraintLayout dlgRoot;

  @NonNull
  public final ImageView ivSignalVisualizer;

  @NonNull
  public final ViewPager2 pager;

  /**
   * Not a child lookup: bind casts the root view itself, so this is the same object getRoot
   * returns.
   */
  @NonNull
  public final RevealFrameLayout revealRoot;

  @NonNull
  public final TextView tvCheckinLabel;

  @NonNull
  public final TextView tvCheckinSpot;

  @NonNull
  public final TextView tvStoreName;

  private DlgScanBeaconBinding(@NonNull RevealFrameLayout rootView,
      @NonNull CircleIndicator3 circlePageIndicator, @NonNull ConstraintLayout dlgRoot,
      @NonNull ImageView ivSignalVisualizer, @NonNull ViewPager2 pager,
      @NonNull RevealFrameLayout revealRoot, @NonNull TextView tvCheckinLabel,
      @NonNull TextView tvCheckinSpot, @NonNull TextView tvStoreName) {
    this.rootView = rootView;
    this.circlePageIndicator = circlePageIndicator;
    this.dlgRoot = dlgRoot;
    this.ivSignalVisualizer = ivSignalVisualizer;
    this.pager = pager;
    this.revealRoot = revealRoot;
    this.tvCheckinLabel = tvCheckinLabel;
    this.tvCheckinSpot = tvCheckinSpot;
    this.tvStoreName = tvStoreName;
  }

  @Override
  @NonNull
  public RevealFrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with parent but attachToRoot false, so the parent only supplies layout parameters.
   * The view is attached by addView when attachToParent is true, and that case therefore needs a
   * non-null parent.
   */
  @NonNull
  public static DlgScanBeaconBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dlg_scan_beacon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DlgScanBeaconBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // Every lookup sets id before searching, so on any break the variable holds the id just
    // searched; for example, a missing pager leaves id at R.id.pager.
    missingId: {
      id = R.id.circle_page_indicator;
      CircleIndicator3 circlePageIndicator = (CircleIndicator3) ViewBindings.findChildViewById(rootView, id);
      if (circlePageIndicator == null) {
        break missingId;
      }

      id = R.id.dlg_root;
      ConstraintLayout dlgRoot = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (dlgRoot == null) {
        break missingId;
      }

      id = R.id.iv_signal_visualizer;
      ImageView ivSignalVisualizer = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivSignalVisualizer == null) {
        break missingId;
      }

      id = R.id.pager;
      ViewPager2 pager = (ViewPager2) ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      // Taken between the pager and tv_checkin_label lookups. It cannot be null, and a root of
      // another type throws ClassCastException.
      RevealFrameLayout revealRoot = (RevealFrameLayout) rootView;

      id = R.id.tv_checkin_label;
      TextView tvCheckinLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvCheckinLabel == null) {
        break missingId;
      }

      id = R.id.tv_checkin_spot;
      TextView tvCheckinSpot = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvCheckinSpot == null) {
        break missingId;
      }

      id = R.id.tv_store_name;
      TextView tvStoreName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvStoreName == null) {
        break missingId;
      }

      return new DlgScanBeaconBinding((RevealFrameLayout) rootView, circlePageIndicator, dlgRoot,
          ivSignalVisualizer, pager, revealRoot, tvCheckinLabel, tvCheckinSpot, tvStoreName);
    }
    // getResourceName gives the full package:type/entry name, so in the case above the message
    // ends in id/pager. An id absent from the resources would throw Resources.NotFoundException
    // instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
