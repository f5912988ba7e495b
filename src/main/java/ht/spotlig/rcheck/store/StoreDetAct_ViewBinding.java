/*
 * Connects a StoreDetAct to the views inside a given root view and later disconnects them. The
 * constructor looks up each required view by id, casts it to the field's declared type and stores
 * it on the target. The check-in button also gets a debounced click listener that calls the
 * target's onCheckinButtonClick. unbind nulls every field the constructor set and removes that
 * listener, and it throws if it is called a second time.
 */
package ht.spotlig.rcheck.store;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ht.spotlig.rakutenchk.R;
import ht.spotlig.rcheck.widget.LoadingView;

public class StoreDetAct_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value is what marks the binding as
   * already cleared.
   */
  private StoreDetAct target;

  /**
   * Kept apart from target.mCheckinButton because unbind nulls the target's fields first and still
   * needs the view to detach its click listener.
   */
  private View checkinView;

  public StoreDetAct_ViewBinding(final StoreDetAct target, View source) {
    this.target = target;

    View view;
    // The description string names both the field and the click method, so a missing id produces
    // an error that points at both.
    view = Utils.findRequiredView(source, R.id.checkin_btn, "field 'mCheckinButton' and method 'onCheckinButtonClick'");
    target.mCheckinButton = Utils.castView(view, R.id.checkin_btn, "field 'mCheckinButton'", FloatingActionButton.class);
    checkinView = view;
    // DebouncingOnClickListener filters rapid repeat clicks before forwarding them to doClick, so
    // a double tap reaches onCheckinButtonClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCheckinButtonClick(p0);
      }
    });
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.store_components, "field 'mRecyclerView'", RecyclerView.class);
    target.mStoreDetailsFrame = Utils.findRequiredViewAsType(source, R.id.store_details, "field 'mStoreDetailsFrame'", NestedScrollView.class);
    // The loading view is found under the framework id android.R.id.empty rather than an
    // app-defined id.
    target.mLoadingView = Utils.findRequiredViewAsType(source, android.R.id.empty, "field 'mLoadingView'", LoadingView.class);
    target.mHeaderPicture = Utils.findRequiredViewAsType(source, R.id.header_picture, "field 'mHeaderPicture'", ImageView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mCollapsingToolbar = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar, "field 'mCollapsingToolbar'", CollapsingToolbarLayout.class);
    // mCheckinArea is a plain View, so only its presence is checked and no cast is made.
    target.mCheckinArea = Utils.findRequiredView(source, R.id.checkin_area, "field 'mCheckinArea'");
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'mAppBarLayout'", AppBarLayout.class);
    target.mStoreName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mStoreName'", TextView.class);
    target.mHeaderLogo = Utils.findRequiredViewAsType(source, R.id.header_logo, "field 'mHeaderLogo'", ImageView.class);
  }

  @Override
  public void unbind() {
    // Copying to a local lets the field be cleared before the target's fields are touched.
    StoreDetAct target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCheckinButton = null;
    target.mRecyclerView = null;
    target.mStoreDetailsFrame = null;
    target.mLoadingView = null;
    target.mHeaderPicture = null;
    target.mToolbar = null;
    target.mCollapsingToolbar = null;
    target.mCheckinArea = null;
    target.mAppBarLayout = null;
    target.mStoreName = null;
    target.mHeaderLogo = null;

    // Removing the listener drops the anonymous class's reference to the target, so the button no
    // longer holds the activity.
    checkinView.setOnClickListener(null);
    checkinView = null;
  }
}
