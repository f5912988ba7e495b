/*
 * Activity that shows a discover screen under a custom, centred toolbar view. onCreate inflates
 * rdiscover_act and puts the inflated toolbar content into the action bar obtained through i(). It
 * then calls d, c and b on that action bar and runs the g() call chain, which receives
 * R.id.frame_content and the object from jp.co.valvilio.sdtd.discover.b_2.b.a().
 */
package ht.spotlig.rcheck.rakuten;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Gravity;
import android.view.View;

import ht.spotlig.rakutenchk.R;
import ht.spotlig.rcheck.internal.activity.BaseActivity;
import ht.spotlig.rcheck.internal.base.ComponentProvider;
import ht.spotlig.rcheck.internal.di.AppComponent;

public class RDiscoverAct extends BaseActivity implements ComponentProvider {
  public static Intent createIntent(Context context) {
    return new Intent(context, RDiscoverAct.class);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.rdiscover_act);

    final ActionBar actionBar = i();
    // With no action bar the activity finishes at once, before the toolbar or content steps run.
    if (actionBar == null) {
      finish();
      return;
    }
    View customView = getLayoutInflater().inflate(R.layout.rakuten_services_discover_toolbar_content, null);
    actionBar.setCustomView(customView, new ActionBar.LayoutParams(
        ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.MATCH_PARENT,
        Gravity.CENTER));
    actionBar.d(true);
    actionBar.c(false);
    actionBar.b(true);

    g().a().a(R.id.frame_content, jp.co.valvilio.sdtd.discover.b_2.b.a()).b();
  }

  @Override
  public AppComponent getAppComponent() {
    return ((ComponentProvider) getApplication()).getAppComponent();
  }
}
