/*
 * Looks up the drawer, toolbar and navigation views of MainScreenActImpl by id and stores them in
 * its fields, then nulls them again in unbind. Binding fails if the layout lacks one of the three
 * ids or a view has a different type.
 */
package ht.spotlig.rcheck.internal.impl.ui;

import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ht.spotlig.rakutenchk.R;
import ht.spotlig.rcheck.nav.MainNavigationView;

public class MainScreenActImpl_ViewBinding implements Unbinder {
  private MainScreenActImpl target;

  /**
   * @param target Target class for view binding.
   */
  public MainScreenActImpl_ViewBinding(MainScreenActImpl target, View source) {
    this.target = target;

    target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'mDrawerLayout'", DrawerLayout.class);
    target.mTopToolbar = Utils.findRequiredViewAsType(source, R.id.top_toolbar, "field 'mTopToolbar'", Toolbar.class);
    target.mNavigation = Utils.findRequiredViewAsType(source, R.id.navigation, "field 'mNavigation'", MainNavigationView.class);
  }

  @Override
  public void unbind() {
    MainScreenActImpl target = this.target;
    // Calling unbind twice throws, because target is nulled on the first call.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mDrawerLayout = null;
    target.mTopToolbar = null;
    target.mNavigation = null;
  }
}
