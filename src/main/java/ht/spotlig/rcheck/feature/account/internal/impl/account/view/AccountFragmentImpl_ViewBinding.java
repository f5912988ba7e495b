/*
 * Binds an AccountFragmentImpl to its layout: a ViewGroup content container, a SwipeRefreshLayout
 * and a StateView. All three are nulled on the single unbind call that is allowed.
 */
package ht.spotlig.rcheck.feature.account.internal.impl.account.view;

import android.view.View;
import android.view.ViewGroup;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ht.spotlig.rakutenchk.R;
import ht.spotlig.rcheck.feature.account.internal.account.widget.StateView;

public class AccountFragmentImpl_ViewBinding implements Unbinder {
  private AccountFragmentImpl target;

  public AccountFragmentImpl_ViewBinding(AccountFragmentImpl target, View source) {
    this.target = target;

    target.container = Utils.findRequiredViewAsType(source, R.id.point_info_frg_content, "field 'container'", ViewGroup.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_to_refresh, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    // The StateView is found under the platform id android.R.id.empty instead of an app resource,
    // so the layout must give the view that id or the lookup throws.
    target.stateView = Utils.findRequiredViewAsType(source, android.R.id.empty, "field 'stateView'", StateView.class);
  }

  @Override
  public void unbind() {
    AccountFragmentImpl target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
    target.swipeRefreshLayout = null;
    target.stateView = null;
  }
}
