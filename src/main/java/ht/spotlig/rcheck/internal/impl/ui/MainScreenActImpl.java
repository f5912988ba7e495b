/*
 * Base activity for main screens with a top toolbar and a navigation drawer, built on a presenter
 * from BaseActivity. A subclass calls bindViews to bind the views, attach the toolbar and build
 * the drawer toggle and listeners. The toggle is then used by onPostCreate, onOptionsItemSelected
 * and onConfigurationChanged. Drawer open and close events are tracked and invalidate the options
 * menu, so onPrepareOptionsMenu hides every item while the drawer is open. Navigation taps and
 * navigateTo calls go through the presenter, and onStart and onStop refresh and store the badges.
 */
package ht.spotlig.rcheck.internal.impl.ui;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import ht.spotlig.rakutenchk.R;
import ht.spotlig.rcheck.internal.base.BaseActivity;
import ht.spotlig.rcheck.internal.mvp.contract.MainScreenView;
import ht.spotlig.rcheck.internal.mvp.presenter.MainScreenPresenter;
import ht.spotlig.rcheck.monitoring.Analytics;
import ht.spotlig.rcheck.nav.MainNavigationView;

/**
 * Main screen with toolbar and navigation drawer.
 */
public abstract class MainScreenActImpl<P extends MainScreenPresenter<PV, Q>, PV extends MainScreenView, Q extends MainScreenPresenter.Parameters> extends BaseActivity<P, PV, Q> implements MainScreenView {


    //Views
    @BindView(R.id.drawer_layout)
    DrawerLayout mDrawerLayout;

    @BindView(R.id.navigation)
    MainNavigationView mNavigation;


    @BindView(R.id.top_toolbar)
    Toolbar mTopToolbar;


    /**
     * Created only in setupDrawer, so bindViews must have run before onPostCreate or any menu or
     * configuration callback, or these calls hit a null field.
     */
    private ActionBarDrawerToggle drawerToggle;

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Sync the toggle state after onRestoreInstanceState has occurred.
        drawerToggle.syncState();
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Each return to the foreground reloads the badge and clears any progress display left
        // from before.
        getPresenter().refreshBadge();
        getPresenter().showProgress(false);
    }

    @Override
    protected void onStop() {
        // Called before super.onStop so the presenter saves the badges while the activity is still
        // fully stopped only afterwards.
        getPresenter().updateBadges();
        super.onStop();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        boolean drawerOpen = mDrawerLayout.j(mNavigation);
        // Every item gets the same visibility, hidden while drawerOpen is true and shown
        // otherwise.
        for (int i = 0; i < menu.size(); i++) {
            menu.getItem(i).setVisible(!drawerOpen);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle handles the toolbar's drawer icon first; other items fall through to the base
        // class.
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Passes the new configuration on so the toggle's drawer icon stays in step with the
        // drawer.
        drawerToggle.onConfigurationChanged(newConfig);
    }


    @Override
    public void navigateTo(FeatureType featureType) {
        // Tracked before the switch, so a type with no case below is still logged but opens
        // nothing.
        Analytics.trackEvent(Analytics.EventCategory.NAVIGATION, Analytics.Action2.TAP, featureType.label);
        switch (featureType) {
            case DASHBOARD:
                getPresenter().showMainScreen(this);
                break;
            case NEARBY:
                getPresenter().openMap(this);
                break;
            case EVENTS:
                getPresenter().openLottery(this);
                break;
            case TICKETS:
                getPresenter().openOrders(this);
                break;
            case MESSAGES:
                getPresenter().openMessages(this);
                break;
            case POINT_INFO:
                getPresenter().openProfile(this);
                break;
            case FRIEND_INVITE:
                getPresenter().openMissions(this);
                break;
            case SETTINGS:
                getPresenter().openSettings(this);
                break;
            case SUPPORT:
                getPresenter().openHelp(this);
                break;
            case RAKUTEN_DISCOVER_APPS:
                getPresenter().openStores(this);
                break;
            default:
                break;
        }
    }

    /**
     * Fields are bound first because setupToolbar and setupDrawer read mTopToolbar, mDrawerLayout
     * and mNavigation.
     */
    protected void bindViews() {
        ButterKnife.bind(this);
        setupToolbar();
        setupDrawer();
    }

    /**
     * Only six feature types map to a menu item; any other leaves the current checked item as it
     * was.
     */
    protected void setNavItemChecked(FeatureType featureType) {
        switch (featureType) {

            case DASHBOARD:
                mNavigation.getMenu().findItem(R.id.nav_dashboard).setChecked(true);
                break;
            case NEARBY:
                mNavigation.getMenu().findItem(R.id.nav_nearby).setChecked(true);
                break;
            case EVENTS:
                mNavigation.getMenu().findItem(R.id.nav_events).setChecked(true);
                break;
            case TICKETS:
                mNavigation.getMenu().findItem(R.id.nav_tickets).setChecked(true);
                break;
            case MESSAGES:
                mNavigation.getMenu().findItem(R.id.nav_messages).setChecked(true);
                break;
            case POINT_INFO:
                mNavigation.getMenu().findItem(R.id.nav_point_info).setChecked(true);
                break;
            default:
                break;
        }
    }

    private void setupDrawer() {
        drawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, mTopToolbar,
                R.string.nav_drawer_open, R.string.nav_drawer_close);
        mDrawerLayout.a(drawerToggle);
        // Both callbacks call invalidateOptionsMenu so that onPrepareOptionsMenu runs again and
        // hides or shows the menu items.
        mDrawerLayout.a(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerOpened(View drawerView) {
                Analytics.trackEvent(Analytics.EventCategory.NAVIGATION, Analytics.Action2.OPEN);
                invalidateOptionsMenu();
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                Analytics.trackEvent(Analytics.EventCategory.NAVIGATION, Analytics.Action2.CLOSE);
                invalidateOptionsMenu();
            }
        });

        mNavigation.setNavigationItemSelectedListener(
                new NavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(MenuItem menuItem) {
                        mDrawerLayout.i(mNavigation);

                        // The presenter's return value decides whether NavigationView shows the
                        // tapped item as selected.
                        return getPresenter().onMenuItemSelected(menuItem);
                    }
                });
    }

    private void setupToolbar() {
        a(mTopToolbar);
    }
}
