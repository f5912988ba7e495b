/*
 * Drives the nearby-stores screen: it checks location permission and services, subscribes to
 * device location, and on each fix asks the shared NearbyStoreCache to load stores for the show
 * filter kept in prefs. Cache results come back through the CacheListener methods and reach the
 * view only when their filter key matches the current filter. onResume registers this presenter
 * with the cache and re-enables reloads, and onPause disposes the location subscription and
 * unregisters. The view can be null at any time, so each view call is guarded. It also builds
 * intents for store detail and map directions.
 */
package ht.spotlig.rcheck.feature.nearby.places.internal.impl.places.presenter;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.model.LatLng;
import com.valvilio.check.lib.module.impl.LocationModule;
import com.valvilio.check.lib.utils.LocationObservable;

import app.location2.LocationPermissionsKt;

import app.deeplink.AppUtils;
import app.nearby.store.NearbyStoreView;
import app.permission.PermissionCallback;

import api.StoresApi;
import events.EventCategory;
import events.Loggable;
import events.Screen;
import events.UserAction;

import nearby.cache.NearbyStoreCache;

import store.StoreUtils;

import ht.spotlig.lib.permission.Permission;
import ht.spotlig.lib.permission.Permissions;
import ht.spotlig.rcheck.api.model.NearbyStore;
import ht.spotlig.rcheck.api.model.NearbyStoreElement;
import ht.spotlig.rcheck.api.model.NearbyStoreElements;
import ht.spotlig.rcheck.api.model.SingleStoreElement;
import ht.spotlig.rcheck.api.model.StorePromotion;
import ht.spotlig.rcheck.app.tutorial.TutorialFakeStore;
import ht.spotlig.rcheck.feature.nearby.places.internal.places.presenter.NearbyPlacesListPresenter;
import ht.spotlig.rcheck.feature.storedet.storedet.StoreDetAct;
import ht.spotlig.rcheck.lib.base.internal.manager.MyLocationModule;
import ht.spotlig.rcheck.lib.base.internal.manager.RPrefsModule;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class NearbyPlacesListPresenterImpl implements NearbyPlacesListPresenter,
        NearbyStoreCache.CacheListener {

    private final StoresApi repository;
    private final Loggable analytics;
    private final MyLocationModule locationModule;
    /**
     * The presenter has no filter field of its own; every read goes through
     * parameters.filterFrom(prefs) and every write through parameters.withFilter(prefs, ...).
     */
    private final Parameters parameters = new Parameters();
    /**
     * Null until attachView and again after detachView; callbacks that arrive in between are
     * dropped.
     */
    private NearbyStoreView view = null;
    /**
     * Set from the location consumer's onSubscribe so that onPause can stop the stream.
     */
    private Disposable locationDisposable = null;

    private final RPrefsModule prefs;

    /**
     * Package-private; instances come from NearbyPlacesListPresenterImplFactory in the same
     * package.
     */
    NearbyPlacesListPresenterImpl(final StoresApi repository,
                                  final Loggable analytics,
                                  final MyLocationModule locationModule,
                                  final RPrefsModule prefs) {
        this.repository = repository;
        this.analytics = analytics;
        this.locationModule = locationModule;
        this.prefs = prefs;
    }

    @Override
    public boolean checkLocationPermissions(final Context context) {
        // The permission check runs first, so a missing permission is reported even when services
        // are also off, and the services check is skipped.
        if (!LocationModule.hasAnyLocationPermission(context)) {
            this.analytics.logEvent(Screen.NEARBY_LIST, EventCategory.PERMISSION, UserAction.DENY,
                    "Permission", "Location", true);
            if (view != null) {
                // The flag is computed for coarse location only, and the view decides which prompt
                // to show from it.
                view.showNoLocationPermission(Permissions.isPermanentlyDenied(context,
                        "android.permission.ACCESS_COARSE_LOCATION"));
            }
            return false;
        }

        // Reached only when some location permission is held, so a services-off state is logged
        // and shown separately from a denied permission.
        if (!LocationModule.isLocationEnabled(context)) {
            this.analytics.logEvent(Screen.NEARBY_LIST, EventCategory.APP, UserAction.DENY,
                    "Services", "Location", true);
            if (view != null) {
                view.showLocationServiceDisabled();
            }
            return false;
        }

        return true;
    }

    @Override
    public void attachView(final NearbyStoreView view) {
        this.view = view;
    }

    @Override
    public void detachView(final NearbyStoreView view) {
        // The argument is not compared; whatever view is attached is cleared.
        this.view = null;
    }

    @Override
    public void requestLocationSettings(final Activity context) {
        LocationModule.requestLocationSettings(context);
    }

    @Override
    public void openAppSettings(final Context context) {
        Permissions.openAppSettings(context);
    }

    @Override
    public void loadNearbyPlaces(final Activity activity) {
        // The boolean result is not used here; the call only logs and shows permission or services
        // problems, and isReady below picks the branch.
        checkLocationPermissions(activity);

        if (LocationModule.isReady(activity)) {
            if (view != null) {
                view.showLocationLoading();
            }

            // Each fix goes to onLocationReceived; an error only shows the location error and does
            // not fall back to the permission request.
            locationModule.subscribeLocation(activity, new LocationObservable.LocationConsumer() {
                @Override
                public void accept(final Location location) {
                    onLocationReceived(location);
                }

                @Override
                public void onError(final Throwable throwable) {
                    if (view != null) {
                        view.showLocationError();
                    }
                }

                @Override
                public void onSubscribe(final Disposable disposable) {
                    locationDisposable = disposable;
                }
            });

        } else {
            // When the allowed list contains coarse location, the view reloads the stores. Otherwise
            // the view is told the denied permissions.
            locationModule.requestLocationPermissions(activity, null, new PermissionCallback() {
                @Override
                public void onRationale(final Context context,
                                        final List<Permission> permissions,
                                        final Bundle bundle,
                                        final Runnable runnable) {
                    if (view != null) {
                        // The rationale runnable is not run here; the view just shows its empty
                        // state.
                        view.showEmptyState();
                    }
                }

                @Override
                public void onResult(final Context context,
                                     final boolean startSettings,
                                     final List<String> allowed,
                                     final List<String> denied) {
                    if (view != null) {
                        // The grant counts only if the allowed list holds coarse location;
                        // otherwise the view gets the denied list together with the callback's
                        // context.
                        if (LocationPermissionsKt.containsCoarseLocation(allowed)) {
                        view.onLocationPermissionGranted();
                        } else {
                            view.onLocationPermissionDenied(context, denied);
                        }
                    }
                }
            });
        }
    }

    /**
     * The view sees every fix, but the cache load is skipped while storeDetailLaunched is set.
     */
    private void onLocationReceived(final Location location) {
        if (view != null) {
            view.showLocation(location);
        }
        // Example: a tap on a store sets storeDetailLaunched in openStore, so fixes that arrive
        // while the detail screen is open leave the list alone until onResume clears the flag.
        if (!storeDetailLaunched) {
            NearbyStoreCache.getInstance().loadNearby(location, repository, getShowFilter());
        }

    }

    @Override
    public void onStoreSelected(final NearbyStore store) {
        if (view != null) {
            view.openStore(store);
        }
    }

    @Override
    public void onStoreFavoriteToggled(final NearbyStore store) {
        if (view != null) {
            view.showRoute(store);
        }
    }

    @Override
    public void onResume() {
        // Clearing the flag here makes the next location fix reload stores, and adding the
        // listener routes cache callbacks to this presenter while it is resumed.
        storeDetailLaunched = false;
        NearbyStoreCache.getInstance().addListener(this);
    }

    @Override
    public void onPause() {
        // Nulling after dispose makes a second onPause a no-op.
        if (locationDisposable != null) {
            locationDisposable.dispose();
            locationDisposable = null;
        }
        // After removal the cache no longer calls this presenter, so no view updates arrive while
        // paused.
        NearbyStoreCache.getInstance().removeListener(this);
    }

    @Override
    public void onRestoreState(final Bundle savedInstanceState) {
    }

    @Override
    public void onSaveState(final Bundle outState) {
    }

    @Override
    public boolean consumeParcelable(final Parameters input) {
        return false;
    }

    /**
     * The filter is read from prefs on every call, so a value saved through setShowFilter applies to
     * the next cache callback.
     */
    private RPrefsModule.ShowFilter getShowFilter() {
        // Both the load calls and the key checks in the callbacks use this value, so they stay in
        // step after setShowFilter.
        return parameters.filterFrom(prefs);
    }

    private String getShowFilterName() {
        // Used only as the label of the LoadMore analytics event.
        return getShowFilter().getValue();
    }

    @Override
    public void onVisibilityChanged(final Fragment fragment,
                                    final boolean visibleToUser) {
        // When the fragment becomes visible, the cache is refreshed and notifyCached is never
        // called. When it becomes hidden, notifyCached runs first, and the refresh happens only if
        // it returns false. Example: hidden with visibleToUser false and notifyCached returning
        // true means no refresh.
        if (visibleToUser || !NearbyStoreCache.getInstance().notifyCached(getShowFilter())) {
            NearbyStoreCache.getInstance().refresh(getShowFilter());
        }
    }

    @Override
    public void onRefreshed(final RPrefsModule.ShowFilter showFilter,
                              final ListSource source) {
        // Unlike the other cache callbacks, this one is forwarded without comparing showFilter to
        // the current filter.
        if (view != null) {
            view.reloadNearbyPlaces(showFilter,source);
        }
    }

    @Override
    public void setShowFilter(final RPrefsModule.ShowFilter showFilter) {
        parameters.withFilter(prefs, showFilter);
    }

    @Override
    public void onRefreshing(final boolean refreshing) {
        if (view != null) {
            view.reloadStores(refreshing);
        }
    }

    /**
     * Only SingleStoreElement entries are kept, as their stores, and every other element type is
     * dropped; no elements gives an empty list.
     */
    private List<NearbyStore> toStoreList(final NearbyStoreElements element) {
        final List<NearbyStore> list = new ArrayList<>();
        for (final NearbyStoreElement el : element.getElements()) {
            if (el instanceof SingleStoreElement) {
                list.add(((SingleStoreElement) el).getStore());
            }
        }
        return list;
    }

    @Override
    public void onElementsLoaded(final RPrefsModule.ShowFilter key,
                                 final NearbyStoreElements stores,
                                 final boolean fromCache,
                                 final boolean pagination,
                                 final ListSource source) {
        // Keys are compared with ==, so results for any other filter are ignored. Example: prefs
        // hold filter A and the cache reports for B, and nothing reaches the view.
        if (getShowFilter() == key && view != null) {
            // MY_PLACES results go to the paged element list with the pagination flag; STORE_LIST
            // results, the ones onSearch loads, are flattened to plain stores; any other source is
            // ignored.
            switch (source) {
                case MY_PLACES:
                    view.showStoreElements(stores, pagination);
                    break;
                case STORE_LIST:
                    view.showStores(toStoreList(stores));
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onLoadingChanged(final RPrefsModule.ShowFilter key,
                                 final boolean loading,
                                 final ListSource source) {
        if (getShowFilter() == key && view != null) {
            switch (source) {
                case MY_PLACES:
                    // Only MY_PLACES passes the loading flag on; STORE_LIST calls
                    // showStoreListLoading without it.
                    view.showStoresLoading(loading);
                    break;
                case STORE_LIST:
                    view.showStoreListLoading();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onEmpty(final RPrefsModule.ShowFilter key, final ListSource source) {
        // An empty result for the current filter marks the last page whatever the source.
        if (getShowFilter() == key) {
            if (view != null) {
                view.onLastPageLoaded();
            }
        }
    }

    @Override
    public void onLoadFailed(final RPrefsModule.ShowFilter key, final ListSource source) {
        if (getShowFilter() == key) {
            if (view != null) {
                // Each source has its own error display, so a failed search does not replace the
                // main list with an error.
                switch (source) {
                    case MY_PLACES:
                        view.showStoresError();
                        break;
                    case STORE_LIST:
                        view.showStoreListError();
                        break;
                    default:
                        break;
                }
            }
        }
    }

    @Override
    public void loadMore() {
        // Logged before asking the view, with the current filter's value as the label.
        analytics.logEvent(Screen.NEARBY_LIST, EventCategory.UI, UserAction.START, "LoadMore",
                getShowFilterName(), true);
        if (view != null) {
            view.loadNextPage();
        }
    }

    // Once a store detail was opened, location updates no longer reload the nearby stores
    private boolean storeDetailLaunched;

    @Override
    public void openStore(final Activity activity, final NearbyStore store, final Bundle bundle) {
        final Intent intent;
        // Tutorial stores open the detail screen in tutorial mode with their mission id; all
        // others open with the id of the current promotion from StoreUtils and the store's
        // section.
        if (store instanceof TutorialFakeStore) {
            intent = StoreDetAct.Companion.createIntentForTutorial(activity, store.getId(), ((TutorialFakeStore) store).getTutorialMissionId());
        } else {
            final StorePromotion promotion = StoreUtils.getCurrentPromotion(store);
            intent = StoreDetAct.Companion.createIntentWithSection(activity, store.getId(), promotion.getPromotionId(), store.getSection());
        }
        ContextCompat.startActivity(activity, intent, bundle);
        // Set after the start call so that later location fixes skip reloading until onResume.
        storeDetailLaunched = true;
    }

    @Override
    public void openMap(final Activity activity, final NearbyStore store) {
        final Intent launchIntent = new Intent(Intent.ACTION_VIEW);
        // The directions URI is built from the store's latitude and longitude.
        launchIntent.setData(
                AppUtils.buildDirectionsUri(new LatLng(store.getLat(), store.getLon())));
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // FLAG_ACTIVITY_LAUNCH_ADJACENT asks for the maps app next to this one in split-screen
        // multi-window mode.
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_LAUNCH_ADJACENT);
        // When no installed app handles the URI, the exception is caught and the call has no
        // visible effect.
        try {
            activity.startActivity(launchIntent);
        } catch (ActivityNotFoundException e) {
        }
    }

    @Override
    public boolean canLoadMore() {
        return NearbyStoreCache.getInstance().canLoad(getShowFilter());
    }

    @Override
    public boolean loadNextPage() {
        // Pages are loaded through the shared cache for the current filter, and the results come
        // back through onElementsLoaded.
        return NearbyStoreCache.getInstance().loadNextPage(repository, getShowFilter());
    }

    @Override
    public void onSearch(final String query) {
        if (view != null) {
            // The dialog is shown before the load starts, so the STORE_LIST loading and result
            // callbacks already have their target.
            view.showStoreListDialog();
        }
        NearbyStoreCache.getInstance().loadStoreList(repository, getShowFilter(), query);
    }
}
