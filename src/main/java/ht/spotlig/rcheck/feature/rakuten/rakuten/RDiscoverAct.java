/*
 * Hosts a DiscoverFragment inside an activity with a custom centered toolbar and an up button.
 * onCreate sets the layout first, then configures the support action bar, and adds the fragment to
 * frame_content only on a fresh start. If no action bar is present the activity finishes before
 * any fragment is added. Injection goes through DiscoverInjector, and getScreen identifies the
 * screen as RDISCOVER.
 */
package ht.spotlig.rcheck.feature.rakuten.rakuten;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentTransaction;

import events.Screen;
import sdk.services.discover.ui.view.fragment.DiscoverFragment;

import shared.core.base.injection.module.discover.component.DiscoverInjector;
import shared.core.base.ui.activity.common.screen.tracked.BaseActivity;

import ht.spotlig.rakutenchk.R;

public class RDiscoverAct extends BaseActivity {

  /**
   * Builds an explicit intent with no extras, so the activity needs no arguments to start.
   */
  public static Intent newIntent(Context context) {
    return new Intent(context, RDiscoverAct.class);
  }

  @Override
  protected void inject() {
    DiscoverInjector.INSTANCE.inject(this);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.rdiscover_act);

    ActionBar actionBar = getSupportActionBar();
    // Without a support action bar the custom toolbar cannot be shown, so the activity closes, and
    // returning skips the fragment transaction.
    if (actionBar == null) {
      finish();
      return;
    }

    actionBar.setCustomView(getLayoutInflater().inflate(R.layout.rakuten_services_discover_toolbar_content, null),
        new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER));
    actionBar.setDisplayShowCustomEnabled(true);
    actionBar.setDisplayShowTitleEnabled(false);
    actionBar.setDisplayHomeAsUpEnabled(true);

    // This runs only on a fresh start; on recreation the fragment manager restores the fragment.
    if (savedInstanceState == null) {
      FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
      fragmentTransaction.add(R.id.frame_content, new DiscoverFragment());
      fragmentTransaction.commit();
    }
  }

  @Override
  public Screen getScreen() {
    return Screen.RDISCOVER;
  }

}
