/*
 * Binds the mission_frg_details layout, whose only required view is the ViewPager2 mission_pager.
 * inflate builds the tree detached, attaches it when asked, and passes the root to bind. bind
 * either wraps the root or throws naming mission_pager.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ht.spotlig.rakutenchk.R;

public final class MissionFrgDetailsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ViewPager2 missionPager;

  private MissionFrgDetailsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ViewPager2 missionPager) {
    this.rootView = rootView;
    this.missionPager = missionPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MissionFrgDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, if given, only shapes layout params here; a true attachToParent with a null parent
    // fails at addView.
    View root = inflater.inflate(R.layout.mission_frg_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MissionFrgDetailsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.mission_pager;
      ViewPager2 missionPager = ViewBindings.findChildViewById(rootView, id);
      if (missionPager == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, and the cast runs only after the pager was found.
      return new MissionFrgDetailsBinding((ConstraintLayout) rootView, missionPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
