/*
 * Runs the dashboard screen as an abstract activity that acts as the DashboardView for a
 * DashboardPresenter. The presenter's results are bound into cards for an activity range slider,
 * event and message counters, nearby stores, featured events, reminders with a bonus ticket, a
 * store session panel and a location-problem panel. onCreate sets the layout and binds views.
 * onStart attaches the three list adapters to the presenter and starts a load, and onStop detaches
 * them. The presenter answers through the DashboardView callbacks, and each of these ends by
 * setting the swipe-refresh spinner through setRefreshState. State shared between methods includes
 * the range list and the location flag, stored as view tags, the current retry snackbar and a
 * lazily built session view holder.
 */
package ht.spotlig.rcheck.internal.impl.ui.dashboard;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.ba;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.g.c.u;

import ht.spotlig.lib.mvp.presenter.BasePresenter;
import ht.spotlig.lib.permission.PermissionUtils;
import ht.spotlig.lib.util.ColorUtils;
import ht.spotlig.rakutenchk.R;
import ht.spotlig.rcheck.api.model.ActivityOverview;
import ht.spotlig.rcheck.api.model.ActivityRange;
import ht.spotlig.rcheck.api.model.BonusTickets_;
import ht.spotlig.rcheck.api.model.Dashboard;
import ht.spotlig.rcheck.api.model.EventsOverview;
import ht.spotlig.rcheck.api.model.FeaturedEvent;
import ht.spotlig.rcheck.api.model.NearbyStore;
import ht.spotlig.rcheck.api.model.Reminder;
import ht.spotlig.rcheck.api.model.SojourningStore;
import ht.spotlig.rcheck.api.model.StoreMessagesOverview;
import ht.spotlig.rcheck.internal.AppUtils;
import ht.spotlig.rcheck.internal.base.ComponentProvider;
import ht.spotlig.rcheck.internal.impl.ui.FeatureType;
import ht.spotlig.rcheck.internal.impl.ui.MainScreenActImpl;
import ht.spotlig.rcheck.internal.mvp.contract.DashboardView;
import ht.spotlig.rcheck.internal.mvp.presenter.DashboardPresenter;
import ht.spotlig.rcheck.internal.mvp.presenter.NearbyStoreEvent;
import ht.spotlig.rcheck.modules.SessionModule;
import ht.spotlig.rcheck.monitoring.Analytics;
import ht.spotlig.rcheck.util.DateFormatter;
import ht.spotlig.rcheck.util.ServerTime;
import ht.spotlig.rcheck.widget.StatesRecyclerViewAdapter;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Serves as the swipe-refresh listener, the adapter retry listener and the presenter's view all at
 * once. Every presenter call casts getPresenter() to DashboardPresenter, so the presenter that
 * createPresenter builds must be of that type.
 */
public abstract class DashboardActImpl
        extends MainScreenActImpl
        implements SwipeRefreshLayout.OnRefreshListener, ComponentProvider, DashboardView,
        StatesRecyclerViewAdapter.RetryListener {

    /**
     * Holds the spinner colour resources for each loading state: secondary shades while locating,
     * primary shades while loading data, and a single black entry for NONE. setRefreshState looks
     * states up here, so each LoadingState needs an entry or the lookup yields null.
     */
    private static final Map<LoadingState, Integer[]> refreshColors = new HashMap<LoadingState, Integer[]>() {
        {
            put(
                    LoadingState.LOCATION,
                    new Integer[] { R.color.secondary500, R.color.secondary400,
                            R.color.secondary300 });
            put(LoadingState.DATA,
                    new Integer[] {
                            R.color.primary300, R.color.primary400, R.color.primary500 });
            put(LoadingState.NONE, new Integer[] { android.R.color.black });
        }
    };

    /**
     * Chooses the texts, the analytics labels and the button action of the no-location panel in
     * navigateTo. showPermissionState maps permanentlyDenied true to NO_PERMISSION_PERMANENT and
     * false to NO_PERMISSION.
     */
    private enum PermissionIssue {
        NO_PERMISSION,
        NO_PERMISSION_PERMANENT,
        OFF_SERVICE
    }

    /**
     * Only NONE stops the refresh spinner. LOCATION and DATA keep it spinning, each with its own
     * colours from refreshColors.
     */
    private enum LoadingState {
        LOCATION,
        DATA,
        NONE
    }

    /**
     * These views are injected by ButterKnife. Some binders null-check them first, while others
     * use them directly, such as vBonusTicket, cardReminders, sessionCheckout and rvReminderList,
     * so the dashboard_act layout must contain those.
     */
    @BindView
    SwipeRefreshLayout swipeToRefresh;
    @BindView
    NestedScrollView mDashboardContent;
    /**
     * This label doubles as the slider toggle. Its enabled flag means ranges exist, and its
     * activated flag means the seek bar is expanded. Its tag holds the Boolean hasLocation that
     * selectRange reads back.
     */
    @BindView
    TextView rangeSlider;
    /**
     * The progress indexes the ActivityRange list stored in this view's tag, and the maximum is
     * the list size minus one.
     */
    @BindView
    SeekBar seekActivityRange;
    @BindView
    TextView availableStoresCount;
    @BindView
    TextView availableParksCount;
    @BindView
    TextView availablePointsCount;
    @BindView
    TextView newEventsCount;
    @BindView
    TextView endingSoonCount;
    @BindView
    TextView availableForEntryCount;
    @BindView
    TextView eventsLabel;
    @BindView
    TextView newMessagesCount;
    @BindView
    TextView allMessageCount;
    @BindView
    RecyclerView rvFeaturedEventList;
    @BindView
    RecyclerView rvReminderList;
    @BindView
    RecyclerView rvNearbyStores;
    /**
     * It is shown and hidden together with the featured events card in bindFeaturedEvents.
     */
    @BindView
    View spacerBwFeaturedAndReminders;
    @BindView
    View cardReminders;
    @BindView
    View cardFeaturedEvents;
    @BindView
    View checkinButton;
    @BindView
    View seeAllActivities;
    @BindView
    View sessionCheckout;
    @BindView
    View vBonusTicket;
    @BindView
    View rangeSliderTopLine;
    @BindView
    TextView tvBonusTicketDescription;
    @BindView
    TextView tvBonusTicketStatusLabel;
    @BindView
    ImageView ivBonusTicketImage;

    /**
     * Holds the last load-failure snackbar. showLoadFailedSnackbar and setupDrawer check it before
     * building or clearing, and its retry action resets it to null.
     */
    private Snackbar retrySnackbar = null;
    /**
     * Built the first time bindSessionStore or showActiveSession finds store_session_view, then
     * reused for every later bind.
     */
    private SessionViewHolder sessionViewHolder = null;
    /**
     * The three adapters are created once per activity and reused across loads. They are attached
     * to the presenter in onStart and detached in onStop.
     */
    private final NearbyStoresAdapter nearbyStoresAdapter = new NearbyStoresAdapter();
    private final ReminderAdapter reminderAdapter = new ReminderAdapter();
    private final FeaturedEventsAdapter featuredEventsAdapter = new FeaturedEventsAdapter();

    /**
     * Bridges the base class hook to the typed factory. The Parcelable comes from getParameters,
     * which returns the result of parseParameters, so the cast matches.
     */
    @Override
    protected BasePresenter createPresenter(Parcelable parcelable) {
        return createPresenter((DashboardPresenter.Parameters) parcelable);
    }

    @Override
    protected Parcelable getParameters(Intent intent) {
        return parseParameters(intent);
    }

    /**
     * The layout is set before bindViews because binding looks the views up in dashboard_act. The
     * show event is tracked on each creation, including recreation after a configuration change.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dashboard_act);
        bindViews();
        Analytics.track(
                Analytics.Screen.DASHBOARD, Analytics.EventCategory.UI,
                Analytics.Action.SHOW);
    }

    /**
     * Request code 2 with result 2 repeats the check-in click through the presenter, passing
     * checkinButton as the clicked view. Request code 1 with RESULT_OK hides the no-location
     * panel. Any other pair goes to the superclass.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (2 == requestCode
                    && 2 == resultCode) {
            ((DashboardPresenter) getPresenter()).handleViewClick(this, checkinButton);
        } else if (1 == requestCode
                           && Activity.RESULT_OK == resultCode) {
            hideNoLocationView();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * The adapters are attached before the load so item clicks can reach the presenter. The load
     * runs on every start with refresh false and checkAccount true, so coming back to the screen
     * reloads it.
     */
    @Override
    protected void onStart() {
        super.onStart();
        nearbyStoresAdapter.attach((DashboardPresenter) getPresenter());
        reminderAdapter.attach((DashboardPresenter) getPresenter());
        featuredEventsAdapter.attach((DashboardPresenter) getPresenter());
        loadDashboard(false, true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        ((DashboardPresenter) getPresenter()).showStores(this);
    }

    /**
     * When the activity is finishing, setupDrawer first stops the spinner and removes the refresh
     * listener. Detaching the adapters on every stop undoes the attach made in onStart and happens
     * before super.onStop.
     */
    @Override
    protected void onStop() {
        if (isFinishing()) {
            setupDrawer();
        }
        nearbyStoresAdapter.detach();
        reminderAdapter.detach();
        featuredEventsAdapter.detach();
        super.onStop();
    }

    /**
     * Lets the superclass see the result first, then hands it to PermissionUtils together with
     * this activity.
     */
    @Override
    public void onRequestPermissionsResult(
            int requestCode,
            String[] permissions,
            int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionUtils.handleResult(
                this, requestCode, permissions, grantResults);
    }

    /**
     * A swipe tracks a refresh event and reloads with both flags true, which is the same load that
     * onRetry and reloadDashboard start.
     */
    @Override
    public void onRefresh() {
        Analytics.track(
                Analytics.Screen.DASHBOARD, Analytics.EventCategory.UI,
                Analytics.Action.REFRESH);
        loadDashboard(true, true);
    }

    @Override
    public void showStopSessionDialog() {
        // The decline button has no listener, so it only closes the dialog. Accepting tracks
        // StopSession and calls the presenter's unregisterReceiver with this activity.
        new AlertDialog.Builder(this).setTitle(R.string.dual_checkin_vehicle_checkout_dialog_title)
                .setMessage(R.string.dual_checkin_vehicle_checkout_dialog_message)
                .setNegativeButton(R.string.dual_checkin_checkout_dialog_btn_decline, null)
                .setPositiveButton(
                        R.string.dual_checkin_checkout_dialog_btn_accept,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                Analytics.track(
                                        Analytics.Screen.DASHBOARD,
                                        Analytics.EventCategory.UI, Analytics.Action.TAP,
                                        "StopSession");
                                ((DashboardPresenter) DashboardActImpl.this.getPresenter()).unregisterReceiver(
                                        (Context) DashboardActImpl.this);
                            }
                        }).show();
    }

    /**
     * The presenter callbacks below drive the spinner. DATA and LOCATION start it, while showing
     * the dashboard, a load error, or a session being shown or hidden each set it back to NONE.
     */
    @Override
    public void showDataState() {
        setRefreshState(LoadingState.DATA);
    }

    @Override
    public void showDashboard(Dashboard dashboard, boolean locationFound) {
        // Binds the new data first and only then stops the spinner.
        bindDashboard(dashboard, locationFound);
        setRefreshState(LoadingState.NONE);
    }

    @Override
    public void showLoadError() {
        setRefreshState(LoadingState.NONE);
        // Called after the spinner stops, so the retry prompt appears once loading has ended.
        showLoadFailedSnackbar();
    }

    @Override
    public void showSessionStore(SojourningStore store) {
        bindSessionStore(store);
        setRefreshState(LoadingState.NONE);
    }

    @Override
    public void hideSessionStore() {
        hideSessionView();
        setRefreshState(LoadingState.NONE);
    }

    @Override
    public void onStoreSelected(NearbyStoreEvent event) {
        ((DashboardPresenter) getPresenter()).openNearbyStore(this, event.store, null);
    }

    @Override
    public void onFeaturedEventClicked(FeaturedEvent event) {
        ((DashboardPresenter) getPresenter()).openFeaturedEvent(this, event);
    }

    @Override
    public void onReminderClicked(Reminder reminder) {
        ((DashboardPresenter) getPresenter()).openReminder(this, reminder);
    }

    @Override
    public void showNoPermission() {
        navigateTo(PermissionIssue.NO_PERMISSION);
    }

    @Override
    public void showServiceOff() {
        navigateTo(PermissionIssue.OFF_SERVICE);
    }

    @Override
    public void showLocationSearch() {
        setRefreshState(LoadingState.LOCATION);
    }

    @Override
    public void reloadDashboard() {
        loadDashboard(true, true);
    }

    /**
     * noloc_view exists only after navigateTo has inflated noloc_stub, so the null check covers
     * the case where no location problem was ever shown.
     */
    @Override
    public void hideNoLocationView() {
        View view = findViewById(R.id.noloc_view);
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    @Override
    public void showPermissionState(boolean permanentlyDenied) {
        navigateTo(permanentlyDenied ? PermissionIssue.NO_PERMISSION_PERMANENT
                       : PermissionIssue.NO_PERMISSION);
    }

    @Override
    public void onEmptyEvent() {
    }

    @Override
    public void onRetry() {
        loadDashboard(true, true);
    }

    protected DashboardPresenter createPresenter(DashboardPresenter.Parameters params) {
        // getComponent comes from ComponentProvider, and its dashboard component builds the
        // presenter from the parsed parameters.
        return getComponent().dashboardComponent().createPresenter(params);
    }

    protected DashboardPresenter.Parameters parseParameters(Intent intent) {
        // Reads the DashboardPresenter.Parameters extra from the launching intent through
        // AppUtils.parseExtra, using this activity as context.
        return (DashboardPresenter.Parameters) AppUtils.parseExtra(this, intent,
                DashboardPresenter.Parameters.class);
    }

    @Override
    protected void bindViews() {
        // Runs before the steps below, which use the bound fields swipeToRefresh and the
        // RecyclerViews without null checks.
        super.bindViews();
        setupToolbar();
        swipeToRefresh.setOnRefreshListener(this);
        // The slider starts hidden and collapsed and stays that way until bindDashboard finds
        // activity ranges.
        setRangeSliderState(false, false);
        setNavItemChecked(FeatureType.DASHBOARD);
    }

    @Override
    public void onSessionStateChanged(SessionModule.SessionStatus status) {
        // The position of default among the cases does not affect matching. Statuses other than
        // STOPPED and STARTED_VEHICLE leave the checkout button as it is.
        switch (status) {
            case STOPPED:
                sessionCheckout.setVisibility(View.GONE);
                // Passing null rebinds the session holder with no store, after the checkout button
                // has been hidden.
                showActiveSession(null);

                break;
            default:
                break;
            case STARTED_VEHICLE:
                sessionCheckout.setVisibility(View.VISIBLE);
                // A new listener is set each time the vehicle session starts, and it replaces any
                // earlier one.
                sessionCheckout.setOnClickListener(
                        new View.OnClickListener() {
                            public void onClick(View view) {
                                DashboardActImpl.this.showStopSessionDialog();
                            }
                        });

                break;
        }
        // The reminder card's visibility depends on sessionCheckout, so it is recomputed after
        // every status change.
        updateReminderCardVisibility();
    }

    @OnClick
    void onGlobalCheckin(View view) {
        // Passes the tapped view to handleViewClick. onActivityResult reaches the same presenter
        // call with checkinButton.
        Analytics.track(
                Analytics.Screen.DASHBOARD, Analytics.EventCategory.UI,
                Analytics.Action.TAP, "Checkin");
        ((DashboardPresenter) getPresenter()).handleViewClick(this, view);
    }

    @OnClick
    void onChangeSliderVisibility() {
        // Flips only the expansion and keeps the enabled flag. Repeated taps on the label
        // therefore alternate between showing and hiding the seek bar.
        setRangeSliderState(rangeSlider.isEnabled(), !rangeSlider.isActivated());
    }

    @OnClick
    void onSeeAllBtnClicked(View btn) {
        // Dispatches by button id, and any id other than the three see-all buttons is ignored.
        switch (btn.getId()) {
            case R.id.btn_see_all_activities:
                ((DashboardPresenter) getPresenter()).showAllActivities(this);
                break;
            case R.id.btn_see_all_events:
                ((DashboardPresenter) getPresenter()).showAllEvents(this);
                break;
            case R.id.btn_see_all_messages:
                ((DashboardPresenter) getPresenter()).showAllMessages(this);
                break;
        }
    }

    private void setRefreshState(LoadingState state) {
        // The guard covers calls before views are bound. The Integer array from refreshColors is
        // turned into the primitive array that setColorSchemeResources takes.
        if (swipeToRefresh != null) {
            swipeToRefresh.setColorSchemeResources(
                    ColorUtils.toPrimitiveArray(refreshColors.get(state)));
            swipeToRefresh.setRefreshing(state != LoadingState.NONE);
        }
    }

    private void setupDrawer() {
        // Stops the spinner and removes this activity as the refresh listener. When a retry
        // snackbar is held and its e() check passes, d() is called on it and the reference is
        // dropped.
        setRefreshState(LoadingState.NONE);
        swipeToRefresh.setOnRefreshListener(null);
        if (retrySnackbar != null && retrySnackbar.e()) {
            retrySnackbar.d();
            retrySnackbar = null;
        }
    }

    private void setupToolbar() {
        // The nearby-store and reminder lists stack vertically, while the featured events list
        // runs horizontally. Each list has nested scrolling disabled and a frozen layout, and gets
        // its adapter last.
        if (rvNearbyStores != null) {
            rvNearbyStores.setLayoutManager(
                    new LinearLayoutManager(this,
                            LinearLayoutManager.VERTICAL,
                            false));
            rvNearbyStores.setNestedScrollingEnabled(false);
            rvNearbyStores.setLayoutFrozen(true);
            rvNearbyStores.setAdapter(nearbyStoresAdapter);
        }
        // setup reminders
        rvReminderList.setLayoutManager(new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL,
                false));
        rvReminderList.setNestedScrollingEnabled(false);
        rvReminderList.setLayoutFrozen(true);
        rvReminderList.setAdapter(reminderAdapter);
        // setup featured events
        if (rvFeaturedEventList != null) {
            rvFeaturedEventList.setLayoutManager(
                    new LinearLayoutManager(this,
                            LinearLayoutManager.HORIZONTAL,
                            false));
            rvFeaturedEventList.setNestedScrollingEnabled(false);
            rvFeaturedEventList.setLayoutFrozen(true);
            rvFeaturedEventList.setAdapter(featuredEventsAdapter);
        }
        new ba().a(rvFeaturedEventList);
    }

    private void loadDashboard(boolean refresh, boolean checkAccount) {
        // Skips the load while no presenter exists. Otherwise it hands both flags to
        // showSessionStop together with this activity.
        DashboardPresenter presenter = (DashboardPresenter) getPresenter();
        if (presenter != null) {
            presenter.showSessionStop(this, refresh, checkAccount);
        }
    }

    private void bindDashboard(Dashboard dashboard, boolean locationAvailable) {
        // getActivityRanges, getNearbyStores and getFeaturedEvents are dereferenced without
        // checks, so the Dashboard must return non-null collections. An empty range list or a
        // missing label hides the slider.
        if (dashboard.getActivityRanges().isEmpty() || rangeSlider == null) {
            setRangeSliderState(false, false);
        } else {
            bindRangeSlider(dashboard.getActivityRanges(), locationAvailable);
            // Keeps the current expansion, so a reload does not collapse a slider the user had
            // opened.
            setRangeSliderState(true, rangeSlider.isActivated());
        }
        if (dashboard.getEventsOverview() != null) {
            bindEventsOverview(dashboard.getEventsOverview());
        }
        // When the list is empty the adapter is not touched, so it keeps any stores from an
        // earlier load.
        if (!dashboard.getNearbyStores().isEmpty()) {
            bindNearbyStores(dashboard.getBaseUrl(), dashboard.getNearbyStores(), locationAvailable);
        }
        if (dashboard.getStoreMessagesOverview() != null) {
            bindMessagesOverview(dashboard.getStoreMessagesOverview());
        }
        // Featured events and reminders are bound on every load, even when empty, so their cards
        // can be hidden.
        bindFeaturedEvents(dashboard.getBaseUrl(), dashboard.getFeaturedEvents());
        bindReminders(dashboard.getBaseUrl(), dashboard.getBonusTickets(), dashboard.getReminders());
    }

    private void setRangeSliderState(boolean enabled, boolean expanded) {
        // The label is visible only when enabled, and its arrow points up when expanded and down
        // otherwise.
        if (rangeSlider != null) {
            rangeSlider.setEnabled(enabled);
            rangeSlider.setActivated(expanded);
            rangeSlider.setVisibility(enabled ? View.VISIBLE : View.GONE);
            rangeSlider.setCompoundDrawablesWithIntrinsicBounds(
                    expanded ? R.drawable.ic_range_slide_up : R.drawable.ic_range_slide_down, 0, 0, 0);
        }
        if (seekActivityRange != null) {
            // The seek bar is visible whenever it is expanded. Listeners are installed only when
            // it is both expanded and enabled; otherwise the change listener is removed so
            // progress changes stop rebinding the counts.
            seekActivityRange.setVisibility(expanded ? View.VISIBLE : View.GONE);
            if (expanded && enabled) {
                seekActivityRange.setOnTouchListener(
                        new View.OnTouchListener() {
                            // Snaps a tap release to a step index. Events other than ACTION_UP
                            // return false, so SeekBar still handles presses and drags on its own.
                            public boolean onTouch(View view, MotionEvent event) {
                                if (event.getAction() == MotionEvent.ACTION_UP) {
                                    ViewGroup root = (ViewGroup) ButterKnife.findById(
                                            DashboardActImpl.this, android.R.id.content);
                                    Rect availableSlots = new Rect();
                                    seekActivityRange.getDrawingRect(availableSlots);
                                    root.offsetDescendantRectToMyCoords(seekActivityRange,
                                            availableSlots);
                                    // One step is the view's drawn width divided by the maximum.
                                    // For example, a width of 400 with a maximum of 4 gives a
                                    // stepSize of 100, and a release at x 250 rounds to index 3.
                                    float stepSize = availableSlots.width()
                                                             / (float) seekActivityRange.getMax();
                                    float x = event.getX();
                                    int buckedIndex = Math.round(x / stepSize);
                                    // Rounding alone can land back on the current step. When it
                                    // does, and the touch lies more than a fifth of a step away,
                                    // the index moves one step toward the touch. With stepSize 100
                                    // and progress 1, x 130 gives a diff of 30 and a ratio of 0.3,
                                    // so the index becomes 2. At x 115 the ratio is 0.15, so the
                                    // index stays 1.
                                    if (buckedIndex == seekActivityRange.getProgress()) {
                                        float diff = x - buckedIndex * stepSize;
                                        if (Math.abs(diff) / stepSize > 0.2F) {
                                            buckedIndex = (diff > 0.0F) ? buckedIndex + 1
                                                                  : buckedIndex - 1;
                                        }
                                    }
                                    // clamp value to available range
                                    buckedIndex = Math.max(0, Math.min(buckedIndex,
                                            seekActivityRange.getMax()));
                                    // setProgress reports fromUser as false, so the change
                                    // listener calls selectRange for this snap without tracking
                                    // analytics.
                                    seekActivityRange.setProgress(buckedIndex);
                                    // Returning true consumes the release, so SeekBar's own
                                    // handling of ACTION_UP does not run.
                                    return true;
                                }

                                return false;
                            }
                        });
                seekActivityRange.setOnSeekBarChangeListener(
                        new SeekBar.OnSeekBarChangeListener() {
                            // Each progress change, whether from a drag or from setProgress,
                            // rebinds the label and counts for that index.
                            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                                DashboardActImpl.this.selectRange(progress, fromUser);
                            }

                            public void onStartTrackingTouch(SeekBar seekBar) {
                            }

                            public void onStopTrackingTouch(SeekBar seekBar) {
                            }
                        });
            } else {
                seekActivityRange.setOnSeekBarChangeListener(null);
            }
        }
    }

    private void bindRangeSlider(Collection<ActivityRange> ranges, boolean hasLocation) {
        // Does nothing unless the seek bar, the label and the top line are all bound.
        if (seekActivityRange != null && rangeSlider != null && rangeSliderTopLine != null) {
            boolean nonEmpty = ranges != null && !ranges.isEmpty();
            // The maximum is the last index. Three ranges give a maximum of 2, so progress 0 to 2
            // maps one to one onto the list, and an empty or null list gives a maximum of 0.
            seekActivityRange.setMax(nonEmpty ? ranges.size() - 1 : 0);
            // The tags carry the data that selectRange reads later, from both the change listener
            // and the call below.
            seekActivityRange.setTag(ranges);
            seekActivityRange.setProgress(0);
            rangeSlider.setTag(hasLocation);
            // hide the top separator when there are no ranges
            rangeSliderTopLine.setVisibility(nonEmpty ? View.VISIBLE : View.INVISIBLE);
            // Selecting index 0 explicitly binds the label and counts even when the progress was
            // already 0 and setProgress reported no change.
            selectRange(0, false);
        }
    }

    private void selectRange(int rangeIndex, boolean userTriggered) {
        if (seekActivityRange == null || rangeSlider == null) {
            return;
        }
        Object obj = seekActivityRange.getTag();
        // Returns without binding when the tag is not a List, such as before bindRangeSlider has
        // run or when it was given a collection that is not a List.
        if (!(obj instanceof List)) {
            return;
        }
        List<ActivityRange> ranges = (List<ActivityRange>) obj;
        obj = rangeSlider.getTag();
        // A missing tag, or one that is not a Boolean, counts as having no location.
        boolean hasLocation = obj instanceof Boolean && (boolean) obj;
        // An index at or past the list size leaves the label and the counts unchanged.
        if (rangeIndex < ranges.size()) {
            ActivityRange selected = ranges.get(rangeIndex);
            // Only changes made by the user are tracked, using the selected range as the label.
            if (userTriggered) {
                Analytics.track(
                        Analytics.Screen.DASHBOARD, Analytics.EventCategory.UI,
                        Analytics.Action.TAP, "Range",
                        selected.getRange(), false);
            }
            rangeSlider.setText(getString(R.string.dashboard_activities_overview_range_label,
                    selected.getRange()));
            bindActivityOverview(selected.getActivityOverview(), hasLocation);
        }
    }

    private void bindActivityOverview(ActivityOverview overview, boolean hasLocation) {
        // With a location, the three counts come from the overview. Without one, each count shows
        // the unknown-count string instead, and the overview is not read.
        if (hasLocation) {
            if (availablePointsCount != null) {
                availablePointsCount.setText(String.valueOf(overview.getAvailablePointsCount()));
            }
            if (availableStoresCount != null) {
                availableStoresCount.setText(String.valueOf(overview.getAvailableStoresCount()));
            }
            if (availableParksCount != null) {
                availableParksCount.setText(String.valueOf(overview.getAvailableParksCount()));
            }
        } else {
            String unknownLabel = getString(R.string.dashboard_act_unknown_count);
            if (availablePointsCount != null) {
                availablePointsCount.setText(unknownLabel);
            }
            if (availableStoresCount != null) {
                availableStoresCount.setText(unknownLabel);
            }
            if (availableParksCount != null) {
                availableParksCount.setText(unknownLabel);
            }
        }
    }

    private void bindEventsOverview(EventsOverview overview) {
        if (newEventsCount != null) {
            newEventsCount.setText(String.valueOf(overview.getNewEventsCount()));
        }
        if (availableForEntryCount != null) {
            availableForEntryCount.setText(String.valueOf(overview.getAvailableEntriesCount()));
        }
        if (endingSoonCount != null) {
            endingSoonCount.setText(String.valueOf(overview.getEndingSoonCount()));
        }
        if (eventsLabel != null) {
            // Reads the first compound drawable, so eventsLabel must have one. Its level is 1 when
            // there are new events and 0 otherwise.
            eventsLabel.getCompoundDrawables()[0].setLevel(overview.getHasNewEvents() ? 1 : 0);
        }
    }

    private void bindMessagesOverview(StoreMessagesOverview messagesOverview) {
        // Both counters are written as plain decimal strings of the overview's counts.
        allMessageCount.setText(String.valueOf(messagesOverview.getAllMessageCount()));
        newMessagesCount.setText(String.valueOf(messagesOverview.getNewMessagesCount()));
    }

    private void bindNearbyStores(
            String baseUrl,
            List<NearbyStore> nearbyStores,
            boolean hasLocation) {
        // Stores reach the adapter together with the base URL only when the location is known.
        // Otherwise the adapter keeps whatever items it already had.
        if (hasLocation) {
            nearbyStoresAdapter.setItems(baseUrl, nearbyStores);
        } else {
            getString(R.string.dashboard_act_unknown_count);
        }
    }

    private void navigateTo(PermissionIssue issue) {
        ViewStub stub = (ViewStub) ButterKnife.findById(this, R.id.noloc_stub);
        if (stub != null) {
            // Making the stub visible inflates it and replaces it in the layout. Later lookups of
            // noloc_stub therefore return null, and the inflated panel is found through noloc_view
            // instead.
            stub.setVisibility(View.VISIBLE);
        }
        View view = findViewById(R.id.noloc_view);
        view.setVisibility(View.VISIBLE);
        TextView title = (TextView) ButterKnife.findById(view, R.id.tv_no_loc_title);
        TextView message = (TextView) ButterKnife.findById(view, R.id.tv_no_loc_body);
        Button button = (Button) ButterKnife.findById(view, R.id.btn_noloc_action);
        // Each case tracks a denial event, fills the title, body and button text, and sets the
        // button's presenter action. Every case ends in return, so at most one setup runs.
        switch (issue) {
            case NO_PERMISSION:
                Analytics.track(
                        Analytics.Screen.DASHBOARD,
                        Analytics.EventCategory.PERMISSION, Analytics.Action.DENY,
                        "Permission", "Location", true);
                title.setText(R.string.dashboard_no_location_permission_title);
                message.setText(R.string.dashboard_no_location_permission_body);
                button.setText(R.string.dashboard_no_location_permission_action);
                button.setOnClickListener(
                        new View.OnClickListener() {
                            public void onClick(View clicked) {
                                Analytics.track(
                                        Analytics.Screen.DASHBOARD,
                                        Analytics.EventCategory.PERMISSION,
                                        Analytics.Action.TAP, "Permission", "Location", true);
                                ((DashboardPresenter) DashboardActImpl.this.getPresenter())
                                        .requestLocationPermission(DashboardActImpl.this);
                            }
                        });

                return;
            case NO_PERMISSION_PERMANENT:
                Analytics.track(
                        Analytics.Screen.DASHBOARD,
                        Analytics.EventCategory.PERMISSION, Analytics.Action.DENY,
                        "PermanentlyDenied", "Location", true);
                title.setText(R.string.dashboard_no_location_permission_title);
                message.setText(R.string.dashboard_no_location_permission_body);
                button.setText(R.string.dashboard_perm_no_location_permission_action);
                button.setOnClickListener(
                        new View.OnClickListener() {
                            public void onClick(View clicked) {
                                Analytics.track(
                                        Analytics.Screen.DASHBOARD,
                                        Analytics.EventCategory.PERMISSION,
                                        Analytics.Action.TAP, "PermissionSettings",
                                        "Location", true);
                                ((DashboardPresenter) DashboardActImpl.this.getPresenter()).registerReceiver(
                                        (Context) DashboardActImpl.this);
                            }
                        });

                return;
            case OFF_SERVICE:
                Analytics.track(
                        Analytics.Screen.DASHBOARD,
                        Analytics.EventCategory.APP, Analytics.Action.DENY, "Services",
                        "Location", true);
                title.setText(R.string.dashboard_no_location_service_title);
                message.setText(R.string.dashboard_no_location_service_body);
                button.setText(R.string.dashboard_no_location_service_action);
                button.setOnClickListener(
                        new View.OnClickListener() {
                            public void onClick(View clicked) {
                                Analytics.track(
                                        Analytics.Screen.DASHBOARD,
                                        Analytics.EventCategory.APP, Analytics.Action.TAP,
                                        "ServicesSettings", "Location", true);
                                ((DashboardPresenter) DashboardActImpl.this.getPresenter()).showEvents(
                                        DashboardActImpl.this);
                            }
                        });

                return;
        }
    }

    private void bindSessionStore(SojourningStore session) {
        View view;
        ViewStub stub = (ViewStub) findViewById(R.id.store_session_stub);
        // Uses the same stub pattern as navigateTo: the first call inflates store_session_stub,
        // and later calls find only store_session_view.
        if (stub != null) {
            stub.setVisibility(View.VISIBLE);
        }
        if ((view = findViewById(R.id.store_session_view)) != null) {
            view.setVisibility(View.VISIBLE);
            // Active sessions go through showActiveSession, which binds with false. Inactive ones
            // are bound here with true, reusing the single holder.
            if (session.isActive()) {
                showActiveSession(session);
            } else {
                if (sessionViewHolder == null) {
                    sessionViewHolder = new SessionViewHolder(view);
                }
                sessionViewHolder.bind(this, (DashboardPresenter) getPresenter(), true, session);
            }
        }
    }

    private void hideSessionView() {
        // Hides both the stub, for the case where it was never inflated, and the inflated view, so
        // either state ends up gone.
        ViewStub stub = (ViewStub) findViewById(R.id.store_session_stub);
        if (stub != null) {
            stub.setVisibility(View.GONE);
        }
        View view = findViewById(R.id.store_session_view);
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    private void showActiveSession(SojourningStore session) {
        // session may be null, which happens when onSessionStateChanged reports STOPPED. Nothing
        // is bound until store_session_view has been inflated.
        View sessionView = findViewById(R.id.store_session_view);
        if (sessionView != null) {
            if (sessionViewHolder == null) {
                sessionViewHolder = new SessionViewHolder(sessionView);
            }
            sessionViewHolder.bind(this, (DashboardPresenter) getPresenter(), false, session);
        }
    }

    private void showLoadFailedSnackbar() {
        // A held snackbar whose e() check passes gets d() called on it before a new one replaces
        // the reference.
        if (retrySnackbar != null && retrySnackbar.e()) {
            retrySnackbar.d();
        }
        retrySnackbar = Snackbar.make(mDashboardContent,
                R.string.default_load_failed_label,
                -2);
        retrySnackbar.setAction(
                R.string.btn_retry, new View.OnClickListener() {
                    public void onClick(View view) {
                        // Clearing the field before retrying means the next error builds a new
                        // snackbar without calling into this one.
                        retrySnackbar = null;
                        DashboardActImpl.this.onRetry();
                    }
                });
        // The NoNetwork show event is tracked after c() has been called on the new snackbar.
        retrySnackbar.c();
        Analytics.track(
                Analytics.Screen.DASHBOARD,
                Analytics.EventCategory.UI, Analytics.Action.SHOW, "NoNetwork");
    }

    private void updateReminderCardVisibility() {
        // The card is hidden only when all three parts are absent. For example, no reminders with
        // a visible bonus ticket keeps the card, while no reminders, a hidden ticket and a hidden
        // checkout button remove it.
        boolean gone = reminderAdapter.isEmpty()
                               && vBonusTicket.getVisibility() != View.VISIBLE
                               && sessionCheckout.getVisibility() != View.VISIBLE;
        cardReminders.setVisibility(gone ? View.GONE : View.VISIBLE);
    }

    private void bindFeaturedEvents(String baseUrl, Collection<FeaturedEvent> featuredEvents) {
        // The spacer follows the card, so no gap remains when there are no featured events. An
        // empty list leaves the adapter's old items in place.
        if (featuredEvents.isEmpty()) {
            if (cardFeaturedEvents != null) {
                cardFeaturedEvents.setVisibility(View.GONE);
            }
            spacerBwFeaturedAndReminders.setVisibility(View.GONE);
        } else {
            if (cardFeaturedEvents != null) {
                cardFeaturedEvents.setVisibility(View.VISIBLE);
            }
            spacerBwFeaturedAndReminders.setVisibility(View.VISIBLE);
            featuredEventsAdapter.setItems(baseUrl, featuredEvents);
        }
    }

    private void bindReminders(
            String baseUrl, BonusTickets_ bonusTickets,
            Collection<Reminder> reminders) {
        // Reminders are always passed to the adapter, even when empty, because
        // updateReminderCardVisibility checks the adapter's isEmpty.
        reminderAdapter.setItems(baseUrl, reminders);
        // The bonus ticket shows only when there is one and its next batch timestamp is positive.
        // A value of 0 or below hides it, and the switch below is skipped.
        boolean show = bonusTickets != null && bonusTickets.getNextBatchTimestamp() > 0L;
        vBonusTicket.setVisibility(show ? View.VISIBLE : View.GONE);
        if (show) {
            // AVAILABLE and UNAVAILABLE open promotions, while USED and ISSUED open the ticket
            // details. Only AVAILABLE marks the view activated. Any other availability leaves the
            // texts and image from the previous bind.
            switch (bonusTickets.getAvailability()) {
                case AVAILABLE:
                    tvBonusTicketDescription.setText(R.string.dashboard_reminder_bonus_ticket_available_description);
                    tvBonusTicketStatusLabel.setText(R.string.dashboard_reminder_bonus_ticket_available_label);
                    ivBonusTicketImage.setImageResource(R.drawable.ic_dashboard_reminder_bonus_ticket);
                    ivBonusTicketImage.setAlpha(1.0F);
                    vBonusTicket.setActivated(true);
                    vBonusTicket.setOnClickListener(
                            new View.OnClickListener() {
                                public void onClick(View view) {
                                    Analytics.track(
                                            Analytics.Screen.DASHBOARD,
                                            Analytics.EventCategory.UI,
                                            Analytics.Action.TAP, "2xTickets");
                                    ((DashboardPresenter) DashboardActImpl.this.getPresenter()).showPromotions(
                                            (Activity) DashboardActImpl.this);
                                }
                            });
                    break;
                case UNAVAILABLE:
                    tvBonusTicketDescription.setText(R.string.dashboard_reminder_bonus_ticket_unavailable_description);
                    // The label embeds the next batch time formatted by DateFormatter.
                    tvBonusTicketStatusLabel.setText(this.getString(
                            R.string.dashboard_reminder_bonus_ticket_unavailable_label,
                            DateFormatter.formatDate(bonusTickets.getNextBatchTimestamp())));
                    ivBonusTicketImage.setImageResource(R.drawable.ic_dashboard_reminder_bonus_ticket);
                    ivBonusTicketImage.setAlpha(1.0F);
                    vBonusTicket.setActivated(false);
                    vBonusTicket.setOnClickListener(
                            new View.OnClickListener() {
                                public void onClick(View view) {
                                    Analytics.track(
                                            Analytics.Screen.DASHBOARD,
                                            Analytics.EventCategory.UI,
                                            Analytics.Action.TAP, "2xTickets");
                                    ((DashboardPresenter) DashboardActImpl.this.getPresenter()).showPromotions(
                                            (Activity) DashboardActImpl.this);
                                }
                            });
                    break;
                case USED:
                    tvBonusTicketDescription.setText(R.string.dashboard_reminder_bonus_ticket_used_description);
                    tvBonusTicketStatusLabel.setText(R.string.dashboard_reminder_bonus_ticket_used_label);
                    u.a(this)
                            .a(AppUtils.resolveUrl(baseUrl, bonusTickets.getImageUrl()))
                            .a()
                            .d()
                            .a(ivBonusTicketImage);
                    // A used ticket loads its own image from the resolved URL and is dimmed to
                    // half opacity.
                    ivBonusTicketImage.setAlpha(0.5F);
                    vBonusTicket.setActivated(false);
                    vBonusTicket.setOnClickListener(null);
                    vBonusTicket.setOnClickListener(
                            new View.OnClickListener() {
                                public void onClick(View view) {
                                    Analytics.track(
                                            Analytics.Screen.DASHBOARD,
                                            Analytics.EventCategory.UI,
                                            Analytics.Action.TAP, "2xTickets");
                                    ((DashboardPresenter) DashboardActImpl.this.getPresenter())
                                            .showBonusTicketDetails(DashboardActImpl.this);
                                }
                            });
                    break;
                case ISSUED:
                    tvBonusTicketDescription.setText(this.getString(
                            R.string.dashboard_reminder_bonus_ticket_issued_description,
                            bonusTickets.getTitle()));
                    // The difference is treated as seconds and divided by 86400 seconds per day,
                    // truncating toward zero. For example, 200000 seconds left gives 2 days, and
                    // 50000 seconds left gives 0.
                    int daysLeft = (int) Math.floor((bonusTickets.getValidUntilTimestamp()
                                                             - ServerTime.now())
                                                                    / TimeUnit.DAYS.toSeconds(1L));
                    // Zero or negative days show the expires-today text; otherwise the day count
                    // is inserted into the expires-later text.
                    String expiresLaterText = (daysLeft <= 0) ? this.getString(
                                    R.string.dashboard_reminder_bonus_ticket_issued_expires_today)
                                    : this.getString(
                                            R.string.dashboard_reminder_bonus_ticket_issued_expires_later,
                                            daysLeft);
                    tvBonusTicketStatusLabel.setText(this.getString(
                            R.string.dashboard_reminder_bonus_ticket_issued_label,
                            expiresLaterText));
                    u.a(this)
                            .a(AppUtils.resolveUrl(baseUrl, bonusTickets.getImageUrl()))
                            .a()
                            .d()
                            .a(ivBonusTicketImage);
                    ivBonusTicketImage.setAlpha(1.0F);
                    vBonusTicket.setActivated(false);
                    vBonusTicket.setOnClickListener(
                            new View.OnClickListener() {
                                public void onClick(View view) {
                                    Analytics.track(
                                            Analytics.Screen.DASHBOARD,
                                            Analytics.EventCategory.UI,
                                            Analytics.Action.TAP, "2xTickets");
                                    ((DashboardPresenter) DashboardActImpl.this.getPresenter())
                                            .showBonusTicketDetails(DashboardActImpl.this);
                                }
                            });
                    break;
                default:
                    break;
            }
        }
        // Runs after vBonusTicket's visibility has been set above, because the reminder card's
        // visibility depends on it.
        updateReminderCardVisibility();
    }
}
