/*
 * Shows the signed-in user's name and monthly point count in the navigation drawer header, and
 * keeps them current by listening to CacheManager. Construction binds the loading state. Attaching
 * registers the view as a MeListener and binds whatever Me the cache holds, and detaching
 * unregisters it. Cleared and invalidated events reset the header to the loading state, updated
 * events rebind with the new Me, and refreshed events change nothing.
 */
package ht.spotlig.rcheck.nav;

import android.content.Context;
import android.support.design.widget.NavigationView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import ht.spotlig.rakutenchk.R;
import ht.spotlig.rakutenchk.app.RakutenCheckApplication;
import ht.spotlig.rcheck.api.model.Me;
import ht.spotlig.rcheck.cache.CacheManager;

public final class MainNavigationView extends NavigationView implements CacheManager.MeListener {
  @Override
  public void onMeCleared() {
    bindUser(null);
  }

  @Override
  public void onMeRefreshed() {
    // We won't use the Me refreshed event here.
  }

  @Override
  public void onMeUpdated(Me me, boolean requested) {
    bindUser(me);
  }

  @Override
  public void onMeInvalidated() {
    bindUser(null);
  }

  public MainNavigationView(Context context) {
    super(context);
    bindUser(null);
  }

  public MainNavigationView(Context context, AttributeSet attrs) {
    super(context, attrs);
    bindUser(null);
  }

  public MainNavigationView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    bindUser(null);
  }

  /**
   * The listener is added before the current Me is read, so an update that arrives after the read
   * still reaches bindUser.
   */
  @Override protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    CacheManager.getInstance().addListener(this);
    bindUser(CacheManager.getInstance().getMe());
  }

  @Override protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    CacheManager.getInstance().removeListener(this);
  }

  /**
   * With a null Me, the name shows the loading string and the points template is filled with "0".
   * Otherwise the name template gets the user name and the points template gets getMonthlyPoints()
   * as text, so 1200 becomes "1200".
   */
  private void bindUser(Me me) {
    final View header = c(0);
    final TextView monthlyPoints = (TextView) ButterKnife.findById(c(0), R.id.tv_monthly_points);
    monthlyPoints.setTypeface(RakutenCheckApplication.typeface);
    final TextView username = (TextView) ButterKnife.findById(header, R.id.tv_username);
    username.setText(me != null ?
        TextUtils.expandTemplate(getResources().getString(R.string.nav_tv_username), me.getUserName()) :
        getResources().getString(R.string.nav_tv_user_loading));
    String numPoints = String.valueOf(me != null ? me.getMonthlyPoints() : 0L);
    monthlyPoints.setText(TextUtils.expandTemplate(getResources().getString(R.string.nav_tv_monthly_points), numPoints));
  }


}
