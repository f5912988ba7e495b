/*
 * Binds the store detail activity's views by id from a source view, failing with a required-view
 * error when an id is missing or its view has the wrong type. It also routes check-in button
 * clicks through a debouncing listener to onCheckinButtonClick. unbind clears every bound field
 * and removes the click listener, and a second unbind throws IllegalStateException.
 */
package ht.spotlig.rcheck.feature.storedet.internal.impl.storedet.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import ht.spotlig.rakutenchk.R;
import ht.spotlig.rcheck.lib.base.internal.widget.layout.LoadingView;

public class StoreDetActImpl_ViewBinding implements Unbinder {
  private StoreDetActImpl target;
  
  /**
   * Kept so unbind can remove the click listener after the target's field has been cleared.
   */
  private View checkinButtonView;
  
  public StoreDetActImpl_ViewBinding(StoreDetActImpl target, View source) {
    this.target = target;
    View view;
    // The check-in view is looked up once and used both for the field and for the click handler.
    view = Utils.findRequiredView(source, R.id.checkin_btn, "field 'mCheckinButton' and method 'onCheckinButtonClick'");
    target.mCheckinButton = Utils.castView(view, R.id.checkin_btn, "field 'mCheckinButton'", FloatingActionButton.class);
    checkinButtonView = view;
    // The debouncing listener passes clicks to the activity, which disables the button itself.
    view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View clicked) {
            target.onCheckinButtonClick(clicked);
          }
        });
    target.storeCampaignLabels = Utils.findRequiredViewAsType(source, R.id.store_campaign_labels, "field 'storeCampaignLabels'", RecyclerView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.store_components, "field 'mRecyclerView'", RecyclerView.class);
    target.mStoreDetailsFrame = Utils.findRequiredViewAsType(source, R.id.store_details, "field 'mStoreDetailsFrame'", NestedScrollView.class);
    // The loading view is found under the platform id android.R.id.empty, not an app id.
    target.mLoadingView = Utils.findRequiredViewAsType(source, android.R.id.empty, "field 'mLoadingView'", LoadingView.class);
    target.mHeaderPicture = Utils.findRequiredViewAsType(source, R.id.header_picture, "field 'mHeaderPicture'", ImageView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.top_toolbar, "field 'mToolbar'", MaterialToolbar.class);
    target.mCheckinArea = Utils.findRequiredView(source, R.id.checkin_area, "field 'mCheckinArea'");
    target.mStoreName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mStoreName'", TextView.class);
    target.mHeaderLogo = Utils.findRequiredViewAsType(source, R.id.header_logo, "field 'mHeaderLogo'", ImageView.class);
  }
  
  @Override
  public void unbind() {
    // The target is cleared before the fields, so any later unbind sees null and throws.
    StoreDetActImpl target = this.target;
    if (target == null)
      throw new IllegalStateException("Bindings already cleared."); 
    this.target = null;
    target.mCheckinButton = null;
    target.storeCampaignLabels = null;
    target.mRecyclerView = null;
    target.mStoreDetailsFrame = null;
    target.mLoadingView = null;
    target.mHeaderPicture = null;
    target.mToolbar = null;
    target.mCheckinArea = null;
    target.mStoreName = null;
    target.mHeaderLogo = null;
    // The listener is removed through the kept view, because the target's button field is already
    // null.
    checkinButtonView.setOnClickListener(null);
    checkinButtonView = null;
  }
}
