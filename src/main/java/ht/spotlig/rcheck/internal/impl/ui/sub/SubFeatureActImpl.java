/*
 * Hosts one sub-feature screen as a single fragment tagged "sub" inside the content frame,
 * choosing it from the FeatureType carried by the launch or new intent. The current feature lives
 * in a field that is saved to the instance state by enum name and restored in onCreate before the
 * intent is read, so a recreated activity keeps its restored fragment instead of building a new
 * one. showFeature either swaps the fragment or, when the same feature and fragment class are
 * already shown, passes the new parameter to the existing SubFragment; updateTitle then checks the
 * nav item and sets the action bar title. Checkin button clicks and the checkin activity result
 * reach the "sub" fragment only when it is a CheckinFragment.
 */
package ht.spotlig.rcheck.internal.impl.ui.sub;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.OnClick;

import ht.spotlig.lib.mvp.presenter.BasePresenter;
import ht.spotlig.lib.permission.PermissionUtils;
import ht.spotlig.rakutenchk.R;
import ht.spotlig.rcheck.checkin.CheckinFragment;
import ht.spotlig.rcheck.events.EventsFragmentFactory;
import ht.spotlig.rcheck.nearby.NearbyFragmentFactory;
import ht.spotlig.rcheck.internal.AppUtils;
import ht.spotlig.rcheck.internal.base.ComponentProvider;
import ht.spotlig.rcheck.internal.base.PresenterFragment;
import ht.spotlig.rcheck.internal.impl.ui.FeatureType;
import ht.spotlig.rcheck.internal.impl.ui.MainScreenActImpl;
import ht.spotlig.rcheck.internal.mvp.contract.ActivityCallback;
import ht.spotlig.rcheck.internal.mvp.presenter.SubFeaturePresenter;
import ht.spotlig.rcheck.message.MessagesFragmentFactory;
import ht.spotlig.rcheck.monitoring.Analytics;
import ht.spotlig.rcheck.pointinfo.PointInfoFragmentFactory;
import ht.spotlig.rcheck.sub.SubFragment;
import ht.spotlig.rcheck.ticket.TicketsFragmentFactory;

/**
 * Subfeature activity. For single subfeature.
 */
public abstract class SubFeatureActImpl extends MainScreenActImpl implements ComponentProvider, ActivityCallback, Analytics.Trackable {
  /**
   * Bundle key under which onSaveInstanceState stores the current feature's enum name for
   * restoreFeature.
   */
  private static final String ARG_SAVED_FEATURE = "SubFeatureActImpl#ARG_SAVED_FEATURE";

  /**
   * Main content.
   */
  @BindView(R.id.content_frame)
  FrameLayout mMainContent;

  /**
   * Footer content.
   */
  @BindView(R.id.footer_frame)
  FrameLayout mFooterContent;

  /**
   * Main appbar.
   */
  @BindView(R.id.appbar)
  AppBarLayout mAppBarLayout;

  /**
   * Global checkin button.
   */
  @BindView(R.id.btn_checkin)
  View mCheckinBtn;

  /**
   * Feature shown at the moment; null until restoreFeature or showFeature sets it, and updateTitle
   * does nothing while it is null.
   */
  private FeatureType feature = null;

  @Override
  protected Parcelable extractParameters(final Intent intent) {
    return this.parametersFrom(intent);
  }

  @Override
  protected BasePresenter onCreatePresenter(final Parcelable parcelable) {
    // The parcelable is what extractParameters parsed from the intent, so it is a
    // SubFeaturePresenter.Parameters or null.
    return this.createPresenter((SubFeaturePresenter.Parameters) parcelable);
  }

  @Override
  protected void onCreate(final Bundle savedState) {
    super.onCreate(savedState);
    this.setContentView(R.layout.sub_act);

    // Restoring before the null check below means a saved feature stops the intent from being
    // shown again over the fragment the framework restores.
    this.restoreFeature(savedState);

    this.bindViews();

    if (this.feature == null) {
      this.handleIntent(this.getIntent());
    }
  }

  @Override
  protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
    // Both codes must equal RESULT_FIRST_USER + 1, which is 2, to count as a checkin result; any
    // other pair goes to the parent unchanged.
    if (Activity.RESULT_FIRST_USER + 1 == requestCode && Activity.RESULT_FIRST_USER + 1 == resultCode) {
      // checkin result

      final Fragment frg = this.getFragmentManager().findFragmentByTag("sub");
      if (frg instanceof CheckinFragment) {
        ((CheckinFragment) frg).startCheckin(this, this.mCheckinBtn);
      }
    }
    else {
      super.onActivityResult(requestCode, resultCode, data);
    }
  }

  @Override
  public void onAttachFragment(final android.app.Fragment fragment) {
    super.onAttachFragment(fragment);
    // Every fragment attach, including the "sub" fragment replaced in showFeature, triggers the
    // onFragmentAttached hook.
    this.onFragmentAttached();
  }

  @Override
  protected void onPostCreate(final Bundle savedState) {
    super.onPostCreate(savedState);
    // onPostCreate runs after onCreate and onStart, so a feature restored from saved state gets
    // its title even though showFeature was not called.
    this.updateTitle();
  }

  @Override
  public void onActivityReenter(final int resultCode, final Intent data) {
    super.onActivityReenter(resultCode, data);

    // for animation
    if (Activity.RESULT_OK == resultCode && this.isTransitionSupported()) {
      android.support.e.a.a_2.c(this);
    }
  }

  @Override
  protected void onSaveInstanceState(final Bundle outState) {
    super.onSaveInstanceState(outState);

    // With no feature nothing is written, and restoreFeature then leaves the field null.
    if (null != this.feature) {
      outState.putString(SubFeatureActImpl.ARG_SAVED_FEATURE, this.feature.name());
    }
  }

  @Override
  public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    // The shared PermissionUtils handler sees every permission result after the framework's own
    // handling.
    PermissionUtils.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
  }

  @Override
  public void setCheckinVisible(final boolean mode) {
    this.mCheckinBtn.setVisibility(mode ? View.VISIBLE : View.GONE);
  }

  @Override
  public Analytics.Screen getScreen() {
    // Stays null when there is no "sub" fragment or it is not Trackable; instanceof is already
    // false for null.
    Analytics.Screen result = null;

    final Fragment frg = this.getFragmentManager().findFragmentByTag("sub");
    if (null != frg && frg instanceof Analytics.Trackable) {
      result = ((Analytics.Trackable) frg).getScreen();
    }

    return result;
  }

  @Override
  public void showFeature(final FeatureType feature, final Parcelable param) {
    final FragmentManager fm = this.getFragmentManager();
    PresenterFragment fragment = null;

    // Features without a case leave fragment null, which sends them down the parameter-update
    // branch below.
    switch (feature) {
      case NEARBY:
        fragment = NearbyFragmentFactory.newInstance(param);
        break;

      case EVENTS:
        fragment = EventsFragmentFactory.newInstance(param);
        break;

      case TICKETS:
        fragment = TicketsFragmentFactory.newInstance(param);
        break;

      case MESSAGES:
        fragment = MessagesFragmentFactory.newInstance(param);
        break;

      case POINT_INFO:
        fragment = PointInfoFragmentFactory.newInstance(param);
        break;
    }

    final Fragment sameFrg = fm.findFragmentByTag("sub");

    // The new fragment is thrown away when the factory gave none, or when the feature is unchanged
    // and the existing "sub" fragment has the same class; e.g. showing MESSAGES twice with
    // different params keeps the fragment and calls updateParameters on it.
    if (null == fragment || (this.feature == feature && null != sameFrg && sameFrg.getClass().isInstance(fragment))) {
      if (sameFrg instanceof SubFragment) {
        ((SubFragment) sameFrg).updateParameters(param);
      }
    }
    else {
      this.feature = feature;

      // commitNow exists from API 24; older versions commit and then execute pending transactions,
      // so on both paths the fragment is attached before updateTitle runs.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        fm.beginTransaction()
          .replace(R.id.content_frame, (Fragment) fragment, "sub")
          .commitNow();
      }
      else {
        fm.beginTransaction()
          .replace(R.id.content_frame, (Fragment) fragment, "sub")
          .commit();

        fm.executePendingTransactions();
      }

      this.updateTitle();
    }
  }

  /**
   * Without parameters the activity finishes itself and no presenter is returned.
   */
  protected SubFeaturePresenter createPresenter(final SubFeaturePresenter.Parameters parameters) {
    if (null != parameters) {
      return this.getAppComponent().presenters().subFeaturePresenter(parameters);
    }
    else {
      this.finish();
    }

    return null;
  }

  @Override
  protected void onNewIntent(final Intent intent) {
    super.onNewIntent(intent);
    // A reused instance shows the new intent's feature, or updates the current fragment if it is
    // the same feature.
    this.handleIntent(intent);
  }

  protected SubFeaturePresenter.Parameters parametersFrom(final Intent intent) {
    // May yield null; handleIntent and createPresenter both check for it.
    return (SubFeaturePresenter.Parameters) AppUtils.parametersFromIntent(this, intent, SubFeaturePresenter.Parameters.class);
  }

  @Override
  protected void bindViews() {
    super.bindViews();

    // The cast needs the content frame to be a direct child of a CoordinatorLayout; a behavior is
    // added only when the layout did not set one, so the content is laid out below the app bar.
    final CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) this.mMainContent.getLayoutParams();
    if (null == params.getBehavior()) {
      params.setBehavior(new AppBarLayout.ScrollingViewBehavior());
    }

    android.support.e.a.a_2.c(this);
  }

  @OnClick(R.id.btn_checkin)
  void onGlobalCheckin(final View view) {
    // Clicks do nothing unless the shown "sub" fragment is a CheckinFragment.
    final Fragment frg = this.getFragmentManager().findFragmentByTag("sub");
    if (frg instanceof CheckinFragment) {
      ((CheckinFragment) frg).startCheckin(this, view);
    }
  }

  private void handleIntent(final Intent intent) {
    final SubFeaturePresenter.Parameters params = this.parametersFrom(intent);
    if (null != params) {
      final FeatureType feature = params.getFeature();
      final Parcelable param = params.getParam();

      // An intent without parameters or without a feature leaves the screen as it is.
      if (null != feature) {
        this.showFeature(feature, param);
      }
    }
  }

  private void restoreFeature(final Bundle savedState) {
    final String savedFeature = null != savedState ? savedState.getString(SubFeatureActImpl.ARG_SAVED_FEATURE) : null;
    // valueOf throws IllegalArgumentException for a name that is not a FeatureType constant;
    // without a saved key the current value is kept.
    this.feature = null != savedFeature ? FeatureType.valueOf(savedFeature) : this.feature;
  }

  private void updateTitle() {
    if (null == this.feature) {
      return;
    }

    // The nav item is checked whenever a feature is known, even if there is no action bar.
    this.setNavItemChecked(this.feature);

    final ActionBar actionBar = this.getSupportActionBar();
    if (null != actionBar) {
      int titleRes = 0;

      switch (this.feature) {
        case NEARBY:
          titleRes = R.string.nav_lst_label_nearby;
          break;

        case EVENTS:
          titleRes = R.string.nav_lst_label_events;
          break;

        case TICKETS:
          titleRes = R.string.nav_lst_label_tickets;
          break;

        case MESSAGES:
          titleRes = R.string.nav_lst_label_messages;
          break;

        case POINT_INFO:
          titleRes = R.string.nav_lst_label_point_info;
          break;
      }

      // Zero means the feature had no title mapping, so the existing title stays.
      if (0 != titleRes) {
        actionBar.a(titleRes);
      }
    }
  }
}
