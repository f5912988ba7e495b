/*
 * Shows one store's detail page: it takes a store id from intent extras, saved state or a view URL
 * ending in ".html", asks the store detail API for the detail, and on success fills the check-in
 * panel, map section, header images and lists, then animates the check-in area in or out. onStart
 * loads the detail, onStop cancels any check-in task and stops app indexing, and onResume runs a
 * check-in left pending by an intent that carried a store not yet checked in. A check-in takes a
 * tutorial, ultrasonic or GPS path and hands a permission-checking task to the activity watcher.
 * The storeDetail field is shared by all these paths and is null while a load is shown.
 */
package app.storedetail;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.github.florent37.viewanimator.AnimationBuilder;
import com.github.florent37.viewanimator.ViewAnimator;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexboxItemDecoration;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.material.appbar.AppBarLayout;
import com.valvilio.check.lib.module.impl.LocationModule;
import com.squareup.picasso.Picasso;

import analytics.Analytics;
import app.monitoring.ResponseHandler;
import app.monitoring.SessionListener;
import app.monitoring.triggers.AnalyticsScreenAware;
import app.checkin3.StoreSelectListener;
import app.binding.StoreActBinding;
import app.deeplink.AppUtils;
import app.deeplink.UrlRouter;
import app.di.ActivityInjection;
import app.indexing.Action;
import app.indexing.Indexing;
import app.mvp.base.PlainActivity;
import app.store.holders.CheckInPanelHolder;
import app.store.holders.MapSectionHolder;
import app.util.ScreenMetrics;
import prefs.PrefsCleaner;
import campaign.CampaignLabelAdapter;
import campaign.StoreComponentAdapter;
import api.MeApi;
import api.StoreDetailApi;
import events.EventCategory;
import events.Screen;
import events.UserAction;
import lifecycle.LifecycleTask;
import task.PermissionCheckTask;

import ht.spotlig.lib.permission.Permissions;
import ht.spotlig.rakutenchk.R;
import ht.spotlig.rcheck.api.model.Beacon;
import ht.spotlig.rcheck.api.model.GpsBeacon;
import ht.spotlig.rcheck.api.model.ResponseError;
import ht.spotlig.rcheck.api.model.StoreDetail;
import ht.spotlig.rcheck.api.model.UltrasonicBeacon;
import ht.spotlig.rcheck.lib.base.internal.manager.ActivityWatcher;
import ht.spotlig.rcheck.lib.base.internal.widget.layout.LoadingView;
import ht.spotlig.rcheck.lib.base.internal.widget.layoutmanager.NpaLinearLayoutManager;
import ht.spotlig.rcheck.lib.checkin.internal.checkin.service.BeaconInfoHolder;
import ht.spotlig.rcheck.lib.checkin.internal.impl.checkin.service.FakeBeacon;

import io.reactivex.CompletableObserver;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

public abstract class StoreDetailActivity extends PlainActivity implements LoadingView.OnRetryCallback,
    StoreDetailApi.StoreDetailCallback, View.OnLayoutChangeListener, StoreSelectListener,
    ResponseHandler, AnalyticsScreenAware, SessionListener {

  /**
   * Sends an OPEN event tagged with the store and brand, then a second OPEN event for the section
   * when one was given, with the retrigger flag carried in the params bundle. It does nothing
   * while no detail is held, which is why showStoreDetail(null) sends no event.
   */
  @Override public void retrigger(boolean retrigger) {
    if (null == storeDetail) {
      return;
    }
    Bundle params = new Bundle();
    params.putBoolean("triggerDelegator#retrigger", retrigger);
    Map<String, Object> customDimensions = new HashMap<>();
    customDimensions.put("store", storeId);
    customDimensions.put("brand", storeDetail.getClient().getClientId());
    eventTracker.track(getScreen(), UserAction.OPEN, null, customDimensions, params);
    if (null != section) {
      customDimensions = new HashMap<>();
      customDimensions.put("section", section);
      eventTracker.track(getScreen(), UserAction.OPEN, null, customDimensions, params);
    }
  }

  /**
   * A failed request and an error response both switch the loading view to its error state, whose
   * retry callback is onRetry.
   */
  @Override public void onFailure(long requestId, Class<StoreDetail> aClass, Throwable e) {
    binding.emptyView.setState(LoadingView.State.ERROR);
  }

  /**
   * Also called directly with Long.MIN_VALUE as the request id from onStoreSelected and
   * onNewIntent, so it uses no request data. The check-in panel holder is rebuilt on each call,
   * while the map holder is made once and resumed at once because onResume may already have run
   * while no holder existed.
   */
  @Override public void onSuccess(long requestId, StoreDetail detail) {
    // The detail's image base URL goes to PrefsCleaner before the header and logo loads below read
    // PrefsCleaner.getBaseUrl() to join onto relative image paths.
    PrefsCleaner.update(detail.getImageBaseUrl());
    checkInPanelHolder = new CheckInPanelHolder(binding.checkInArea);
    checkInPanelHolder.bindDetail(this, detail);
    if (null == mapViewHolder) {
      mapViewHolder = new MapSectionHolder(binding.storeDetails);
      mapViewHolder.onResume();
    }
    mapViewHolder.bind(this, detail);

    // showStoreDetail stores the detail in storeDetail, which animateViews reads, so it has to run
    // before the animation.
    showStoreDetail(detail);

    // Each layout change of the header reaches onLayoutChange, which sets the details overlay and
    // scrolls the details back to the top.
    binding.headerPicture.addOnLayoutChangeListener(this);
    Picasso.get()
        .load(AppUtils.joinUrl(PrefsCleaner.getBaseUrl(), detail.getStore().getImage()))
        .placeholder(R.drawable.loading_bg)
        .into(binding.headerPicture);
    binding.storeName.name.setText(detail.getStore().getName());
    Picasso.get()
        .load(AppUtils.joinUrl(PrefsCleaner.getBaseUrl(), detail.getClient().getLogo()))
        .placeholder(R.drawable.loading_bg)
        .into(binding.storeName.headerLogo);

    updateAppIndexing(detail);
    animateViews();
  }

  @Override public Screen getScreen() {
    return Screen.STORE_INFO;
  }

  @Override public void onError(long requestId, Class<StoreDetail> aClass, ResponseError responseError) {
    binding.emptyView.setState(LoadingView.State.ERROR);
  }

  @Override public void onStoreSelected(StoreDetail detail) {
    // Long.MIN_VALUE marks a detail that did not come from a request.
    onSuccess(Long.MIN_VALUE, detail);
  }

  /**
   * The button stays disabled until the check-in task completes or fails.
   */
  public synchronized void onCheckinButtonClick(View b) {
    // A click before any detail is loaded does nothing, and the button keeps its state.
    if (null == storeDetail) {
      return;
    }
    b.setEnabled(false);
    b.setElevation(ScreenMetrics.dpToPx(this, 9));
    tracker.logEvent(getScreen(), EventCategory.UI, UserAction.TAP, "Checkin", Long.toString(storeId), false);

    startCheckin();
  }

  /**
   * A started mission session can change what the store offers, so the detail is loaded again.
   */
  @Override public void onMissionStarted() {
    loadStoreDetail();
  }

  /**
   * A destroyed page is no longer shown and can be dropped.
   */
  @Override public boolean isStale() {
    return isDestroyed();
  }

  @Override protected void injectDependencies() {
    ActivityInjection.inject(this);
  }

  @Override protected void onInjectionComplete() {
    super.onInjectionComplete();
    // setupCampaignList attaches this adapter to the label list, so it has to exist before
    // setupViews runs.
    campaignAdapter = new CampaignLabelAdapter();
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    binding = StoreActBinding.inflate(getLayoutInflater());
    setContentView(binding.getRoot());

    // The client is only built here; updateAppIndexing connects it when a detail is shown and
    // disconnects it on stop.
    appIndexingClient = new GoogleApiClient.Builder(this).addApi(Indexing.indexingApi).build();

    // Read intent extras
    readIntent(getIntent());

    // Read saved-state
    if (null != savedInstanceState) {
      // Saved values override the ones readIntent just took from the intent, so a recreated page
      // keeps the store it was showing; a missing store id reads as 0.
      storeId = savedInstanceState.getLong(STORE_ID);
      promotionId = savedInstanceState.getLong(PROMOTION_ID, -1);
      section = savedInstanceState.getString(SECTION, null);
      storeDetail = savedInstanceState.getParcelable(STORE);
      tutorialMissionId = savedInstanceState.getLong(TUTORIAL_MISSION_ID, -1L);
    }

    // Setup views
    setupViews();

    // The show event uses the store id from the intent or saved state, before any detail has
    // loaded.
    tracker.logItemEvent(getScreen(), EventCategory.UI, UserAction.SHOW, "", storeId, false);
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    if (null != mapViewHolder) {
      mapViewHolder.onDestroy();
      mapViewHolder = null;
    }
  }

  /**
   * When the details view's tag is the string "true" (any letter case, per Boolean.parseBoolean),
   * the details overlap the header by 70% of its height: a 400 px header gives an overlay of 280
   * px. The layout params must then carry an AppBarLayout scrolling behavior.
   */
  @Override public void onLayoutChange(View v, int left, int top, int right, int bottom,
      int oldLeft, int oldTop, int oldRight, int oldBottom) {
    if ((binding.storeDetails.getTag() instanceof String) && Boolean.parseBoolean(
        (String) binding.storeDetails.getTag())) {
      CoordinatorLayout.LayoutParams lp =
          (CoordinatorLayout.LayoutParams) binding.storeDetails.getLayoutParams();
      AppBarLayout.ScrollingViewBehavior behavior =
          (AppBarLayout.ScrollingViewBehavior) lp.getBehavior();
      behavior.setOverlayTop((int) (v.getHeight() * 0.7f));
    }
    binding.storeDetails.scrollTo(0, 0);
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // readIntent replaces storeDetail with the new intent's STORE extra, which is null when
    // absent, so the shown detail is kept and put back for the comparison below.
    StoreDetail shownDetail = storeDetail;
    // Read new intent and show progress bar if the intent points to another store
    readIntent(intent);
    if (null == storeDetail) {
      storeDetail = shownDetail;
    }
    // A detail for a different store is cleared to show loading and the new store is loaded. The
    // same store only refreshes its views.
    if (null != storeDetail && storeDetail.getStore().getStoreId() != storeId) {
      showStoreDetail(null);
      binding.headerPicture.setImageBitmap(null);
      loadStoreDetail();
    } else if (null != storeDetail) {
      // No changes, simple refresh views
      onSuccess(Long.MIN_VALUE, storeDetail);
    }
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == android.R.id.home) {
      // Up navigation reports RESULT_OK to the caller before the default handling runs.
      setResult(RESULT_OK);
    }
    return super.onOptionsItemSelected(item);
  }

  @Override protected void onPause() {
    super.onPause();
    if (null != mapViewHolder) {
      mapViewHolder.onPause();
    }
  }

  @Override public void onRequestPermissionsResult(int requestCode, String[] permissions,
      int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // The results are also passed to Permissions, which dispatches them for this activity.
    Permissions.onActivityPermissionsResult(this, requestCode, permissions, grantResults);
  }

  @Override protected void onResume() {
    super.onResume();
    if (null != mapViewHolder) {
      mapViewHolder.onResume();
    }

    // A check-in asked for by the intent waits until the page is resumed; the flag is cleared
    // first so it runs only once.
    if (pendingCheckin) {
      pendingCheckin = false;
      startCheckin();
    }
  }

  @Override protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // The same keys are used for intent extras, so onCreate reads both sources with one set of
    // constants.
    outState.putLong(STORE_ID, storeId);
    outState.putLong(PROMOTION_ID, promotionId);
    outState.putString(SECTION, section);
    outState.putParcelable(STORE, storeDetail);
    outState.putLong(TUTORIAL_MISSION_ID, tutorialMissionId);
  }

  @Override protected void onStart() {
    super.onStart();
    // Loading on every start refreshes the detail each time the page comes back.
    loadStoreDetail();
  }

  @Override protected void onStop() {
    super.onStop();
    // Any running check-in task ends when the page stops, and the reference is dropped so a later
    // check-in starts afresh.
    if (null != checkinTask) {
      checkinTask.cancel();
      checkinTask = null;
    }
    // Passing null stops indexing of the held store and disconnects the client.
    updateAppIndexing(null);
  }

  @Override public void onRetry() {
    loadStoreDetail();
  }

  /**
   * Tutorial check-in uses a FakeBeacon built from the tutorial mission id rather than the store's
   * own beacon.
   */
  private void checkinWithTutorialBeacon() {
    if (null == storeDetail) {
      return;
    }
    // Any earlier task is cancelled before startCheckinTask replaces checkinTask.
    if (null != checkinTask) {
      checkinTask.cancel();
    }

    startCheckinTask(
        BeaconInfoHolder.fromStore(storeDetail.getStore(), new FakeBeacon(tutorialMissionId)));
  }

  /**
   * Ultrasonic check-in builds the beacon info from the beacon's info and date.
   */
  private void checkinWithUltrasonic(UltrasonicBeacon beacon) {
    if (null == storeDetail) {
      return;
    }
    if (null != checkinTask) {
      checkinTask.cancel();
    }

    startCheckinTask(
        BeaconInfoHolder.fromBeaconInfo(storeDetail.getStore(), beacon.getBeaconInfo(),
            beacon.getBeaconDate()));
  }

  private void checkinWithGps(GpsBeacon beacon) {
    if (null == storeDetail) {
      return;
    }
    if (null != checkinTask) {
      checkinTask.cancel();
    }

    // GPS check-in needs the location services, offer to open their settings
    if (!LocationModule.isLocationEnabled(this)) {
      new AlertDialog.Builder(this).setPositiveButton(R.string.button_checkin_not_available_no_location_service,
          this::onLocationSettingsClick)
          .setNegativeButton(R.string.generic_dlg_btn_close, null)
          .setTitle(R.string.title_checkin_not_available_no_location_service)
          .setMessage(R.string.message_checkin_not_available_no_location_service)
          .show();
      return;
    }

    startCheckinTask(BeaconInfoHolder.fromStore(storeDetail.getStore(), beacon));
  }

  private void onLocationSettingsClick(DialogInterface dialog, int which) {
    LocationModule.requestLocationSettings(this);
    dialog.dismiss();
  }

  /**
   * The area itself is always made visible; the button is shown and enabled only when check-in is
   * available, otherwise hidden and disabled.
   */
  private void showFab(boolean show) {
    binding.checkInArea.setVisibility(View.VISIBLE);
    if (show) {
      binding.checkInButton.show();
    } else {
      binding.checkInButton.hide();
    }
    binding.checkInButton.setEnabled(show);
  }

  /**
   * Makes the area invisible but keeps its space, so its height is still known for the next
   * slide-in.
   */
  private void hideFab() {
    binding.checkInArea.setVisibility(View.INVISIBLE);
    binding.checkInButton.hide();
  }

  /**
   * storeDetail must be non-null here, since its beacon is read before any check. A tutorial
   * mission takes precedence over the store's beacon, and a beacon of another type, or none,
   * starts nothing.
   */
  private void startCheckin() {
    Beacon beacon = storeDetail.getBeacon();
    if (tutorialMissionId != -1) {
      checkinWithTutorialBeacon();
    } else if (null != beacon) {
      if (beacon instanceof UltrasonicBeacon) {
        checkinWithUltrasonic((UltrasonicBeacon) beacon);
      } else if (beacon instanceof GpsBeacon) {
        checkinWithGps((GpsBeacon) beacon);
      }
    }
  }

  /**
   * The task is subscribed before it is enqueued, so its completion or error always reaches the
   * observer that re-enables the button; it is queued at high priority.
   */
  private void startCheckinTask(BeaconInfoHolder beaconInfoHolder) {
    if (null == beaconInfoHolder) {
      return;
    }
    checkinTask = new PermissionCheckTask(tracker, beaconInfoHolder, binding.checkInButton.getId());
    subscribeCheckinTask(checkinTask);
    activityWatcher.enqueue(checkinTask, LifecycleTask.Priority.HIGH, true);
  }

  /**
   * Picks the endpoint: a tutorial mission id of 0 or more loads by check-in, else a promotion id
   * above 0 loads by user, else the plain detail. For example tutorialMissionId -1 and promotionId
   * 5 calls getStoreDetailByUser(storeId, 5).
   */
  private void loadStoreDetail() {
    if (tutorialMissionId >= 0) {
      storeDetailApi.getStoreDetailByCheckin(storeId, tutorialMissionId, this);
    } else if (promotionId > 0) {
      storeDetailApi.getStoreDetailByUser(storeId, promotionId, this);
    } else {
      storeDetailApi.getStoreDetail(storeId, this);
    }
    // With no user id, analytics is reset and started again with a MeApi taken from the provider.
    if (TextUtils.isEmpty(userInfo.userId)) {
      Analytics.getInstance().reset();
      Analytics.getInstance().start(meApiProvider.get());
    }
    // The loading state set here stays until a callback switches it to GONE or ERROR.
    binding.emptyView.setState(LoadingView.State.LOADING);
  }

  /**
   * Notification handling runs even for a null intent. Every other call overwrites storeDetail,
   * storeId, promotionId, section and tutorialMissionId with the extras or their defaults (-1 or
   * null).
   */
  private void readIntent(Intent intent) {
    settings.handleNotificationIntent(this, intent);
    if (null == intent) {
      return;
    }
    storeDetail = intent.getParcelableExtra(STORE);
    // A check-in is left pending only when the intent carries a detail that is not checked in yet.
    if (intent.hasExtra(STORE) && null != storeDetail && !storeDetail.isCheckedIn()) {
      pendingCheckin = true;
    }

    storeId = intent.getLongExtra(STORE_ID, -1);
    promotionId = intent.getLongExtra(PROMOTION_ID, -1);
    section = intent.getStringExtra(SECTION);
    tutorialMissionId = intent.getLongExtra(TUTORIAL_MISSION_ID, -1);

    // For a view intent the store id is the text between the last "/" and ".html": a data string
    // ending in "/1234.html" gives 1234. A malformed string is logged and leaves the id from the
    // extras.
    if (Intent.ACTION_VIEW.equals(intent.getAction())) {
      String dataString = intent.getDataString();
      if (dataString != null) {
        try {
          storeId = Long.parseLong(dataString.substring(dataString.lastIndexOf("/") + 1,
              dataString.lastIndexOf(".html")));
        } catch (IndexOutOfBoundsException | NumberFormatException e) {
          tracker.logException(e);
        }
      }
    }
  }

  private void setupComponentList() {
    componentAdapter = new StoreComponentAdapter(tracker, urlRouter);

    NpaLinearLayoutManager lm = new NpaLinearLayoutManager(this);
    binding.storeComponents.setLayoutManager(lm);
    binding.storeComponents.setHasFixedSize(false);
    binding.storeComponents.setAdapter(componentAdapter);
    // Nested scrolling is off so the list does not scroll on its own inside the details view.
    binding.storeComponents.setNestedScrollingEnabled(false);
  }

  private void setupCampaignList() {
    // Campaign labels are laid out in rows starting from the left, with the divider drawable
    // between items.
    FlexboxLayoutManager lm = new FlexboxLayoutManager(this);
    lm.setFlexDirection(FlexDirection.ROW);
    lm.setJustifyContent(JustifyContent.FLEX_START);
    FlexboxItemDecoration divider = new FlexboxItemDecoration(this);
    divider.setDrawable(
        getResources().getDrawable(R.drawable.store_detail_campaign_label_divider));

    binding.storeName.campaignLabels.addItemDecoration(divider);
    binding.storeName.campaignLabels.setHasFixedSize(false);
    binding.storeName.campaignLabels.setLayoutManager(lm);
    binding.storeName.campaignLabels.setAdapter(campaignAdapter);
  }

  private void setupToolbar() {
    binding.topToolbar.setNavigationIcon(R.drawable.ic_nav_back);
    // The icon is mutated before its alpha is changed so other users of the drawable keep full
    // opacity; its first layer is drawn at 128 of 255.
    LayerDrawable upArrow = (LayerDrawable) binding.topToolbar.getNavigationIcon().mutate();
    upArrow.getDrawable(0).setAlpha(128);
    setSupportActionBar(binding.topToolbar);

    ActionBar actionBar = getSupportActionBar();
    if (null != actionBar) {
      actionBar.setDisplayHomeAsUpEnabled(true);
    }
  }

  private void setupViews() {
    // The button starts disabled and the area invisible until animateViews shows them for a loaded
    // detail.
    binding.checkInButton.setEnabled(false);
    binding.checkInButton.setOnClickListener(this::onCheckinButtonClick);
    binding.checkInArea.setVisibility(View.INVISIBLE);

    binding.emptyView.setOnRetryCallback(this);

    setupComponentList();
    setupToolbar();
    setupCampaignList();
  }

  /**
   * A null detail means loading: the field is cleared and the loading view shown. A non-null
   * detail fills the component and campaign adapters and hides the loading view. retrigger runs
   * right after the field is set, so OPEN events go out for each shown detail.
   */
  private void showStoreDetail(StoreDetail detail) {
    this.storeDetail = detail;
    retrigger(false);

    if (null != detail) {
      componentAdapter.setStoreDetail(detail);
    }

    binding.emptyView.setState(
        null == detail ? LoadingView.State.LOADING : LoadingView.State.GONE);

    if (null != detail && null != detail.getCampaignLabels()) {
      campaignAdapter.setLabels(detail.getCampaignLabels());
    }
  }

  /**
   * Completion and error both re-enable the check-in button that onCheckinButtonClick disabled.
   */
  private void subscribeCheckinTask(PermissionCheckTask checkinTask) {
    checkinTask.subscribe(new CompletableObserver() {
      @Override public void onSubscribe(Disposable d) {
      }

      @Override public void onComplete() {
        binding.checkInButton.setEnabled(true);
      }

      @Override public void onError(Throwable e) {
        binding.checkInButton.setEnabled(true);
      }
    });
  }

  /**
   * A null detail stops indexing of the held storeDetail, and the method returns when neither is
   * set. The title, web URL and app URL are filled from string templates with the store's name and
   * id, so start and stop describe the same action.
   */
  private void updateAppIndexing(StoreDetail detail) {
    if (null == detail && null == storeDetail) {
      return;
    }
    StoreDetail d = null == detail ? storeDetail : detail;
    // This local id comes from the detail being indexed and hides the field of the same name.
    long storeId = d.getStore().getStoreId();

    // store name as title
    String name = TextUtils.expandTemplate(getString(R.string.storedet_appindexing_filter_title),
        d.getStore().getName()).toString();
    // url
    String webUrl = TextUtils.expandTemplate(getString(R.string.rcheck_appindexing_storedet_url),
        getString(R.string.rcheck_host), getString(R.string.rcheck_appindexing_storedet_path),
        String.valueOf(storeId)).toString();
    // app url
    Uri appUrl = Uri.parse(
        TextUtils.expandTemplate(getString(R.string.rcheck_appindexing_storedet_url_alt),
            "ht.spotlig.rakutenchk", //
            getString(R.string.rcheck_host), //
            getString(R.string.rcheck_appindexing_storedet_path), //
            String.valueOf(storeId)).toString());

    Action action =
        Action.newAction("http://schema.org/ViewAction", name, appUrl, Uri.parse(webUrl));

    if (null == detail) {
      Indexing.indexingImpl.stopIndexing(appIndexingClient, action);
      appIndexingClient.disconnect();
    } else {
      appIndexingClient.connect();
      Indexing.indexingImpl.startIndexing(appIndexingClient, action);
    }
  }

  /**
   * With a detail, the area slides from its own height down to 0 offset over 200 ms, showing the
   * button when the promotion allows check-in. After the next layout the details get a bottom
   * padding of the area's height plus the vertical margin, so the last content is not hidden
   * behind the panel; the listener removes itself so this runs once. With no detail, the area
   * slides away and is hidden when the animation stops.
   */
  private void animateViews() {
    if (null != storeDetail) {
      final boolean showFab = storeDetail.getPromotion().isCheckinAvailability();
      AnimationBuilder animation = ViewAnimator.animate(binding.checkInArea)
          .onStart(() -> showFab(showFab))
          .translationY(binding.checkInArea.getHeight(), 0f);
      if (showFab) {
        animation.andAnimate(binding.checkInButton).fadeIn();
      }
      animation.duration(200).start();
      binding.storeDetails.getViewTreeObserver()
          .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override public void onGlobalLayout() {
              binding.storeDetails.getViewTreeObserver().removeOnGlobalLayoutListener(this);
              binding.storeDetails.setPadding(binding.storeDetails.getPaddingLeft(),
                  binding.storeDetails.getPaddingTop(),
                  binding.storeDetails.getPaddingRight(),
                  binding.checkInArea.getHeight() + //
                      getResources().getDimensionPixelOffset(R.dimen.activity_vertical_margin));
            }
          });
    } else {
      AnimationBuilder animation = ViewAnimator.animate(binding.checkInArea)
          .onStop(() -> hideFab())
          .translationY(0f, binding.checkInArea.getHeight());
      if (binding.checkInButton.isShown()) {
        animation.andAnimate(binding.checkInButton).fadeOut();
      }
      animation.duration(200).start();
    }
  }

  /**
   * These keys name both the intent extras and the saved-state entries.
   */
  private static final String STORE_ID = "StoreDetAct#STORE_ID";

  private static final String PROMOTION_ID = "StoreDetAct#PROMOTION_ID";

  private static final String SECTION = "StoreDetAct#SECTION";

  private static final String STORE = "StoreDetAct#STORE_DETAILS";

  private static final String TUTORIAL_MISSION_ID = "StoreDetAct#TUTORIAL_MISSION_ID";

  private StoreActBinding binding;

  private PermissionCheckTask checkinTask;

  private GoogleApiClient appIndexingClient;

  /**
   * This field and the other package-private service fields are set by StoreDetailInjector.
   */
  ActivityWatcher activityWatcher;

  private CheckInPanelHolder checkInPanelHolder;

  StoreDetailApi storeDetailApi;

  javax.inject.Provider<MeApi> meApiProvider;

  UrlRouter urlRouter;

  private MapSectionHolder mapViewHolder;

  private StoreComponentAdapter componentAdapter;

  /**
   * Null while loading; shared by the check-in paths, animation, analytics and saved state.
   */
  private StoreDetail storeDetail;

  private long storeId;

  private long promotionId;

  private String section;

  /**
   * Set by readIntent and consumed by onResume.
   */
  private boolean pendingCheckin = false;

  /**
   * -1 means no tutorial mission; startCheckin and loadStoreDetail both test this value.
   */
  private long tutorialMissionId = -1;

  private CampaignLabelAdapter campaignAdapter = null;
}
