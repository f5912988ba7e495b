/*
 * Shows the user's owned bonus tickets in a pull-to-refresh list with a total count and an options
 * menu, acting as the view for a BonusTicketsOwnedPresenter. The presenter is built through the
 * host activity's component. onStart hands it to the adapter and asks it to refresh, and it
 * answers through showLoading, showTickets, showError and showNetworkError. Those callbacks set
 * the hasTickets flag, which onPrepareOptionsMenu reads to enable or show the limit-list item.
 * Views are bound in onCreateView and unbound in onDestroyView, and loading is cancelled in
 * onStop.
 */
package ht.spotlig.rcheck.internal.impl.ui.sub.tickets.owned;

import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import ht.spotlig.lib.mvp.presenter.BasePresenter;
import ht.spotlig.lib.util.NetworkUtils;
import ht.spotlig.rakutenchk.R;
import ht.spotlig.rcheck.api.model.BonusTicket;
import ht.spotlig.rcheck.api.model.BonusTicketsOwned;
import ht.spotlig.rcheck.internal.AppUtils;
import ht.spotlig.rcheck.internal.base.ComponentProvider;
import ht.spotlig.rcheck.internal.base.PresenterFragment;
import ht.spotlig.rcheck.internal.di.AppComponent;
import ht.spotlig.rcheck.internal.mvp.contract.ActivityCallback;
import ht.spotlig.rcheck.internal.mvp.contract.BonusTicketsOwnedView;
import ht.spotlig.rcheck.internal.mvp.presenter.BonusTicketsOwnedPresenter;
import ht.spotlig.rcheck.monitoring.Analytics;
import ht.spotlig.rcheck.sub.SubFragment;
import ht.spotlig.rcheck.widget.ComponentDividerDecoration;
import ht.spotlig.rcheck.widget.NpaLinearLayoutManager;

import java.util.List;

public abstract class BonusTicketsOwnedFragmentImpl extends PresenterFragment
        implements SwipeRefreshLayout.OnRefreshListener, ComponentProvider,
        BonusTicketsOwnedView, Analytics.Trackable, SubFragment {

    /**
     * Set in onCreateView and null before it, which is why onDestroyView checks it.
     */
    Unbinder unbinder;

    @BindView(R.id.swipe_to_refresh) SwipeRefreshLayout mSwipeToRefresh;
    @BindView(R.id.tickets_count_layout) View mTicketCountLayout;
    @BindView(R.id.tv_tickets_total_count) TextView mTvTicketTotalCount;
    @BindView(R.id.tickets_components) RecyclerView mTicketsComponents;

    /**
     * Created once with the fragment, so the same adapter is attached to every view the fragment
     * creates; its presenter is set in onStart and it is released in onDestroyView.
     */
    private final BonusTicketsOwnedAdapter ticketsAdapter = new BonusTicketsOwnedAdapter();

    /**
     * Whether the limit-list menu item should be usable. It starts true and is cleared when a load
     * yields no tickets, fails, or hits a network error with an empty adapter.
     */
    private boolean hasTickets = true;

    @Override
    protected BasePresenter createPresenter(Parcelable parameters) {
        // The cast holds because createParameters here returns
        // BonusTicketsOwnedPresenter.Parameters.
        return buildPresenter((BonusTicketsOwnedPresenter.Parameters) parameters);
    }

    @Override
    protected Parcelable createParameters(Bundle savedInstanceState) {
        return defaultParameters(savedInstanceState);
    }

    @Override
    public void restoreParameters(Parcelable parameters) {
        // Forwards to applyParameters, which does nothing in this class but can be overridden.
        applyParameters((BonusTicketsOwnedPresenter.Parameters) parameters);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tracked in onCreate rather than onStart, so the show event is recorded when the fragment
        // is created, not on each return to the screen.
        Analytics.trackEvent(Analytics.Screen.SUB_TICKETS,
                Analytics.EventCategory.UI, Analytics.EventAction.SHOW);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bonus_tickets_owned_frg, container, false);

        // Binding must come first, because the listener and adapter setup below use the bound
        // fields.
        unbinder = ButterKnife.bind(this, view);

        mSwipeToRefresh.setOnRefreshListener(this);

        mTicketsComponents.setAdapter(ticketsAdapter);

        LinearLayoutManager layoutManager = new NpaLinearLayoutManager(getActivity());
        layoutManager.c(true);
        mTicketsComponents.setLayoutManager(layoutManager);
        // The list is not treated as fixed-size. Nested scrolling starts on, and
        // setNestedScrolling switches it as results arrive.
        mTicketsComponents.setHasFixedSize(false);
        mTicketsComponents.setNestedScrollingEnabled(true);
        final ComponentDividerDecoration itemDecoration =
                new ComponentDividerDecoration(
                        getActivity(), R.drawable.bonus_tickets_list_rv_vertical_divider, true, false);
        mTicketsComponents.addItemDecoration(itemDecoration);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Menu participation is turned on here so that onPrepareOptionsMenu can reflect
        // hasTickets.
        setHasOptionsMenu(true);

        // The adapter receives the presenter before the refresh is requested. The
        // setRefreshing(false) call after refresh contrasts with onRefresh, which passes true.
        ticketsAdapter.setPresenter((BonusTicketsOwnedPresenter) getPresenter());
        ((BonusTicketsOwnedPresenter) getPresenter()).refresh();
        ((BonusTicketsOwnedPresenter) getPresenter()).setRefreshing(false);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Only a host that implements ActivityCallback gets its app bar scrolling turned off;
        // other hosts are left unchanged.
        if (getActivity() instanceof ActivityCallback) {
            ((ActivityCallback) getActivity()).setAppBarScrollEnabled(false);
        }
    }

    @Override
    public void onPause() {
        // The null check covers a pause after the views were unbound. Otherwise the spinner is
        // stopped and its drawing cache and animation are cleared, so it is not left running while
        // the screen is paused.
        if (mSwipeToRefresh != null) {
            mSwipeToRefresh.setRefreshing(false);
            mSwipeToRefresh.destroyDrawingCache();
            mSwipeToRefresh.clearAnimation();
        }

        super.onPause();
    }

    /**
     * Pending loads are cancelled before super.onStop, pairing with the refresh started in
     * onStart.
     */
    @Override
    public void onStop() {
        ((BonusTicketsOwnedPresenter) getPresenter()).cancelLoading();
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        // The adapter is released before unbinding, while mTicketsComponents still refers to the
        // list.
        ticketsAdapter.release();

        // After unbind the view fields are null, which is what onPause's null check allows for.
        if (unbinder != null) {
            unbinder.unbind();
        }

        super.onDestroyView();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.bonus_tickets_owned, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Each handled item calls the presenter with the activity and logs a tap labelled for that
        // item; any other id falls through with no action.
        switch (menuItem.getItemId()) {
            case R.id.action_ticket_explanation:
                ((BonusTicketsOwnedPresenter) getPresenter()).showTicketExplanation(getActivity());
                Analytics.trackEvent(Analytics.Screen.SUB_TICKETS,
                        Analytics.EventCategory.UI, Analytics.EventAction.TAP, "AboutTickets");
                break;
            case R.id.action_ticket_limit_list:
                ((BonusTicketsOwnedPresenter) getPresenter()).loadOwned(getActivity());
                Analytics.trackEvent(Analytics.Screen.SUB_TICKETS,
                        Analytics.EventCategory.UI, Analytics.EventAction.TAP, "Detail");
                break;
            case R.id.action_ticket_lottery_history:
                ((BonusTicketsOwnedPresenter) getPresenter()).showDetails(getActivity());
                Analytics.trackEvent(Analytics.Screen.SUB_TICKETS,
                        Analytics.EventCategory.UI, Analytics.EventAction.TAP, "AboutLottery");
                break;
        }
        // The super result is returned even when one of the items above was handled.
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        MenuItem item = menu.findItem(R.id.action_ticket_limit_list);
        if (item != null) {
            // From Lollipop on, the item stays visible but is disabled when there are no tickets;
            // on older versions it is hidden instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                item.setEnabled(hasTickets);
            } else {
                item.setVisible(hasTickets);
            }
        }
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void showTickets(BonusTicketsOwned owned, List<BonusTicket> tickets) {
        // hasTickets and nested scrolling are first reset to true and turned off again only for an
        // empty list, so an earlier empty or error state does not linger.
        mSwipeToRefresh.setRefreshing(false);
        hasTickets = true;
        setNestedScrolling(true);

        ticketsAdapter.setTickets(owned, tickets);

        // An empty list hides the count row. Otherwise the count string is filled with the list
        // size; for example, 3 tickets give it the number 3.
        if (tickets.isEmpty()) {
            mTicketCountLayout.setVisibility(View.GONE);
            hasTickets = false;
            setNestedScrolling(false);
        } else {
            mTicketCountLayout.setVisibility(View.VISIBLE);
            mTvTicketTotalCount.setText(getActivity().getString(
                    R.string.bonus_tickets_item_owned_count, tickets.size()));
        }

        // Runs after the adapter and the count row have changed, so the list is laid out with its
        // new content.
        AppUtils.refreshListLayout(getActivity(), mTicketsComponents);
    }

    @Override
    public void showError() {
        // Unlike showNetworkError, this always hides the count row and clears hasTickets, whatever
        // the adapter already holds.
        mTicketCountLayout.setVisibility(View.GONE);
        setNestedScrolling(false);
        mSwipeToRefresh.setRefreshing(false);
        ticketsAdapter.setState(BonusTicketsOwnedView.ListState.ERROR);
        hasTickets = false;
    }

    @Override
    public void showNetworkError() {
        mSwipeToRefresh.setRefreshing(false);
        // The adapter moves to its error state in every case; the branches below only decide what
        // else changes.
        ticketsAdapter.setState(BonusTicketsOwnedView.ListState.ERROR);

        // show network error
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            // With no connection only a toast is shown, and the count row, hasTickets and nested
            // scrolling keep their values.
            Toast.makeText(getActivity(), R.string.network_error_title, Toast.LENGTH_SHORT).show();
        } else if (ticketsAdapter.isEmpty()) {
            // The connection is up and the adapter is empty, so the screen is treated as having no
            // tickets. If the adapter already held tickets, they stay shown with their count.
            setNestedScrolling(false);
            mTicketCountLayout.setVisibility(View.GONE);
            hasTickets = false;
        }
    }

    @Override
    public void showLoading() {
        // Shows the spinner and puts the adapter in its loading state; showTickets, showError and
        // showNetworkError each stop the spinner again.
        mSwipeToRefresh.setRefreshing(true);
        ticketsAdapter.setState(BonusTicketsOwnedView.ListState.LOADING);
    }

    @Override
    public AppComponent getComponent() {
        // The host activity must implement ComponentProvider, or this cast throws
        // ClassCastException; buildPresenter depends on it.
        return ((ComponentProvider) getActivity()).getComponent();
    }

    // ------------------------------------------------------------------------
    // Internal
    // ------------------------------------------------------------------------

    protected BonusTicketsOwnedPresenter buildPresenter(BonusTicketsOwnedPresenter.Parameters parameters) {
        // Protected so that subclasses can change how the presenter is made from the parameters.
        return getComponent().bonusTicketsComponent().createOwnedPresenter(parameters);
    }

    protected BonusTicketsOwnedPresenter.Parameters defaultParameters(@SuppressWarnings("unused") Bundle savedInstanceState) {
        // The saved state is ignored, so in this class every new presenter starts from
        // Parameters.create().
        return BonusTicketsOwnedPresenter.Parameters.create();
    }

    @Override
    public void onRefresh() {
        // Each pull gesture is logged, then the presenter is told to refresh with true, where
        // onStart passes false.
        Analytics.trackEvent(Analytics.Screen.SUB_TICKETS,
                Analytics.EventCategory.UI, Analytics.EventAction.REFRESH);
        ((BonusTicketsOwnedPresenter) getPresenter()).setRefreshing(true);
    }

    @Override
    public Analytics.Screen getScreenSection() {
        return Analytics.Screen.SUB_TICKETS;
    }

    private void setNestedScrolling(boolean isScrollingEnabled) {
        // The callbacks turn scrolling off when there is nothing to scroll: after an empty result,
        // after showError, or after a network error with an empty adapter.
        mTicketsComponents.setNestedScrollingEnabled(isScrollingEnabled);
    }

    /**
     * Empty here. restoreParameters calls it, so a subclass can override it to react to restored
     * parameters.
     */
    public void applyParameters(@SuppressWarnings("unused") BonusTicketsOwnedPresenter.Parameters parameters) {

    }
}
