/*
 * Settings screen that hosts SettingsFragment, offers a rate-the-app context menu, and handles the
 * up button as back. onCreate adds the fragment unless a restored one exists, calls b(true) on the
 * action bar from i(), and passes the launching intent to AppUtils.handleIntent. Nested preference
 * screens are opened through SettingsPreferenceHelper.
 */
package ht.spotlig.rcheck.settings;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.support.v7.preference.PreferenceScreen;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;

import ht.spotlig.rakutenchk.R;
import ht.spotlig.rcheck.internal.AppUtils;
import ht.spotlig.rcheck.internal.activity.BaseActivity;
import ht.spotlig.rcheck.internal.base.ComponentProvider;
import ht.spotlig.rcheck.internal.di.AppComponent;
import ht.spotlig.rcheck.monitoring.Analytics;
import ht.spotlig.rcheck.share.ShareIntents;
import ht.spotlig.rcheck.web.WebWindow;

public class SettingsAct extends BaseActivity implements PreferenceFragmentCompat.OnPreferenceStartScreenCallback, ComponentProvider {
  public static Intent createIntent(Context context) {
    return new Intent(context, SettingsAct.class);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The fragment is tagged with its class name. After recreation, a fragment found under that
    // tag is kept, so a second copy is not stacked over it.
    if (savedInstanceState == null ||
        (getSupportFragmentManager().findFragmentByTag(SettingsFragment.class.getName()) == null)) {
      g()
          .a()
          .b(android.R.id.content, new SettingsFragment(), SettingsFragment.class.getName())
          .b();
    }

    ActionBar actionBar = i();
    if (actionBar != null) {
      actionBar.b(true);
    }

    AppUtils.handleIntent(this, getIntent());
  }

  @Override
  public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
    super.onCreateContextMenu(menu, v, menuInfo);
    menu.setHeaderTitle(R.string.menu_rateapp_title);
    // Item IDs 0 and 1 are the cases matched in onContextItemSelected.
    menu.add(0, 0, 0, R.string.menu_rateapp_item_high);
    menu.add(0, 1, 0, R.string.menu_rateapp_item_low);
  }

  @Override
  public boolean onContextItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case 0: { // RateApp high
        // The high choice tracks rating "5" and opens the rate-app intent. If no activity accepts
        // it, the exception is caught and nothing further happens.
        Analytics.track(Analytics.Screen.SETTINGS, Analytics.EventCategory.UI, Analytics.Action.TAP, "Rating", "5", true);
        final Intent intent = ShareIntents.createRateAppIntent(this);
        try {
          startActivity(intent);
        } catch (ActivityNotFoundException e) {
        }
        return true;
      }
      case 1: { // RateApp low
        // The low choice tracks rating "4" and opens WebWindow's default page instead.
        Analytics.track(Analytics.Screen.SETTINGS, Analytics.EventCategory.UI, Analytics.Action.TAP, "Rating", "4", true);
        final Intent intent = WebWindow.createDefaultIntent(this);
        startActivity(intent);
        return true;
      }
    }
    return super.onContextItemSelected(item);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      // The up button is handled exactly like the back key.
      case android.R.id.home:
        onBackPressed();
        return true;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
    // The count is read after super.onBackPressed has acted, so it reflects the state after this
    // back press.
    if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
      // back at the root screen: restore the settings title
      ActionBar actionBar = i();
      if (actionBar != null) {
        actionBar.a(R.string.settings_act_title);
      }
    }
  }

  @Override
  public boolean onPreferenceStartScreen(PreferenceFragmentCompat preferenceFragment, PreferenceScreen preferenceScreen) {
    // Returns the helper's result, which tells the preference fragment whether the screen change
    // was handled.
    return SettingsPreferenceHelper.openPreferenceScreen(this, preferenceScreen);
  }

  @Override
  public AppComponent getAppComponent() {
    return ((ComponentProvider) getApplication()).getAppComponent();
  }
}
