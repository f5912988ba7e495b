/*
 * Holds typed references to the views of the main_act layout so callers can reach them without
 * findViewById. inflate builds the view tree from the layout, optionally adds it to a parent, and
 * passes the root to bind. bind looks up each required child by id in a fixed order and binds the
 * included toolbar through ActionToolbarBinding. It then either returns a binding holding all
 * eleven references or throws naming the first id it could not find. Once built, every field is
 * final and non-null, and getRoot returns the ConstraintLayout the lookups started from.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ht.spotlig.rakutenchk.R;
import ht.spotlig.rcheck.lib.base.internal.widget.LogAppBarLayout;
import ht.spotlig.rcheck.lib.base.internal.widget.LogBottomAppBar;
import ht.spotlig.rcheck.lib.base.internal.widget.LogBottomNavigationView;
import ht.spotlig.rcheck.lib.base.internal.widget.LogFloatingActionButton;

public final class MainActBinding implements ViewBinding {
  /**
   * The view passed to bind, kept so getRoot can return it typed as ConstraintLayout rather than
   * plain View.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LogBottomAppBar bottomAppBar;

  @NonNull
  public final LogBottomNavigationView bottomNavigation;

  @NonNull
  public final LogFloatingActionButton btnCheckin;

  @NonNull
  public final CoordinatorLayout container;

  @NonNull
  public final FrameLayout contentFrame;

  @NonNull
  public final FrameLayout coordinatorTutorialOverlay;

  /**
   * Not a view but the binding of the included toolbar layout, so that layout's own children are
   * reached through it.
   */
  @NonNull
  public final ActionToolbarBinding includedTopToolbar;

  @NonNull
  public final LogAppBarLayout mainAppBar;

  @NonNull
  public final ImageView pitariBannerImageView;

  /**
   * A stub placeholder; inflating it later creates the real view, but this reference keeps
   * pointing at the stub itself.
   */
  @NonNull
  public final ViewStub vsNotice;

  /**
   * Private so instances come only from bind, which has checked every argument before calling it.
   */
  private MainActBinding(@NonNull ConstraintLayout rootView,
      @NonNull LogBottomAppBar bottomAppBar, @NonNull LogBottomNavigationView bottomNavigation,
      @NonNull LogFloatingActionButton checkinButton, @NonNull CoordinatorLayout container,
      @NonNull FrameLayout contentFrame, @NonNull FrameLayout coordinatorTutorialOverlay,
      @NonNull ActionToolbarBinding includedTopToolbar, @NonNull LogAppBarLayout mainAppBar,
      @NonNull ImageView pitariBannerImage, @NonNull ViewStub vsNotice) {
    this.rootView = rootView;
    this.bottomAppBar = bottomAppBar;
    this.bottomNavigation = bottomNavigation;
    this.btnCheckin = checkinButton;
    this.container = container;
    this.contentFrame = contentFrame;
    this.coordinatorTutorialOverlay = coordinatorTutorialOverlay;
    this.includedTopToolbar = includedTopToolbar;
    this.mainAppBar = mainAppBar;
    this.pitariBannerImageView = pitariBannerImage;
    this.vsNotice = vsNotice;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainActBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with no parent: the tree gets no parent-derived layout params and is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainActBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates detached; parent still lets the inflater build layout params that suit it.
    // Attaching happens separately below, so with attachToParent true, parent must be non-null
    // because addView is called on it.
    View root = inflater.inflate(R.layout.main_act, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks the required views in the order below, and a null result stops the search, so only the
   * first absent id is reported. For example, if bottom_appbar is found but bottom_navigation is
   * not, id still holds R.id.bottom_navigation when the block is left.
   */
  @NonNull
  public static MainActBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.bottom_appbar;
      LogBottomAppBar bottomAppBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomAppBar == null) {
        break missingId;
      }

      id = R.id.bottom_navigation;
      LogBottomNavigationView bottomNavigation = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavigation == null) {
        break missingId;
      }

      id = R.id.btn_checkin;
      LogFloatingActionButton checkinButton = ViewBindings.findChildViewById(rootView, id);
      if (checkinButton == null) {
        break missingId;
      }

      id = R.id.container;
      CoordinatorLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.content_frame;
      FrameLayout contentFrame = ViewBindings.findChildViewById(rootView, id);
      if (contentFrame == null) {
        break missingId;
      }

      id = R.id.coordinator_tutorial_overlay;
      FrameLayout coordinatorTutorialOverlay = ViewBindings.findChildViewById(rootView, id);
      if (coordinatorTutorialOverlay == null) {
        break missingId;
      }

      id = R.id.included_top_toolbar;
      // The included layout is found as a plain View and then handed to ActionToolbarBinding.bind,
      // which runs that layout's own lookups on it.
      View includedTopToolbar = ViewBindings.findChildViewById(rootView, id);
      if (includedTopToolbar == null) {
        break missingId;
      }
      ActionToolbarBinding binding_includedTopToolbar = ActionToolbarBinding.bind(includedTopToolbar);

      id = R.id.main_appbar;
      LogAppBarLayout mainAppBar = ViewBindings.findChildViewById(rootView, id);
      if (mainAppBar == null) {
        break missingId;
      }

      id = R.id.pitari_banner_imageView;
      ImageView pitariBannerImage = ViewBindings.findChildViewById(rootView, id);
      if (pitariBannerImage == null) {
        break missingId;
      }

      id = R.id.vs_notice;
      ViewStub vsNotice = ViewBindings.findChildViewById(rootView, id);
      if (vsNotice == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeeded; the root is cast here, so a root that is not
      // a ConstraintLayout fails with ClassCastException instead of the missing-view message.
      return new MainActBinding((ConstraintLayout) rootView, bottomAppBar, bottomNavigation,
          checkinButton, container, contentFrame, coordinatorTutorialOverlay,
          binding_includedTopToolbar, mainAppBar, pitariBannerImage, vsNotice);
    }
    // getResourceName turns the numeric id into its full resource name, for example one ending in
    // id/bottom_navigation, so the message names the view instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
