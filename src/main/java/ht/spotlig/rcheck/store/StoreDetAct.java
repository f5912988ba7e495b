package ht.spotlig.rcheck.store;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.r;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetSequence;
import com.github.florent37.viewanimator.AnimationBuilder;
import com.github.florent37.viewanimator.AnimationListener;
import com.github.florent37.viewanimator.ViewAnimator;
import com.g.c.u;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;

import ht.spotlig.lib.permission.PermissionUtils;
import ht.spotlig.lib.util.DisplayUtils;
import ht.spotlig.rakutenchk.R;
import ht.spotlig.rcheck.api.model.Beacon;
import ht.spotlig.rcheck.api.model.GpsBeacon;
import ht.spotlig.rcheck.api.model.ResponseError;
import ht.spotlig.rcheck.api.model.StoreDetail;
import ht.spotlig.rcheck.api.model.UltrasonicBeacon;
import ht.spotlig.rcheck.beacon.BeaconTask;
import ht.spotlig.rcheck.cache.CacheManager;
import ht.spotlig.rcheck.cache.CacheUtils;
import ht.spotlig.rcheck.checkin.ScanBeaconDialog;
import ht.spotlig.rcheck.internal.AppUtils;
import ht.spotlig.rcheck.internal.activity.BaseActivity;
import ht.spotlig.rcheck.internal.base.ComponentProvider;
import ht.spotlig.rcheck.internal.di.AppComponent;
import ht.spotlig.rcheck.internal.presenter.store.StoreDetailPresenter;
import ht.spotlig.rcheck.modules.ActivityProvider;
import ht.spotlig.rcheck.modules.LocationHelper;
import ht.spotlig.rcheck.modules.NotificationSettings;
import ht.spotlig.rcheck.modules.Session;
import ht.spotlig.rcheck.monitoring.Analytics;
import ht.spotlig.rcheck.store.view.CheckinHolder;
import ht.spotlig.rcheck.store.view.StoreInfoHolder;
import ht.spotlig.rcheck.widget.LoadingView;
import ht.spotlig.rcheck.widget.NpaLinearLayoutManager;

/**
 * Shows the store detail.
 *
 */
public class StoreDetAct extends BaseActivity implements View.OnLayoutChangeListener, StoreDetailPresenter.View, ComponentProvider, LoadingView.LoadingRetryCallback {

	/**
	 * Intent extra holding the store id.
	 */
	private static final String EXTRA_STORE_ID = "StoreDetAct#STORE_ID";

	/**
	 * Intent extra holding the promotion id of which details should be opened.
	 */
	private static final String EXTRA_PROMOTION_ID = "StoreDetAct#PROMOTION_ID";

	/**
	 * Intent extra holding the already loaded store details
	 */
	private static final String EXTRA_STORE_DETAILS = "StoreDetAct#STORE_DETAILS";

	/**
	 * Instance state to store the feature discovery status
	 */
	private static final String STATE_SHOULD_SHOW_DISCOVERY = "StoreDetAct#SHOULD_SHOW_DISCOVERY";

	@BindView
	AppBarLayout mAppBarLayout;

	@BindView
	CollapsingToolbarLayout mCollapsingToolbar;

	@BindView
	Toolbar mToolbar;

	@BindView
	NestedScrollView mStoreDetailsFrame;

	@BindView
	RecyclerView mRecyclerView;

	@BindView
	View mCheckinArea;

	@BindView
	FloatingActionButton mCheckinButton;

	@BindView
	LoadingView mLoadingView;

	@BindView
	ImageView mHeaderPicture;

	@BindView
	ImageView mHeaderLogo;

	@BindView
	TextView mStoreName;

	/**
	 * Holder managing this activities checkin area.
	 */
	private CheckinHolder checkinHolder;

	/**
	 * Holder managing this activities store information area.
	 */
	private StoreInfoHolder storeInfoHolder;

	/**
	 * Adapter handling the store detail list
	 */
	private StoreDetailAdapter adapter;

	/**
	 * Presenter managing this activities domain.
	 */
	private StoreDetailPresenter presenter;

	/**
	 * Store detail information
	 */
	private StoreDetail storeDetail;

	/**
	 * Id of the requested store.
	 */
	private long storeId;

	/**
	 * Id of the highlighted promotion
	 */
	private long promotionId;

	/**
	 * Determines whether a checkin should be started on the next resume.
	 */
	private boolean checkinPending = false;

	/**
	 * The currently running beacon checkin task.
	 */
	private BeaconTask beaconTask;

	/**
	 * Api client used for app indexing.
	 */
	private GoogleApiClient apiClient;

	/**
	 * Determines whether the feature discovery should be shown.
	 */
	private boolean shouldShowDiscovery = NotificationSettings.isEnabled(NotificationSettings.Key.HOWTO_CHECKIN);

	/**
	 * Determines whether the sequence is currently active or done.
	 */
	private boolean tutorialActive;

	/**
	 * Holds the current dialog instance.
	 */
	private AlertDialog tutorialDialog = null;

	/**
	 * The sequence of features.
	 */
	private TapTargetSequence discoverySequence;

	private final AppBarLayout.OnOffsetChangedListener offsetListener = new ToolbarTitleListener();

	public static Intent newIntent(Context context, long storeId) {
		Intent i = new Intent(context, StoreDetAct.class);
		// With SINGLE_TOP and REORDER_TO_FRONT an existing instance is brought forward and
		// receives the intent in onNewIntent instead of a new activity being started.
		i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		i.putExtra(EXTRA_STORE_ID, storeId);
		return i;
	}

	/**
	 * Requires the detail to have both a store and a promotion; passing it in requests an
	 * automatic checkin unless it is already checked in.
	 */
	public static Intent newIntentForDetail(Context context, StoreDetail store) {
		Intent i = new Intent(context, StoreDetAct.class);
		i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		i.putExtra(EXTRA_STORE_ID, store.getStore().getId());
		i.putExtra(EXTRA_PROMOTION_ID, store.getPromotion().getId());
		i.putExtra(EXTRA_STORE_DETAILS, store);

		return i;
	}

	public static Intent newIntentForPromotion(Context context, long storeId, long promotionId) {
		Intent i = new Intent(context, StoreDetAct.class);
		i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		i.putExtra(EXTRA_STORE_ID, storeId);
		i.putExtra(EXTRA_PROMOTION_ID, promotionId);

		return i;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.store_act);
		ButterKnife.bind(this);

		presenter = getAppComponent().getModules().getStoreDetailPresenter();

		apiClient = new GoogleApiClient.Builder(this).a(AppIndex.a).b();

		handleIntent(getIntent());

		// Saved state is read after handleIntent, so on recreation it overrides whatever the
		// launching intent held.
		if (savedInstanceState != null) {
			// restore state
			shouldShowDiscovery = savedInstanceState.getBoolean(STATE_SHOULD_SHOW_DISCOVERY);
			storeId = savedInstanceState.getLong(EXTRA_STORE_ID);
			// -1 marks "no promotion"; loadDetails only uses the promotion when the id is above
			// zero.
			promotionId = savedInstanceState.getLong(EXTRA_PROMOTION_ID, -1L);
			storeDetail = savedInstanceState.getParcelable(EXTRA_STORE_DETAILS);
			// the automatic checkin requested by the launching intent already had its turn
			checkinPending = false;
		}

		setupViews();

		Analytics.logEvent(Analytics.Screen.STORE_INFO, Analytics.EventCategory.UI, Analytics.EventAction.SHOW,
				"", this.storeId, false);
	}

	@Override
	protected void onStart() {
		super.onStart();

		loadDetails();
	}

	@Override
	protected void onResume() {
		super.onResume();

		if (storeInfoHolder != null) {
			storeInfoHolder.onStart();
		}

		// The flag is cleared before starting, so a pending checkin runs only once.
		if (checkinPending) {
			checkinPending = false;
			startCheckin();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

		// A running checkin never outlives the visible activity; it is cancelled and dropped on
		// pause.
		if (this.beaconTask != null) {
			this.beaconTask.cancel(this);
			this.beaconTask = null;
		}
		if (storeInfoHolder != null) {
			storeInfoHolder.onPause();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		outState.putLong(EXTRA_STORE_ID, this.storeId);
		outState.putLong(EXTRA_PROMOTION_ID, this.promotionId);
		outState.putBoolean(STATE_SHOULD_SHOW_DISCOVERY, this.shouldShowDiscovery);
		outState.putParcelable(EXTRA_STORE_DETAILS, storeDetail);
	}

	@Override
	protected void onStop() {
		super.onStop();

		// stop the indexing
		updateAppIndexing((StoreDetail) null);
	}

	@Override
	public void onActivityReenter(int resultCode, Intent data) {
		super.onActivityReenter(resultCode, data);

		if (RESULT_OK == resultCode && n()) {
			android.support.e.a.a_2.c(this);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Dismiss the tutorial dialog so its window does not outlive the activity.
		if (tutorialDialog != null && tutorialDialog.isShowing()) {
			tutorialDialog.dismiss();
		}
		if (storeInfoHolder != null) {
			storeInfoHolder.onDestroy();
			storeInfoHolder = null;
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			setResult(RESULT_OK);
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		// Back is swallowed while the tutorial sequence is active.
		if (!tutorialActive) {
			setResult(RESULT_OK);
			super.onBackPressed();
		}
	}

	@Override
	@SuppressLint("NewApi")
	protected void onNewIntent(Intent newIntent) {
		handleIntent(newIntent);

		// handleIntent has just replaced storeDetail with the new intent's extra, so it is null
		// unless the new intent carried details. A missing detail or one for another store is
		// dropped, and the screen goes back to the loading state and loads the store again.
		if (storeDetail == null || storeDetail.getStore().getId() != storeId) {
			// mark reloading
			setDetail(null);
			mHeaderPicture.setImageBitmap(null);
			loadDetails();
		} else {
			// show the already loaded store detail again
			onDetailLoaded(Long.MIN_VALUE, storeDetail);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		PermissionUtils.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
	}

	@Override
	public void onRetry() {
		loadDetails();
	}

	@Override
	public void onDetailLoaded(long id, StoreDetail detail) {

		// cache data of the store
		CacheUtils.save(detail.getCacheData());

		// checkin
		this.checkinHolder = new CheckinHolder(this.mCheckinArea);
		this.checkinHolder.showDetail(this, detail);

		// store information
		if (this.storeInfoHolder == null) {
			// The holder may be created after onResume has already run, so it is started here;
			// later resumes restart it in onResume.
			this.storeInfoHolder = new StoreInfoHolder(this.mStoreDetailsFrame);
			this.storeInfoHolder.onStart();
		}
		this.storeInfoHolder.showStore(this, detail);

		// details
		this.setDetail(detail);

		// adjust the details frame whenever the header picture is laid out
		mHeaderPicture.addOnLayoutChangeListener(this);
		u.a(this).a(AppUtils.toImageUrl(detail.getStore().getImageUrl()))
				.a(R.drawable.iv_loading_bg)
				.a(this.mHeaderPicture);

		this.mStoreName.setText(detail.getStore().getName());
		u.a(this).a(AppUtils.toImageUrl(detail.getBrand().getLogoUrl()))
				.a(R.drawable.iv_loading_bg)
				.a(mHeaderLogo);

		final boolean checkinAllowed = detail.getPromotion().isCheckinEnabled();

		// Once false, this stays false for the life of the activity, and it is saved in the
		// instance state. It also turns false when the promotion has no checkin or the how-to
		// setting was switched off.
		shouldShowDiscovery = shouldShowDiscovery && checkinAllowed && NotificationSettings.isEnabled(NotificationSettings.Key.HOWTO_CHECKIN);

		updateAppIndexing(detail);
		animateCheckinArea();

		AppUtils.configureRecyclerView(this, mRecyclerView);
	}

	@Override
	public void onLoadError(long id, Class<StoreDetail> type, ResponseError error) {
		mLoadingView.setState(LoadingView.LoadingState.ERROR);
	}

	@Override
	public void onLoadError(long id, Class<StoreDetail> type, Throwable t) {
		mLoadingView.setState(LoadingView.LoadingState.ERROR);
	}

	@Override
	public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
		/*
		 * If the store details view is tagged with "true", let the scrolling behavior overlap the header picture.
		 */
		Object tagObject = this.mStoreDetailsFrame.getTag();
		// Boolean.valueOf is true only for "true", ignoring case; any other tag, or a non-String
		// tag, leaves the behavior untouched.
		if (tagObject instanceof String && Boolean.valueOf((String) tagObject)) {

			// we accept some of the image not visible
			((AppBarLayout.ScrollingViewBehavior) ((CoordinatorLayout.LayoutParams) this.mStoreDetailsFrame.getLayoutParams()).b())
					.b((int) (v.getHeight() * 0.7f));
		}

		// Each header layout resets the details frame to its top.
		this.mStoreDetailsFrame.scrollTo(0, 0);

	}

	@Override
	public AppComponent getAppComponent() {
		return ((ComponentProvider) getApplication()).getAppComponent();
	}

	@OnClick
	public void onCheckinButtonClick(View checkinButton) {
		// Taps before the details have loaded are ignored.
		if (this.storeDetail == null) {
			return;
		}

		Analytics.logTextEvent(Analytics.Screen.STORE_INFO, Analytics.EventCategory.UI, Analytics.EventAction.TAP,
				"Checkin", Long.toString(storeId), false);

		startCheckin();
	}

	private void handleIntent(Intent newIntent) {
		AppUtils.processIntent(this, newIntent);

		if (newIntent == null) {
			return;
		}

		storeDetail = newIntent.getParcelableExtra(EXTRA_STORE_DETAILS);

		// A detail passed in the intent that is not yet checked in requests an automatic checkin
		// on the next resume.
		if (newIntent.hasExtra(EXTRA_STORE_DETAILS) && storeDetail != null) {
			if (!storeDetail.isCheckedIn()) {
				checkinPending = true;
			}
		}

		// -1 when the extra is missing.
		storeId = newIntent.getLongExtra(EXTRA_STORE_ID, -1);
		promotionId = newIntent.getLongExtra(EXTRA_PROMOTION_ID, -1);

		if (Intent.ACTION_VIEW.equals(newIntent.getAction())) {
			String dataString = newIntent.getDataString();
			if (dataString != null) {
				try {
					// Take the last path segment before ".html" as the store id, so
					// ".../stores/42.html" gives 42. Without ".html" the end index is -1 and
					// substring throws; a non-numeric segment throws NumberFormatException. Either
					// way the error is logged and the id from the extra, or -1, stays.
					storeId = Long.parseLong(dataString.substring(dataString.lastIndexOf("/") + 1, dataString.lastIndexOf(".html")));
				} catch (IndexOutOfBoundsException | NumberFormatException nfx) {
					Analytics.logException(nfx);
				}
			}
		}
	}

	/**
	 * Sets the given store detail to the {@link #adapter} and updates the loading indicator.
	 *
	 * @param detail Detail to add to the {@link #adapter}.
	 */
	private void setDetail(StoreDetail detail) {
		this.storeDetail = detail;
		this.adapter.setDetail(detail);
		// A null detail means "loading"; any detail hides the loading view.
		this.mLoadingView.setState(detail == null ? LoadingView.LoadingState.LOADING : LoadingView.LoadingState.GONE);
	}

	/**
	 * Loads the store detail.
	 */
	private void loadDetails() {
		// Only a positive promotion id selects the promotion-specific load; -1 means none.
		if (promotionId > 0) {
			presenter.loadDetailWithPromotion(storeId, promotionId, this);
		} else {
			presenter.loadDetail(storeId, this);
		}

		// without a session token, reset the cache and load it again
		if (TextUtils.isEmpty(Session.getInstance().token)) {
			CacheManager.getInstance().clear();
			CacheManager.getInstance().load(((ComponentProvider) getApplication()).getAppComponent().getModules().getCacheSource());
		}


		mLoadingView.setState(LoadingView.LoadingState.LOADING);
	}

	/**
	 * Requests checkin.
	 */
	private void startCheckin() {
		// where to start the beacon checkin
		final Beacon beacon = this.storeDetail.getBeacon();

		if (beacon != null) {
			if (beacon instanceof UltrasonicBeacon) {
				startUltrasonicCheckin((UltrasonicBeacon) beacon);
			} else if (beacon instanceof GpsBeacon) {
				startGpsCheckin((GpsBeacon) beacon);
			}
		}
	}

	/**
	 * Starts a GPS Beacon checkin.
	 *
	 * @param beacon the beacon data
	 */
	private void startGpsCheckin(final GpsBeacon beacon) {
		if (storeDetail == null) {
			return;
		}

		// Cancel the previous task before replacing it, so two checkins never run together.
		if (this.beaconTask != null) {
			this.beaconTask.cancel(this);
		}

		if (!LocationHelper.isLocationEnabled(this)) {
			// not enabled
			new AlertDialog.Builder(this)
					.a(R.string.button_checkin_not_available_no_location_service, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							LocationHelper.openLocationSettings(StoreDetAct.this);
							dialog.dismiss();
						}
					})
					.b(R.string.generic_dlg_btn_close, null)
					.a(R.string.title_checkin_not_available_no_location_service)
					.b(R.string.message_checkin_not_available_no_location_service)
					.c();
		} else {
			this.beaconTask = new BeaconTask(ScanBeaconDialog.BeaconInfoHolder.fromStore(this.storeDetail.getStore()), beacon, mCheckinButton.getId());
			ActivityProvider.getInstance().submit(this.beaconTask, ActivityProvider.Request.Priority.HIGH, true);
		}
	}

	/**
	 * Starts a checkin at an ultrasonic beacon.
	 *
	 * @param beacon the beacon data
	 */
	private void startUltrasonicCheckin(final UltrasonicBeacon beacon) {
		if (storeDetail == null) {
			return;
		}

		// Cancel the previous task before replacing it, so two checkins never run together.
		if (this.beaconTask != null) {
			this.beaconTask.cancel(this);
		}

		this.beaconTask = new BeaconTask(ScanBeaconDialog.BeaconInfoHolder.fromStore(this.storeDetail.getStore()), beacon.getSignalId(), beacon.getSignalCode(), mCheckinButton.getId());
		ActivityProvider.getInstance().submit(this.beaconTask, ActivityProvider.Request.Priority.HIGH, true);
	}

	private void setupViews() {
		// Add a listener to react on state changes of the app bar layout
		mAppBarLayout.a(offsetListener);

		// Start with the checkin button hidden
		mCheckinButton.setEnabled(false);
		// INVISIBLE rather than GONE keeps the area's height, which the slide animation and the
		// padding calculation read.
		mCheckinArea.setVisibility(View.INVISIBLE);

		this.mLoadingView.setOnRetryCallback(this);

		setupRecycler();
		setupToolbar();

		android.support.e.a.a_2.c(this);
	}

	private void setupRecycler() {
		adapter = new StoreDetailAdapter();

		RecyclerView.LayoutManager layoutManager = new NpaLinearLayoutManager(this);
		layoutManager.c(true);

		this.mRecyclerView.setLayoutManager(layoutManager);
		this.mRecyclerView.setHasFixedSize(false);
		this.mRecyclerView.setAdapter(adapter);
		this.mRecyclerView.setNestedScrollingEnabled(false);
	}

	@SuppressLint("NewApi")
	private void setupToolbar() {
		a(mToolbar);

		ActionBar actionBar = i();
		if (actionBar != null) actionBar.b(true);
	}

	/**
	 * Animates the checkin area in when store details are available, otherwise animates it out.
	 * After showing the area, the checkin tutorial is offered.
	 */
	private void animateCheckinArea() {

		final View checkinButton = mCheckinButton;
		final View checkinArea = mCheckinArea;

		if (this.storeDetail != null) {
			// some details are available, determine what to do
			final boolean hasCheckin = this.storeDetail.getPromotion().isCheckinEnabled();

			AnimationBuilder animatorChain = ViewAnimator.a(new View[]{checkinArea})
					.a(new AnimationListener.Start() {
						@Override
						public void a() {
							// pre-init state
							checkinArea.setVisibility(View.VISIBLE);
							checkinButton.setVisibility(View.VISIBLE);

							checkinButton.setVisibility(hasCheckin ? View.VISIBLE : View.INVISIBLE);
							checkinButton.setEnabled(hasCheckin);
						}
					})
					.b(checkinArea.getHeight(), 0)
					.a(new AnimationListener.Stop() {
						@Override
						public void a() {

							// tutorial time
							showCheckinTutorial();
						}
					});
			if (hasCheckin) {
				animatorChain.a(checkinButton).h();
			}
			animatorChain.a(200).d();

			// stretch the bottom padding of the nested scroll view so that it can be completely scrolled
			final NestedScrollView nestedScrollView = mStoreDetailsFrame;
			// A one-shot listener: it removes itself first, because changing the padding triggers
			// another layout pass. The bottom padding becomes the checkin area height plus the
			// margin, e.g. 180 px + 16 px = 196 px, so the last content can scroll clear of the
			// overlaying area.
			nestedScrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					nestedScrollView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
					nestedScrollView.setPadding(nestedScrollView.getPaddingLeft(),
							nestedScrollView.getPaddingTop(),
							nestedScrollView.getPaddingRight(),
							checkinArea.getHeight() + getResources().getDimensionPixelOffset(R.dimen.activity_vertical_margin));
				}
			});

		} else {
			// details are not loaded at all, hide
			AnimationBuilder animatorChain = ViewAnimator.a(new View[]{checkinArea})
					.a(new AnimationListener.Stop() {
						@Override
						public void a() {
							// post-init states
							checkinArea.setVisibility(View.INVISIBLE);
							checkinButton.setVisibility(View.INVISIBLE);
						}
					})
					.b(0, checkinArea.getHeight());

			if (checkinButton.isShown()) {
				animatorChain.a(checkinButton).i();
			}

			animatorChain.a(200).d();
		}
	}

	/**
	 * Records the store data for app indexing, or ends the recording when no detail is given.
	 *
	 * @param detail The details to start indexing.
	 */
	private void updateAppIndexing(StoreDetail detail) {
		// With nothing passed and nothing loaded, no indexing was started, so there is nothing to
		// end.
		if (detail == null && this.storeDetail == null) {
			return;
		}
		// Ending falls back to the shown detail so the end call describes the same view action
		// that was started.
		StoreDetail storeDetail = detail == null ? this.storeDetail : detail;

		final long storeId = storeDetail.getStore().getId();

		// The Action will point to this activity and record that we are viewing the store detail
		String title = TextUtils.expandTemplate(getString(R.string.storedet_appindexing_filter_title), storeDetail.getStore().getName()).toString();

		String urlPart = TextUtils.expandTemplate(getString(R.string.rcheck_appindexing_storedet_url), getString(R.string.rcheck_host),
				getString(R.string.rcheck_appindexing_storedet_path), String.valueOf(storeId)).toString();
		String appUrlPart = TextUtils.expandTemplate(getString(R.string.rcheck_appindexing_storedet_url_alt), "ht.spotlig.rakutenchk",
				getString(R.string.rcheck_host), getString(R.string.rcheck_appindexing_storedet_path), String.valueOf(storeId)).toString();

		Action viewAction = Action.a(
				"http://schema.org/ViewAction",
				title,
				Uri.parse(appUrlPart),
				Uri.parse(urlPart)
		);

		// Ending records the end and then disconnects; starting connects before recording the
		// start.
		if (detail == null) {
			AppIndex.c.b(this.apiClient, viewAction);
			this.apiClient.d();
		} else {
			this.apiClient.c();
			AppIndex.c.a(this.apiClient, viewAction);
		}
	}

	/**
	 * Shows the feature discovery from start to finish.
	 */
	private void showFeatureDiscovery() {
		// Cleared before starting so the tutorial runs at most once per activity instance.
		shouldShowDiscovery = false;
		// While true, back presses are ignored until the sequence finishes or is cancelled.
		tutorialActive = true;

		discoverySequence = new TapTargetSequence(this)
				// creating targets
				.a(
						// explaining whole checkin area
						TapTarget
								.a(mCheckinArea.findViewById(R.id.checkin_panel), getString(R.string.storedet_act_checkin_feature_discovery_1_title)).d(R.id.checkin_panel).b
								(true).a(true)
								.a(R.color.primary_color).a(0.8f).c(android.R.color.black).b(R.color.primary700)
								.e((int) DisplayUtils.pxToDp(this, mCheckinArea.getWidth() / 2)).c(false)
								,
						// explaining the checkin spot
						TapTarget
								.a(mCheckinArea.findViewById(R.id.checkin_spot), getString(R.string.storedet_act_checkin_feature_discovery_2_title)).d(R.id.checkin_spot).b
										(true).a(true)
								.a(R.color.primary_color).a(0.8f).c(android.R.color.black).b(R.color.primary700)
								.e(DisplayUtils.measureTextDp(this, (TextView) mCheckinArea.findViewById(R.id.checkin_spot))).c(false),
						// explaining the manual checkin button
						TapTarget
								.a(mCheckinButton, getString(R.string.storedet_act_checkin_feature_discovery_3_title), getString(R.string
										.storedet_act_checkin_feature_discovery_3_caption)).d(mCheckinButton.getId()).b	(false)
										.c(false)
								.a(true).a(R.color.primary_color).c(android.R.color.black)
				)
				// set options
				.b(true)
				.a(true)
				// callbacks on selection
				.a(new TapTargetSequence.Listener() {
					@Override
					public void a() {
						tutorialActive = false;
						discoverySequence = null;
					}

					@Override
					public void a(TapTarget lastTarget, boolean targetClicked) {
						// Reaching the checkin button target starts a real checkin, as if the
						// button had been tapped.
						if (lastTarget.a() == mCheckinButton.getId()) {
							// call checkin button click
							onCheckinButtonClick(mCheckinButton);
						} else if (lastTarget.a() == R.id.checkin_spot && discoverySequence != null) {
							discoverySequence.b(false);
						}
					}

					@Override
					public void a(TapTarget lastTarget) {
						tutorialActive = false;
						discoverySequence = null;
					}
				});
		discoverySequence.a();
	}

	/**
	 * Shows a dialog asking to show the feature discovery.
	 */
	private boolean showCheckinTutorial() {
		// No dialog is shown for a finishing activity; if the window token is already gone, the
		// BadTokenException is logged instead of crashing.
		if (shouldShowDiscovery && !isFinishing()) {

			// Only one tutorial dialog is kept; a previous one is dismissed before it is replaced.
			if (tutorialDialog != null && tutorialDialog.isShowing()) {
				tutorialDialog.dismiss();
			}

			AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this, R.style.AppTheme_Dialog_Alert_AccentColoredPrimaryButton)
					.a(R.string.storedet_act_checkin_tutorial_dlg_title).b(R.string.storedet_act_checkin_tutorial_dlg_btn_dont, null).a(R.string
							.storedet_act_checkin_tutorial_dlg_btn_do, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();

									showFeatureDiscovery();
								}
							});

			final View dialogView = View.inflate(this, R.layout.dlg_checkin_feature_discovery, null);
			CheckBox dontShowAgain = ButterKnife.findById(dialogView, R.id.checkbox);
			// The custom view is attached only when its checkbox exists.
			if (dontShowAgain != null) {
				dontShowAgain.setText(R.string.storedet_act_checkin_tutorial_dlg_chk_dontshowagain);
				dontShowAgain.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						// The checkbox means "don't show again", so checking it disables the
						// setting. It takes effect at once, whichever dialog button is pressed
						// afterwards.
						NotificationSettings.setEnabled(NotificationSettings.Key.HOWTO_CHECKIN, !isChecked);
					}
				});
				dialogBuilder.b(dialogView);
			}

			try {
				tutorialDialog = dialogBuilder.c();
				return true;
			} catch (WindowManager.BadTokenException badTokenException) {
				Analytics.logException(badTokenException);

				return false;
			}
		}
		return false;
	}

	/**
	 * Shows the store name as toolbar title while the app bar is collapsed.
	 */
	private class ToolbarTitleListener extends ht.spotlig.rcheck.store.ScrollStateListener {

		@Override
		protected int getCollapsedHeight() {
			return r.k(mCollapsingToolbar);
		}

		@Override
		public void onStateChanged(AppBarLayout appBarLayout, ht.spotlig.rcheck.store.ScrollStateListener.ScrollState newState) {
			switch (newState) {
				case EXPANDED:
					// While expanded, the title is off; the header shows the store name instead.
					mCollapsingToolbar.setTitleEnabled(false);
					break;
				case COLLAPSED:
					mCollapsingToolbar.setTitleEnabled(true);
					// Falls back to an empty title while no detail is loaded.
					mCollapsingToolbar.setTitle(storeDetail != null ? storeDetail.getStore().getName() : "");
					break;
				default:
					break;
			}
		}
	}
}
