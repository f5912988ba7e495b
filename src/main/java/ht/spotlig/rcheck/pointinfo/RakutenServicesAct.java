/*
 * Screen that links out to three web pages: other services, Edy point exchange and the point club.
 * onCreate inflates the layout, binds views, enables the up button and logs a screen-show event.
 * Each button routes to onClick, which logs the tap, builds an ACTION_VIEW intent for that
 * button's URL string and starts it. When no activity accepts the intent, the exception is logged
 * and the same URL opens in WebWindow instead.
 */
package ht.spotlig.rcheck.pointinfo;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.appcompat.app.ActionBar;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import ht.spotlig.rakutenchk.R;
import ht.spotlig.rcheck.internal.activity.BaseActivity;
import ht.spotlig.rcheck.monitoring.Analytics;
import ht.spotlig.rcheck.lib.web.web.WebWindow;

public class RakutenServicesAct extends BaseActivity {
  /**
   * Plain explicit intent for this activity; it carries no extras.
   */
  public static Intent createIntent(Context context) {
    return new Intent(context, RakutenServicesAct.class);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.rakuten_services_act);
    ButterKnife.bind(this);
    ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {
      actionBar.setDisplayHomeAsUpEnabled(true);
    }

    Analytics.track(Analytics.Screen.RAKUTEN_SERVICES, Analytics.EventCategory.UI, Analytics.Action.SHOW);
  }

  @OnClick
  public void onClick(View v) {
    final Context context = v.getContext();
    // Without a context no intent can be started, so the click is dropped.
    if (context == null) return;

    Intent intent = null;
    // A view ID other than the three buttons leaves intent null, so nothing is started or tracked.
    switch (v.getId()) {
      case R.id.btn_other_services: {
        Analytics.track(Analytics.Screen.RAKUTEN_SERVICES, Analytics.EventCategory.UI, Analytics.Action.TAP, "OtherServices");
        intent = new Intent(Intent.ACTION_VIEW, Uri.parse(
            context.getString(R.string.url_rakuten_services)));
      } break;

      case R.id.btn_edy_exchange: {
        Analytics.track(Analytics.Screen.RAKUTEN_SERVICES, Analytics.EventCategory.UI, Analytics.Action.TAP, "EdyExchange");
        intent = new Intent(Intent.ACTION_VIEW, Uri.parse(
            context.getString(R.string.url_exchange_edy_points)));
      } break;

      case R.id.btn_rakuten_point_club: {
        Analytics.track(Analytics.Screen.RAKUTEN_SERVICES, Analytics.EventCategory.UI, Analytics.Action.TAP, "PointClub");
        intent = new Intent(Intent.ACTION_VIEW, Uri.parse(
            context.getString(R.string.point_info_frg_card_rakuten_club_url)));
      } break;
    }

    if (intent != null) {
      try {
        context.startActivity(intent);
      } catch (ActivityNotFoundException e) {
        Analytics.trackException(e);
        // no app handles the URL: open it in the in-app web window
        WebWindow.launchFromIntent(this, WebWindow.createIntentForUrl(this, intent.getData().toString()), null);
      }
    }
  }
}
