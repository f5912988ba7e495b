/*
 * Shows the point-info screen as a fragment that hands loading and navigation to a
 * PointInfoPresenter and draws results into a container of sections. On inflate it binds three
 * views and wires pull-to-refresh and the state view's retry to the presenter. As the presenter
 * calls back through PointInfoView, it switches between loading, error and content states. Content
 * comes from three section factories fixed at construction. Their views are rebuilt on each fresh
 * load but kept when a cached result arrives and the container already holds views. Subclasses can
 * change presenter creation and parameter building, which the restorePresenter and
 * restoreParameters hooks delegate to.
 */
package ht.spotlig.rcheck.internal.impl.ui.sub.pointinfo;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import ht.spotlig.lib.mvp.presenter.BasePresenter;
import ht.spotlig.rakutenchk.R;
import ht.spotlig.rcheck.api.model.Me;
import ht.spotlig.rcheck.internal.base.ComponentProvider;
import ht.spotlig.rcheck.internal.base.PresenterFragment;
import ht.spotlig.rcheck.internal.di.AppComponent;
import ht.spotlig.rcheck.internal.impl.ui.sub.pointinfo.factories.HistorySectionFactory;
import ht.spotlig.rcheck.internal.impl.ui.sub.pointinfo.factories.PartnerSectionFactory;
import ht.spotlig.rcheck.internal.impl.ui.sub.pointinfo.factories.SummarySectionFactory;
import ht.spotlig.rcheck.internal.mvp.contract.ActivityCallback;
import ht.spotlig.rcheck.internal.mvp.contract.PointInfoView;
import ht.spotlig.rcheck.internal.mvp.presenter.PointInfoPresenter;
import ht.spotlig.rcheck.monitoring.Analytics;
import ht.spotlig.rcheck.sub.SubFragment;
import ht.spotlig.rcheck.widget.StateView;

import java.util.ArrayList;
import java.util.List;

public abstract class PointInfoFragmentImpl extends PresenterFragment
        implements
        SwipeRefreshLayout.OnRefreshListener,
        ComponentProvider,
        PointInfoView,
        Analytics.Trackable,
        SubFragment<PointInfoPresenter.Parameters>, StateView.StateRetryCallback {

    /**
     * populateSections appends one view per factory, in list order. The constructor fills the list
     * once, so the sections always stack as summary, partner, history.
     */
    private final List<PointInfoSection.SectionFactory> sections = new ArrayList<>();

    @BindView(R.id.point_info_frg_content)
    ViewGroup mContainer;
    @BindView(R.id.swipe_to_refresh)
    SwipeRefreshLayout mSwipeToRefresh;
    @BindView(android.R.id.empty)
    StateView mStateView;

    /**
     * Null until onCreateView runs. onDestroyView uses it to null the three bound view fields.
     */
    Unbinder unbinder;

    public PointInfoFragmentImpl(){
        sections.add(new SummarySectionFactory());
        sections.add(new PartnerSectionFactory());
        sections.add(new HistorySectionFactory());
    }

    @Override
    protected BasePresenter restorePresenter(Parcelable parameters) {
        // The cast assumes the parcel came from buildParameters; any other Parcelable type throws
        // ClassCastException here.
        return createPresenter((PointInfoPresenter.Parameters) parameters);
    }

    @Override
    protected Parcelable restoreParameters(Bundle savedInstanceState) {
        // Delegates so subclasses override buildParameters rather than this hook.
        return buildParameters(savedInstanceState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tracked in onCreate, so a recreated fragment, for example after rotation, records
        // another show event.
        Analytics.track(Analytics.Screen.SUB_POINT_INFO, Analytics.EventCategory.UI, Analytics.Action.SHOW);
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.sub_point_info_frg, container, false);
        // Binding must come before the listener calls below, which use the bound fields.
        unbinder = ButterKnife.bind(this, view);

        mSwipeToRefresh.setOnRefreshListener(this);
        mStateView.setOnRetryCallback(this);

        return view;
    }


    @Override
    public void onResume() {
        super.onResume();

        // Lets onCreateOptionsMenu add the refresh action while this fragment is resumed.
        setHasOptionsMenu(true);

        // Only hosts that implement ActivityCallback are told to show navigation; other activities
        // are left unchanged.
        if (getActivity() instanceof ActivityCallback) {
            ((ActivityCallback) getActivity()).setNavigationHidden(false);
        }
    }

    @Override
    public void onPause() {
        // The field is null once onDestroyView has unbound it, so the indicator is only reset
        // while a view is still bound.
        if (mSwipeToRefresh != null){
            mSwipeToRefresh.setRefreshing(false);
            mSwipeToRefresh.destroyDrawingCache();
            mSwipeToRefresh.clearAnimation();
        }
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // Null if onCreateView never ran. Unbinding nulls the view fields that later callbacks
        // check.
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroyView();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.refresh, menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // The toolbar refresh action and pull-to-refresh both end in setLoading(true) on the
        // presenter.
        if (item.getItemId() == R.id.refresh_action_item) {
            ((PointInfoPresenter) getPresenter()).setLoading(true);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStart() {
        super.onStart();
        ((PointInfoPresenter) getPresenter()).refresh();
        ((PointInfoPresenter) getPresenter()).setLoading(false);
    }

    @Override
    public void onStop() {
        super.onStop();
        ((PointInfoPresenter) getPresenter()).showHelp();
    }

    @Override
    public AppComponent getComponent() {
        // Assumes the hosting activity implements ComponentProvider; otherwise this cast throws.
        // createPresenter depends on this.
        return ((ComponentProvider) getActivity()).getComponent();
    }

    @Override
    public void onRefresh() {
        ((PointInfoPresenter) getPresenter()).setLoading(true);
    }

    @Override
    public void showError() {
        // Also hides the content container, because showState shows it only in STATE_NORMAL.
        mSwipeToRefresh.setRefreshing(false);
        showState(StateView.ViewState.STATE_ERROR);
    }

    @Override
    public void onDataLoaded(Me data, boolean viaCache) {
        mSwipeToRefresh.setRefreshing(false);
        showState(StateView.ViewState.STATE_NORMAL);
        // The state switches to normal before the sections are built, so the container is visible
        // when views are added.
        populateSections(data, viaCache);
    }

    @Override
    public void showLoading() {
        // The swipe spinner is left as it is; only the state view changes, and the content is
        // hidden.
        showState(StateView.ViewState.STATE_LOADING);
    }

    @Override
    public void onPartnerTap() {
        ((PointInfoPresenter) getPresenter()).showPoints(getActivity());
    }

    @Override
    public void onHelpClick() {
        ((PointInfoPresenter) getPresenter()).openRewards(getActivity());
    }

    @Override
    public void onInfoClick() {
        ((PointInfoPresenter) getPresenter()).openPointsHistory(getActivity());
    }

    @Override
    public void onItemSelected(String itemId) {
        ((PointInfoPresenter) getPresenter()).showPointsDialog(getActivity(), itemId);
    }

    @Override
    public void onItemAction(String itemId) {
        ((PointInfoPresenter) getPresenter()).openPointsDialog(getActivity(), itemId);
    }

    @Override
    public void onRetry() {
        ((PointInfoPresenter) getPresenter()).setLoading(true);
    }

    /**
     * The default takes the presenter factory from the activity's AppComponent, so it needs an
     * attached activity.
     */
    protected PointInfoPresenter createPresenter(PointInfoPresenter.Parameters parameters) {
        return getComponent().presenterFactory().createPointInfoPresenter(parameters);
    }

    /**
     * The bundle is unused, so every restore starts from PointInfoPresenter.Parameters.create().
     */
    protected PointInfoPresenter.Parameters buildParameters(Bundle savedInstanceState) {
        return PointInfoPresenter.Parameters.create();
    }

    public void setParameters(PointInfoPresenter.Parameters newParams) {

    }

    private void showState(StateView.ViewState state) {
        mStateView.setState(state);
        // Content is VISIBLE only in STATE_NORMAL; STATE_LOADING and STATE_ERROR set it GONE,
        // leaving just the state view.
        mContainer.setVisibility(state == StateView.ViewState.STATE_NORMAL ? View.VISIBLE : View.GONE);
    }

    private void populateSections(Me data, boolean viaCache) {
        // Rebuilds when the data is fresh or nothing is built yet. With viaCache true and 3
        // children nothing changes. With viaCache false, or with 0 children, all 3 sections are
        // rebuilt.
        if (!viaCache || mContainer.getChildCount() == 0) {
            // Clearing first keeps exactly one view per factory instead of adding duplicates.
            mContainer.removeAllViews();

            for (PointInfoSection.SectionFactory factory : sections) {
                mContainer.addView(factory.createView(getActivity(), mContainer, data, (PointInfoPresenter) getPresenter()));
            }
        }
    }

    @Override
    public Analytics.Screen getTrackingScreen() {
        return Analytics.Screen.SUB_POINT_INFO;
    }
}
