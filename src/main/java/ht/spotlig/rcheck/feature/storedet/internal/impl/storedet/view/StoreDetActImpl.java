/*
 * Shows one store's details: on every start it asks the presenter to load the store, and binds the
 * result to the header images, the store name, the campaign labels, the component list and the
 * check-in area, which is then animated in or out. The store id and optional promotion id come
 * from the launching intent, either as extras or from a VIEW link ending in ".html", and saved
 * instance state overrides them. A detail passed in the intent that is not yet checked in queues a
 * beacon check-in for the next onResume. The check-in button starts a CheckinTask for the store's
 * ultrasonic or GPS beacon, which the activity watcher follows and which re-enables the button
 * when it ends. App indexing begins each time a detail is shown and ends in onStop.
 */
package ht.spotlig.rcheck.feature.storedet.internal.impl.storedet.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.google.android.flexbox.FlexboxItemDecoration;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.valvilio.check.lib.module.impl.LocationModule;
import com.valvilio.check.lib.utils.DisplayUtils;

import d.c.a.a.c_2;
import d.g.a.a.d.c.e_2;
import d.h.b.y;

import app.core.modules.feature.storedet.internal.di.StoreDetInjector;
import app.core.modules.feature.storedet.internal.impl.storedet.widget.adapter.CampaignLabelAdapter;
import app.core.modules.feature.storedet.internal.impl.storedet.widget.adapter.StoreComponentsAdapter;
import app.core.modules.lib.base.internal.client.ClientRegistry;
import app.core.modules.lib.base.internal.client.TrackingInfoHolder;
import app.core.modules.lib.base.internal.ui.activity.BaseActivity;
import app.core.modules.lib.base.internal.util.ArgumentUtils;
import app.core.modules.lib.base.internal.util.UrlSchemeHandler;
import app.core.modules.lib.checkin.internal.impl.checkin.task.CheckinTask;
import app.core.modules.lib.checkin.internal.watcher.task.model.Priority;
import app.core.modules.lib.data.internal.impl.storedet.RequestClient;
import app.core.modules.lib.data.internal.impl.storedet.StoreDetailPresenter;

import ht.spotlig.lib.permission.PermissionHelper;
import ht.spotlig.rakutenchk.R;
import ht.spotlig.rcheck.api.model.Beacon;
import ht.spotlig.rcheck.api.model.GpsBeacon;
import ht.spotlig.rcheck.api.model.ResponseError;
import ht.spotlig.rcheck.api.model.StoreDetail;
import ht.spotlig.rcheck.api.model.UltrasonicBeacon;
import ht.spotlig.rcheck.feature.storedet.internal.impl.storedet.widget.viewholder.CheckinHolder;
import ht.spotlig.rcheck.feature.storedet.internal.impl.storedet.widget.viewholder.StoreInfoHolder;
import ht.spotlig.rcheck.lib.base.internal.manager.ActivityWatcher;
import ht.spotlig.rcheck.lib.base.internal.widget.layout.LoadingView;
import ht.spotlig.rcheck.lib.base.internal.widget.layoutmanager.NpaLinearLayoutManager;
import ht.spotlig.rcheck.lib.checkin.internal.impl.checkin.dialog.ScanBeaconDialog;

import io.reactivex.CompletableObserver;
import io.reactivex.disposables.Disposable;

public abstract class StoreDetActImpl extends BaseActivity
  implements LoadingView.RetryCallback, StoreDetailPresenter.Callback, View.OnLayoutChangeListener, ScanBeaconDialog.CheckinListener
{

  ActivityWatcher activityWatcher;
  /**
   * Set by readIntent when the intent carries a detail that is not checked in; onResume clears it
   * and starts one beacon check-in.
   */
  private boolean beaconCheckinPending = false;
  private StoreComponentsAdapter adapter;

  FloatingActionButton mCheckinButton;

  View mCheckinArea;

  /**
   * Supplies the RequestClient that loadStoreDetail registers with ClientRegistry whenever the
   * session token is empty.
   */
  i.a.a<RequestClient> clientProvider;

  StoreDetailPresenter presenter;

  UrlSchemeHandler sharedHelper;

  private CampaignLabelAdapter labelAdapter = null;

  RecyclerView storeCampaignLabels;

  LoadingView mLoadingView;

  RecyclerView mRecyclerView;

  TextView mStoreName;

  MaterialToolbar mToolbar;

  private CheckinHolder checkinHolder;
  private StoreInfoHolder storeInfoHolder;
  private StoreDetail storeDetail;
  /**
   * Holds -1 when the intent has no store id extra, unless a VIEW link supplies one.
   */
  private long storeId;
  /**
   * Defaults to -1; only values above zero make loadStoreDetail use the promotion-specific load.
   */
  private long promotionId;
  /**
   * The single running check-in; starting a new one cancels the old, and onStop cancels and clears
   * it.
   */
  private CheckinTask checkinTask;
  ImageView mHeaderLogo;
  ImageView mHeaderPicture;
  NestedScrollView mStoreDetailsFrame;
  /**
   * Built in onCreate; only updateAppIndexing uses it, when indexing starts and ends.
   */
  private GoogleApiClient apiClient;

  /**
   * A null detail puts the loading view into LOADING and leaves the labels as they were; a
   * non-null one hides the loading view and replaces the labels. The component adapter receives
   * the value either way, so setupRecyclerView must have run first.
   */
  private void bindStoreDetail(StoreDetail paramStoreDetail)
  {
    this.storeDetail = paramStoreDetail;
    this.adapter.setStoreDetail(paramStoreDetail);
    this.mLoadingView.setState(paramStoreDetail == null ? LoadingView.State.LOADING : LoadingView.State.GONE);
    if (paramStoreDetail != null)
      this.labelAdapter.setLabels(paramStoreDetail.getCampaignLabels());
  }

  /**
   * Expects storeDetail to be set; a store with no beacon, or with a beacon of another type,
   * starts nothing.
   */
  private void checkinWithBeacon()
  {
    Beacon beacon = this.storeDetail.getBeacon();

    if(beacon == null) return;

    if(beacon instanceof UltrasonicBeacon) {
      this.startUltrasonicCheckin((UltrasonicBeacon)beacon);
    } else if(beacon instanceof GpsBeacon) {
      this.startGpsCheckin((GpsBeacon)beacon);
    }
  }

  /**
   * Results come back asynchronously through onStoreDetail or the two onStoreDetailError
   * overloads, which end the LOADING state set here.
   */
  private void loadStoreDetail()
  {
    if (this.promotionId > 0L)
    {
      presenter.load(this.storeId, this.promotionId, this);
    }
    else
    {
      presenter.load(this.storeId, this);
    }

    // With no session token, the registry is emptied and given one fresh client from the provider.
    if (TextUtils.isEmpty(session.token)) {
      ClientRegistry.getInstance().clear();
      ClientRegistry.getInstance().register(clientProvider.get());
    }
    this.mLoadingView.setState(LoadingView.State.LOADING);
  }

  /**
   * Lays the labels out as a flexbox with a divider drawable between items; labelAdapter must
   * already exist, since it is attached here.
   */
  private void setupCampaignLabels()
  {
    FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(this);
    flexboxLayoutManager.n(0);
    flexboxLayoutManager.p(0);
    FlexboxItemDecoration flexboxItemDecoration = new FlexboxItemDecoration(this);
    flexboxItemDecoration.setDrawable(getResources().getDrawable(R.drawable.store_detail_campaign_label_divider));
    storeCampaignLabels.addItemDecoration(flexboxItemDecoration);
    storeCampaignLabels.setHasFixedSize(false);
    storeCampaignLabels.setLayoutManager(flexboxLayoutManager);
    storeCampaignLabels.setAdapter(labelAdapter);
  }

  /**
   * The adapter created here is the one bindStoreDetail feeds, so any bind before setupViews would
   * fail.
   */
  private void setupRecyclerView()
  {
    this.adapter = new StoreComponentsAdapter(this.analytics, sharedHelper);

    NpaLinearLayoutManager localNpaLinearLayoutManager = new NpaLinearLayoutManager(this);
    this.mRecyclerView.setLayoutManager(localNpaLinearLayoutManager);
    this.mRecyclerView.setHasFixedSize(false);
    this.mRecyclerView.setAdapter(this.adapter);
    // The list lets the enclosing scroll view drive scrolling instead of handling nested scrolls
    // itself.
    this.mRecyclerView.setNestedScrollingEnabled(false);
  }

  private void setupToolbar()
  {
    // The icon is mutated before its first layer is set to alpha 128 (about half of 255), so the
    // change does not spread to other users of the same drawable; the cast expects ic_nav_back to
    // be a LayerDrawable.
    this.mToolbar.setNavigationIcon(R.drawable.ic_nav_back);
    ((LayerDrawable)this.mToolbar.getNavigationIcon().mutate()).getDrawable(0).setAlpha(128);
    setSupportActionBar(this.mToolbar);

    ActionBar localActionBar = getSupportActionBar();
    if (localActionBar != null)
      localActionBar.d(true);
  }

  /**
   * The button stays disabled and the area hidden until animateCheckinArea reveals them for a
   * loaded detail.
   */
  private void setupViews()
  {
    this.mCheckinButton.setEnabled(false);
    // 4 is View.INVISIBLE, which keeps the area in layout, so its height is still measured for the
    // animations.
    this.mCheckinArea.setVisibility(4);
    this.mLoadingView.setOnRetryCallback(this);
    setupRecyclerView();
    setupToolbar();
    setupCampaignLabels();
  }

  /**
   * With a detail, the animation's end action shows the area and enables or disables the button
   * according to the detail's check-in info; without one, the end action hides the area. Both
   * paths run for 200 and then start the animation.
   */
  private void animateCheckinArea()
  {

    if (this.storeDetail != null)
    {
      final boolean checkInEnabled = this.storeDetail.getCheckinInfo().isEnabled();

      d.c.a.a.a localA = d.c.a.a.d_2.b(new View[] { this.mCheckinArea });
      localA.a((d.c.a.a.b) () ->
      {
        StoreDetActImpl.this.mCheckinArea.setVisibility(0);
        if (checkInEnabled)
          StoreDetActImpl.this.mCheckinButton.e();
        else
          StoreDetActImpl.this.mCheckinButton.b();
        StoreDetActImpl.this.mCheckinButton.setEnabled(checkInEnabled);
      });

      // The values run from the area's height to 0 here; the hide path below passes them in
      // reverse order.
      localA.f(this.mCheckinArea.getHeight(), 0.0F);
      if (checkInEnabled) {
        localA.a(new View[] { this.mCheckinButton }).g();
      }
      localA.a(200L);
      localA.f();

      // Once laid out, pad the details so the check-in area does not cover their end.
      this.mStoreDetailsFrame.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

        @Override
        public void onGlobalLayout() {

          // Removing the listener first makes the padding run only once per reveal.
          mStoreDetailsFrame.getViewTreeObserver()
              .removeOnGlobalLayoutListener(this);

          // Example: with an area 160 px high and a vertical margin of 16 px, the bottom padding
          // becomes 176 px.
          mStoreDetailsFrame.setPadding(mStoreDetailsFrame.getPaddingLeft(), mStoreDetailsFrame.getPaddingTop(),
              mStoreDetailsFrame.getPaddingRight(),
              mCheckinArea.getHeight() + getResources().getDimensionPixelOffset(R.dimen.activity_vertical_margin));
        }
      });

      return;
    }

    // No detail: the area is animated out, and the button joins the animation only if it is
    // currently shown.
    d.c.a.a.a localA = d.c.a.a.d_2.b(new View[]{this.mCheckinArea});
    localA.a((c_2) () ->
    {
      mCheckinArea.setVisibility(4);
      mCheckinButton.b();
    });

    localA.f(0.0F, this.mCheckinArea.getHeight());
    if (this.mCheckinButton.isShown()) {
      localA.a(new View[] { this.mCheckinButton }).h();
    }
    localA.a(200L);
    localA.f();

  }

  /**
   * A non-null argument starts indexing for that detail; null ends indexing for the detail already
   * held; if both are null nothing happens.
   */
  private void updateAppIndexing(StoreDetail paramStoreDetail)
  {
    if ((paramStoreDetail == null) && (this.storeDetail == null))
      return;

    StoreDetail indexedDetail = paramStoreDetail;
    if (paramStoreDetail == null)
      indexedDetail = this.storeDetail;

    long deepLinkId = indexedDetail.getStore().getId();
    // TextUtils.expandTemplate fills the ^1, ^2 … placeholders in order, so the store name goes
    // into ^1 of the title template.
    String webUrl = TextUtils.expandTemplate(getString(R.string.storedet_appindexing_filter_title), indexedDetail.getStore().getName()).toString();
    // Example: for store id 42, the host, the path and "42" fill the URL template's placeholders
    // in that order.
    String deepLinkUrl = TextUtils.expandTemplate(getString(R.string.rcheck_appindexing_storedet_url), getString(R.string.rcheck_host), getString(R.string.rcheck_appindexing_storedet_path), String.valueOf(deepLinkId)).toString();
    // The alternative URI uses the same values, with the application package name placed first.
    Uri storeDetFireBaseUri = Uri.parse(TextUtils.expandTemplate(getString(R.string.rcheck_appindexing_storedet_url_alt),
        "ht.spotlig.rakutenchk", getString(R.string.rcheck_host), getString(R.string.rcheck_appindexing_storedet_path), String.valueOf(deepLinkId)).toString());
    d.d.a.c.a.a storeDetPageIndex = d.d.a.c.a.a.a("http://schema.org/ViewAction", webUrl, storeDetFireBaseUri, Uri.parse(deepLinkUrl));

    // A null argument means the page is being left: end the indexing and disconnect.
    if (paramStoreDetail == null) {
      d.d.a.c.a.b.b.a(this.apiClient, storeDetPageIndex);
      this.apiClient.b();
    } else {
      this.apiClient.a();
      d.d.a.c.a.b.b.b(this.apiClient, storeDetPageIndex);
    }
  }

  private void readIntent(Intent paramIntent)
  {
    // The intent handler is called even for a null intent, before the null check.
    this.intentHandler.handle(this, paramIntent);

    if(paramIntent == null) return;

    // hasExtra is checked separately so that only a detail actually passed in the intent queues a
    // check-in.
    this.storeDetail = paramIntent.getParcelableExtra("StoreDetAct#STORE_DETAILS");
    boolean hasDetails = paramIntent.hasExtra("StoreDetAct#STORE_DETAILS");
    if (hasDetails && this.storeDetail != null && !this.storeDetail.isCheckedIn())
    {
      this.beaconCheckinPending = true;
    }

    // Both ids default to -1 when their extras are missing.
    this.storeId = paramIntent.getLongExtra("StoreDetAct#STORE_ID", -1L);
    this.promotionId = paramIntent.getLongExtra("StoreDetAct#PROMOTION_ID", -1L);
    Object localObject;
    if ("android.intent.action.VIEW".equals(paramIntent.getAction()))
    {
      localObject = paramIntent.getDataString();
      if (localObject != null)
      {
        try
        {
          // The store id is the last path segment of the link, before ".html".
          String str1 = ((String)localObject).substring(1 + ((String)localObject).lastIndexOf("/"), ((String)localObject).lastIndexOf(".html"));
          // Example: a data string ending "/1234.html" gives "1234". Without ".html", lastIndexOf
          // returns -1 and substring throws IndexOutOfBoundsException; a non-numeric segment
          // throws NumberFormatException. Either way the exception is logged and storeId keeps its
          // value from the extra.
          this.storeId = Long.parseLong(str1);
        }
        catch (IndexOutOfBoundsException localIndexOutOfBoundsException)
        {
          this.analytics.logException(localIndexOutOfBoundsException);
        }
        catch (NumberFormatException localNumberFormatException)
        {
          this.analytics.logException(localNumberFormatException);
        }
      }

    }

  }

  @Override
  protected void initComponents()
  {
    super.initComponents();
    // setupCampaignLabels attaches this adapter, so it must be created before that runs.
    this.labelAdapter = new CampaignLabelAdapter();
  }

  @Override
  protected void injectDependencies()
  {
    StoreDetInjector.inject(this);
  }

  @Override
  public void onRetry()
  {
    // Called by the loading view's retry action; it repeats the same load as onStart.
    loadStoreDetail();
  }

  @Override
  public void onStoreDetailReady(long paramLong, StoreDetail paramStoreDetail)
  {
    // The tracking info of the most recently shown detail replaces any earlier one in the shared
    // holder.
    TrackingInfoHolder.set(paramStoreDetail.getTrackingInfo());

    // A new CheckinHolder is built on every call, while the StoreInfoHolder below is created and
    // resumed only once and then rebound.
    this.checkinHolder = new CheckinHolder(this.mCheckinArea);
    this.checkinHolder.bind(this, paramStoreDetail);

    if (this.storeInfoHolder == null)
    {
      this.storeInfoHolder = new StoreInfoHolder(this.mStoreDetailsFrame);
      this.storeInfoHolder.resume();
    }

    this.storeInfoHolder.bind(this, paramStoreDetail);
    bindStoreDetail(paramStoreDetail);

    // The header picture's layout changes feed onLayoutChange, which adjusts the details frame's
    // scrolling.
    this.mHeaderPicture.addOnLayoutChangeListener(this);
    y headerPicUrlRequest = d.h.b.u.a(this).a(ArgumentUtils.resolveUrl(paramStoreDetail.getStore().getPictureUrl()));
    headerPicUrlRequest.a(R.drawable.loading_bg);
    headerPicUrlRequest.a(this.mHeaderPicture);

    this.mStoreName.setText(paramStoreDetail.getStore().getName());

    y headerLogoUrlRequest = d.h.b.u.a(this).a(ArgumentUtils.resolveUrl(paramStoreDetail.getBrand().getLogoUrl()));
    headerLogoUrlRequest.a(R.drawable.loading_bg);
    headerLogoUrlRequest.a(this.mHeaderLogo);

    // Runs after the detail is bound, so storeDetail is set when animateCheckinArea reads it.
    updateAppIndexing(paramStoreDetail);
    animateCheckinArea();
  }

  /**
   * Wired to the button by the view binding through a debouncing click listener. The clicked view
   * stays disabled until subscribeCheckinTask re-enables mCheckinButton when the task completes or
   * fails.
   */
  public synchronized void onCheckinButtonClick(View paramView)
  {
    if(this.storeDetail == null) return;

    paramView.setEnabled(false);
    // The button is raised to 9 dp, converted to pixels for this display.
    paramView.setElevation(DisplayUtils.dpToPx(this, 9));

    this.analytics.trackEvent(p(), d.g.a.a.d.c.b.UI, d.g.a.a.d.c.a.TAP, "Checkin", Long.toString(this.storeId), false);
    checkinWithBeacon();
  }

  @Override
  protected void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    setContentView(R.layout.store_act);
    ButterKnife.bind(this);

    GoogleApiClient.Builder builder = new GoogleApiClient.Builder(this);
    builder.addApi((Api) d.d.a.c.a.b.a);
    this.apiClient = builder.build();

    readIntent(getIntent());
    // Saved state is read after the intent, so its id, promotion id and detail replace the
    // intent's values.
    if (paramBundle != null)
    {
      this.storeId = paramBundle.getLong("StoreDetAct#STORE_ID");
      this.promotionId = paramBundle.getLong("StoreDetAct#PROMOTION_ID", -1L);
      this.storeDetail = ((StoreDetail)paramBundle.getParcelable("StoreDetAct#STORE_DETAILS"));
    }
    setupViews();
    // Logs the screen being shown, using the store id known at this point.
    this.analytics.trackEvent(p(), d.g.a.a.d.c.b.UI, d.g.a.a.d.c.a.SHOW, "", this.storeId, false);
  }

  @Override
  protected void onDestroy()
  {
    super.onDestroy();
    if (this.storeInfoHolder != null)
    {
      // Released and cleared so that onPause and onResume skip it after destruction.
      this.storeInfoHolder.release();
      this.storeInfoHolder = null;
    }
  }

  @Override
  public void onLayoutChange(View paramView, int paramInt1, int paramInt2, int paramInt3, int paramInt4, int paramInt5, int paramInt6, int paramInt7, int paramInt8)
  {
    // Runs only when the frame's tag is a String that Boolean.valueOf reads as true, ignoring
    // case. The frame's scrolling behavior then receives 70% of the header height, for example 280
    // for a header 400 px high.
    if ((this.mStoreDetailsFrame.getTag() instanceof String) && Boolean.valueOf((String)this.mStoreDetailsFrame.getTag()).booleanValue())
    {
      AppBarLayout.ScrollingViewBehavior localScrollingViewBehavior = (AppBarLayout.ScrollingViewBehavior)((CoordinatorLayout.LayoutParams)this.mStoreDetailsFrame.getLayoutParams()).getBehavior();
      localScrollingViewBehavior.b((int)(0.7F * paramView.getHeight()));
    }
    // The details are always scrolled back to the top after a header layout change.
    this.mStoreDetailsFrame.scrollTo(0, 0);

  }

  @Override
  protected void onNewIntent(Intent paramIntent)
  {
    super.onNewIntent(paramIntent);
    // The detail already shown is kept when the new intent carries none.
    StoreDetail shownDetail = this.storeDetail;
    readIntent(paramIntent);
    if (this.storeDetail == null)
    {
      this.storeDetail = shownDetail;
    }
    // If the intent names a different store, clear the bound detail and header image, so the old
    // store is not shown under the new id, and load the new store.
    if ((this.storeDetail != null) && (this.storeDetail.getStore().getId() != this.storeId))
    {
      bindStoreDetail(null);
      mHeaderPicture.setImageBitmap(null);
      loadStoreDetail();
    }
    else if (this.storeDetail != null)
    {
      // The same store: the detail is bound again without a reload.
      onStoreDetailReady(-9223372036854775808L, this.storeDetail);
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem paramMenuItem)
  {
    if (paramMenuItem.getItemId() == android.R.id.home)
    {
      // -1 is Activity.RESULT_OK, set before the normal up navigation runs.
      setResult(-1);
    }
    return super.onOptionsItemSelected(paramMenuItem);
  }

  @Override
  protected void onPause()
  {
    super.onPause();
    if (this.storeInfoHolder != null)
      this.storeInfoHolder.pause();
  }

  @Override
  public void onRequestPermissionsResult(int paramInt, String[] paramArrayOfString, int[] paramArrayOfInt)
  {
    super.onRequestPermissionsResult(paramInt, paramArrayOfString, paramArrayOfInt);
    // Forwards the result to PermissionHelper, after the base class handles it.
    PermissionHelper.onRequestPermissionsResult(this, paramInt, paramArrayOfString, paramArrayOfInt);
  }

  @Override
  protected void onResume()
  {
    super.onResume();
    if (this.storeInfoHolder != null)
      this.storeInfoHolder.resume();

    // A queued check-in runs once; the flag is cleared before starting it, so later resumes do not
    // repeat it.
    if (this.beaconCheckinPending)
    {
      this.beaconCheckinPending = false;
      checkinWithBeacon();
    }
  }

  @Override
  protected void onSaveInstanceState(Bundle paramBundle)
  {
    super.onSaveInstanceState(paramBundle);
    // These keys match the ones onCreate reads back when state is restored.
    paramBundle.putLong("StoreDetAct#STORE_ID", this.storeId);
    paramBundle.putLong("StoreDetAct#PROMOTION_ID", this.promotionId);
    paramBundle.putParcelable("StoreDetAct#STORE_DETAILS", this.storeDetail);
  }

  @Override
  protected void onStart()
  {
    super.onStart();
    // The detail is reloaded on every start, even when one was restored or passed in.
    loadStoreDetail();
  }

  @Override
  protected void onStop()
  {
    super.onStop();
    if (this.checkinTask != null)
    {
      this.checkinTask.cancel();
      this.checkinTask = null;
    }
    // Passing null ends the indexing that onStoreDetailReady started.
    updateAppIndexing(null);
  }

  @Override
  public e_2 p()
  {
    // Screen identifier passed with this activity's analytics events.
    return e_2.STORE_INFO;
  }

  @Override
  public void onStoreDetailError(long paramLong, Class<StoreDetail> paramClass, ResponseError paramResponseError)
  {
    // Both error overloads handle failures the same way, showing the loading view's ERROR state,
    // from which onRetry reloads.
    this.mLoadingView.setState(LoadingView.State.ERROR);
  }

  @Override
  public void onStoreDetailError(long paramLong, Class<StoreDetail> paramClass, Throwable paramThrowable)
  {
    this.mLoadingView.setState(LoadingView.State.ERROR);
  }

  @Override
  public void onStoreDetail(StoreDetail paramStoreDetail)
  {
    // Success callback from the presenter; Long.MIN_VALUE fills the id argument.
    onStoreDetailReady(-9223372036854775808L, paramStoreDetail);
  }

  private void startGpsCheckin(GpsBeacon beacon)
  {
    if (this.storeDetail == null) return;

    // Any earlier task is cancelled before the location check, so it is cancelled even when
    // location is off and no new task starts.
    if (this.checkinTask != null) {
      this.checkinTask.cancel();
    }
    if (!LocationModule.isLocationEnabled(this)) {
      // With location services off, a dialog offers a button that opens the location settings and
      // a close button, and no check-in starts.
      AlertDialog.Builder localBuilder = new AlertDialog.Builder(this)

              .c(R.string.button_checkin_not_available_no_location_service, (DialogInterface paramDialogInterface, int paramInt) ->
              {
                LocationModule.openLocationSettings(this);
                paramDialogInterface.dismiss();
              })
              .a(R.string.generic_dlg_btn_close, null)
              .c(R.string.title_checkin_not_available_no_location_service)
        .b(R.string.message_checkin_not_available_no_location_service);
      localBuilder.c();
    } else {
      // The task carries the store's beacon info, the GPS beacon and the button's view id.
      this.checkinTask = new CheckinTask(this.analytics, this.session,
          ScanBeaconDialog.BeaconInfoHolder.fromStore(this.storeDetail.getStore()), beacon, this.mCheckinButton.getId());

      subscribeCheckinTask(this.checkinTask);
      // The watcher follows the task at high priority.
      this.activityWatcher.watch(this.checkinTask, Priority.HIGH, true);
    }
  }

  private void startUltrasonicCheckin(UltrasonicBeacon beacon) {
    if(this.storeDetail == null) return;

    if(this.checkinTask != null) this.checkinTask.cancel();
    // An ultrasonic check-in passes the beacon's code and channel instead of the beacon object.
    this.checkinTask = new CheckinTask(this.analytics, this.session, ScanBeaconDialog.BeaconInfoHolder.fromStore(this.storeDetail.getStore()),
        beacon.getCode(), beacon.getChannel(), this.mCheckinButton.getId());

    this.subscribeCheckinTask(this.checkinTask);
    this.activityWatcher.watch(this.checkinTask, Priority.HIGH, true);
  }

  private void subscribeCheckinTask(CheckinTask task) {
    // Completion and error both re-enable the button, so a finished check-in of either kind can be
    // tried again; the disposable is not kept.
    task.subscribe(new CompletableObserver() {
      @Override
      public void onComplete() {
        mCheckinButton.setEnabled(true);
      }

      @Override
      public void onError(Throwable error) {
        mCheckinButton.setEnabled(true);
      }

      @Override
      public void onSubscribe(Disposable d) {}
    });
  }
}
