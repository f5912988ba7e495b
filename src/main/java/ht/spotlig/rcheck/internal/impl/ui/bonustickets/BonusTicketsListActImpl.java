/*
 * Shows the user's bonus tickets in a swipe-to-refresh list and turns presenter callbacks into
 * adapter states, refresh-indicator changes and dialogs. onCreate sets the layout, binds the views
 * and wires up the list and toolbar. onStart shows cached tickets, asks the presenter to refresh
 * and gives the adapter the presenter so rows can call back into it. onStop cancels loading and
 * empties the adapter. The adapter and mSwipeToRefresh are the shared state that the view
 * callbacks adjust, and the issue-outcome dialogs clear caches and finish the activity when
 * closed.
 */
package ht.spotlig.rcheck.internal.impl.ui.bonustickets;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import butterknife.BindView;
import butterknife.ButterKnife;

import ht.spotlig.lib.events.EventBus;
import ht.spotlig.rakutenchk.R;
import ht.spotlig.rcheck.api.model.BonusTicketIssueFailure;
import ht.spotlig.rcheck.api.model.BonusTicketIssueSuccess;
import ht.spotlig.rcheck.api.model.BonusTickets;
import ht.spotlig.rcheck.cache.BonusCache;
import ht.spotlig.rcheck.cache.DashboardStorage;
import ht.spotlig.rcheck.cache.SessionCache;
import ht.spotlig.rcheck.dialogs.IssueSuccessDialog;
import ht.spotlig.rcheck.internal.AppUtils;
import ht.spotlig.rcheck.internal.base.BaseActivity;
import ht.spotlig.rcheck.internal.base.ComponentProvider;
import ht.spotlig.rcheck.internal.mvp.contract.BonusTicketsListView;
import ht.spotlig.rcheck.internal.mvp.presenter.BonusTicketsListPresenter;
import ht.spotlig.rcheck.modules.ActivityProvider;
import ht.spotlig.rcheck.monitoring.Analytics;
import ht.spotlig.rcheck.monitoring.Analytics.Action;
import ht.spotlig.rcheck.monitoring.Analytics.EventCategory;
import ht.spotlig.rcheck.monitoring.Analytics.Screen;
import ht.spotlig.rcheck.lib.base.internal.widget.layoutmanager.NpaLinearLayoutManager;

public abstract class BonusTicketsListActImpl
        extends BaseActivity<BonusTicketsListPresenter, BonusTicketsListPresenter.Parameters>
        implements SwipeRefreshLayout.OnRefreshListener, ComponentProvider, BonusTicketsListView {

    /**
     * One adapter for the activity's lifetime: it is attached in setupRecyclerView, gets the
     * presenter in onStart and is emptied in onStop.
     */
    private final BonusTicketsAdapter adapter = new BonusTicketsAdapter();

    @BindView(R.id.bonus_tickets)
    RecyclerView mBonusTickets;

    @BindView(R.id.swipe_to_refresh)
    SwipeRefreshLayout mSwipeToRefresh;

    @Override
    protected BonusTicketsListPresenter.Parameters parseParameters(Intent intent) {
        // The presenter's parameters are read from the launching Intent's extras, typed as
        // BonusTicketsListPresenter.Parameters.
        return AppUtils.parseExtra(this, intent, BonusTicketsListPresenter.Parameters.class);
    }

    @Override
    protected BonusTicketsListPresenter providePresenter(BonusTicketsListPresenter.Parameters parameters) {
        // The presenter comes from the dependency component, which receives the parameters parsed
        // from the Intent.
        return getComponent().getBonusTicketsListComponent().bonusTicketsListPresenter(parameters);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before setupViews, because ButterKnife.bind looks up the list and
        // the swipe layout inside it.
        setContentView(R.layout.bonus_tickets_list_act);

        setupViews();
        Analytics.track(Screen.TICKETS_LIST, EventCategory.UI, Action.SHOW);
    }

    @Override
    protected void onStart() {
        super.onStart();

	    // Cached tickets fill the list first, and setRefreshing(true) then asks the presenter for
	    // fresh data.
	    getPresenter().showCachedTickets();
	    getPresenter().setRefreshing(true);
	    // Rows bound after this call use this presenter for issue and retry clicks.
	    adapter.setPresenter(getPresenter());
    }

    @Override
    protected void onStop() {
        // Pending loads are cancelled and the rows dropped; when the activity starts again,
        // onStart shows the cache and restarts the refresh.
        getPresenter().cancelLoading();
        adapter.clear();

        super.onStop();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.bonus_tickets_list, menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The explanation menu item calls presenter.loadTickets with this activity and consumes
        // the event by returning true.
        if (item.getItemId() == R.id.action_ticket_explanation) {
            getPresenter().loadTickets(this);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void showTickets(BonusTickets tickets) {
        adapter.setTickets(tickets);
        // Received tickets end the spinner; the adapter decides how to render them.
        setRefreshing(false);
    }

    @Override
    public void showLoading() {
        setRefreshing(true);
        adapter.setState(LoadState.LOADING);
    }

    @Override
    public void showIssueSuccess(BonusTicketIssueSuccess success) {
        // Dismissing the success dialog clears the bonus and session caches, invalidates the
        // dashboard storage and closes this list.
        DialogInterface.OnDismissListener onDismissListener = new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                BonusCache.getInstance().clear();
                SessionCache.getInstance().clear();
                DashboardStorage.getInstance().invalidate();
                finish();
            }
        };
        setRefreshing(false);
        // The dialog is shown in the middle placement through ActivityProvider, built from the
        // ticket and image base URL of the success payload.
        ActivityProvider.getInstance().showDialog(
                new IssueSuccessDialog(success.getTicket(), success.getImageBaseUrl(), onDismissListener),
                ActivityProvider.DialogPosition.Placement.MID,
                false
        );
    }

    @Override
    public void showIssueFailure(BonusTicketIssueFailure.FailureReason failureReason) {
        setRefreshing(false);
        // A null reason is handled like a network failure, which asks the presenter to refresh and
        // shows the network dialog; a non-null reason gets a close dialog posted on the EventBus.
        if (failureReason != null) {
            ActivityProvider.DialogConfig config = new ActivityProvider.DialogConfig();
            config.buttonTextRes = R.string.generic_dlg_btn_close;
            // The close button clears the session cache and invalidates the dashboard before
            // finishing; unlike the success path, it leaves the bonus cache alone.
            config.onClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    SessionCache.getInstance().clear();
                    DashboardStorage.getInstance().invalidate();
                    finish();
                }
            };
            switch (failureReason) {
                // USED and ISSUED share the "already issued" title and message.
                case USED:
                case ISSUED:
                    config.titleRes = R.string.bonus_ticket_issue_error_reason_alreadyissued_title;
                    config.messageRes = R.string.bonus_ticket_issue_error_reason_alreadyissued_description;
                    break;
                case UNAVAILABLE:
                    config.titleRes = R.string.bonus_ticket_issue_error_reason_unavailable_title;
                    config.messageRes = R.string.bonus_ticket_issue_error_reason_unavailable_description;
                    break;
                // Any other reason returns without posting a dialog, after the spinner has already
                // been stopped.
                default:
                    return;
            }
            EventBus.post(config);
        } else {
            getPresenter().setRefreshing(true);
            showNetworkError();
        }
    }

    @Override
    public void showNetworkError() {
        // The spinner is stopped, a close dialog is posted on the EventBus, and then
        // presenter.setRefreshing(true) is called.
        setRefreshing(false);
        ActivityProvider.DialogConfig config = new ActivityProvider.DialogConfig();
        config.buttonTextRes = R.string.generic_dlg_btn_close;
        config.titleRes = R.string.network_error_title;
        config.messageRes = R.string.network_error_description;
        EventBus.post(config);
        getPresenter().setRefreshing(true);
    }

    @Override
    public void showError() {
        setRefreshing(false);
        // Any failure puts the adapter in ERROR state, and setState also turns off nested
        // scrolling.
        setState(LoadState.ERROR);
    }

	@Override
	public void showLoadError() {
		setRefreshing(false);
		// Handled the same way as showError: the spinner stops and the adapter shows the ERROR
		// state.
		setState(LoadState.ERROR);
	}

    @Override
    public void showRefreshing() {
        setRefreshing(true);
    }

    @Override
    public void onRefresh() {
        Analytics.track(Screen.TICKETS_LIST, EventCategory.UI, Action.REFRESH);
        // A swipe gesture is tracked and then refreshes with the refreshing flag set to true.
        refreshTickets(true);
    }

    private void setRefreshing(boolean refreshing) {
        // The field is null before ButterKnife.bind in setupViews runs and after the binding's
        // unbind, so the call is skipped in those cases.
        if (mSwipeToRefresh != null) {
            mSwipeToRefresh.setRefreshing(refreshing);
        }
    }

    private void refreshTickets(boolean refreshing) {
        BonusTicketsListPresenter presenter = getPresenter();
        // With no presenter the refresh request is skipped, but the list still switches to
        // LOADING.
        if (presenter != null) {
            presenter.setRefreshing(refreshing);
        }
        setState(LoadState.LOADING);
    }

    /**
     * The adapter state picks which rows show. Nested scrolling is off for LOADING and ERROR; for
     * LOADED it is on only when the adapter has items, so an empty LOADED list has it off. Other
     * states leave it unchanged.
     */
    private void setState(LoadState state) {
        adapter.setState(state);
        switch (state) {
            case LOADING:
            case ERROR:
                mBonusTickets.setNestedScrollingEnabled(false);
                break;
            case LOADED:
                mBonusTickets.setNestedScrollingEnabled(!adapter.isEmpty());
                break;
            default:
                break;
        }
    }
    
    private void setupViews() {
        // Binding comes first, because the steps after it use mBonusTickets and mSwipeToRefresh.
        ButterKnife.bind(this);
        setupRecyclerView();
        setupToolbar();
        mSwipeToRefresh.setOnRefreshListener(this);
    }

    private void setupRecyclerView() {
        NpaLinearLayoutManager layoutManager = new NpaLinearLayoutManager(this);
        // Auto-measure together with setHasFixedSize(false) lets the list's size follow its
        // content.
        layoutManager.setAutoMeasureEnabled(true);
        mBonusTickets.setLayoutManager(layoutManager);
        mBonusTickets.setHasFixedSize(false);
        mBonusTickets.setNestedScrollingEnabled(true);
        mBonusTickets.setAdapter(adapter);
    }

    private void setupToolbar() {
        setSupportActionBar((Toolbar) findViewById(R.id.top_toolbar));
        // getSupportActionBar is used without a null check right after setSupportActionBar; it
        // shows the up arrow and hides the title.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }
}
