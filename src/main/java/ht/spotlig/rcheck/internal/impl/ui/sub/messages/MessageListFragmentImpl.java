/*
 * Shows a swipe-to-refresh list of ongoing messages and hands all loading to a
 * MessageListPresenter, which calls back through the ListScreen methods (showLoading,
 * showMessages, showErrorState, showNetworkError, showContent). The base class first reads
 * Parameters from the bundle, then builds the presenter from them and reports the restored
 * parameters, which set the shared isBrand flag. That flag decides whether the options menu
 * appears and which analytics screen name is used. Views are bound in onCreateView and unbound in
 * onDestroyView. Apart from onPause, the view callbacks do not check for null, so they must run
 * between those two calls.
 */
package ht.spotlig.rcheck.internal.impl.ui.sub.messages;

import android.app.Activity;
import android.os.Bundle;
import android.os.Parcelable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import ht.spotlig.lib.mvp.presenter.Presenter;
import app.util.Encoder;
import ht.spotlig.rakutenchk.R;
import ht.spotlig.rcheck.api.model.OngoingMessages;
import ht.spotlig.rcheck.internal.AppUtils;
import ht.spotlig.rcheck.internal.base.BaseFragment;
import ht.spotlig.rcheck.internal.base.ComponentProvider;
import ht.spotlig.rcheck.internal.di.AppComponent;
import ht.spotlig.rcheck.internal.mvp.contract.ActivityCallback;
import ht.spotlig.rcheck.internal.mvp.contract.ListContract;
import ht.spotlig.rcheck.internal.mvp.contract.ListScreen;
import ht.spotlig.rcheck.internal.mvp.presenter.MessageListPresenter;
import ht.spotlig.rcheck.internal.mvp.presenter.MessageListPresenter.Parameters;
import ht.spotlig.rcheck.monitoring.Analytics;
import ht.spotlig.rcheck.sub.SubFragment;
import ht.spotlig.rcheck.lib.base.internal.widget.layoutmanager.NpaLinearLayoutManager;

public abstract class MessageListFragmentImpl extends BaseFragment
		implements SwipeRefreshLayout.OnRefreshListener, ComponentProvider,
				ListScreen, Analytics.Trackable, SubFragment {
	
	/**
	 * One adapter lives for the whole fragment, so it outlives any recreated view. It is released
	 * only in onDestroy, not in onDestroyView.
	 */
	private final MessageListAdapter adapter = new MessageListAdapter();
	/**
	 * Brand mode is true only when the current Parameters are non-null and carry a brand id.
	 * updateBrandMode is the only place that sets it.
	 */
	private boolean isBrand = false;
	
	@Override
	protected void onParametersRestored(Bundle bundle, Parcelable parameters) {
		trackShow(bundle, (Parameters) parameters);
	}
	
	@Override
	protected Presenter createPresenter(Parcelable parameters) {
		return buildPresenter((Parameters) parameters);
	}
	
	@Override
	protected Parcelable getParametersFromBundle(Bundle bundle) {
		return readParameters(bundle);
	}
	
	@Override
	public void setParameters(Parcelable parameters) {
		applyParameters((Parameters) parameters);
	}
	
	@BindView(R.id.swipe_to_refresh)
	SwipeRefreshLayout mSwipeToRefresh;
	@BindView(R.id.messages_components)
	RecyclerView mMessagesComponents;
	
	Unbinder unbinder;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view;
		
		// The view is inflated without attaching it, because the fragment framework adds the
		// returned view to the container itself.
		view = inflater.inflate(R.layout.message_list_frg, container, false);
		// The binding must happen before the listener and RecyclerView setup below, since those
		// lines dereference the bound fields.
		unbinder = ButterKnife.bind(this, view);
		mSwipeToRefresh.setOnRefreshListener(MessageListFragmentImpl.this);
		final NpaLinearLayoutManager ongoingMessagesLayoutManager = new NpaLinearLayoutManager(getActivity());
		ongoingMessagesLayoutManager.setAutoMeasureEnabled(true);
		final DividerItemDecoration verticalItemDecoration = new DividerItemDecoration(getActivity(),
				DividerItemDecoration.VERTICAL);
		verticalItemDecoration.setDrawable(ContextCompat
				.getDrawable(getActivity(), R.drawable.subscreen_rv_vertical_divider));
		mMessagesComponents.setLayoutManager(ongoingMessagesLayoutManager);
		// Fixed size is off because the item count changes as messages, placeholders and load-more
		// rows come and go.
		mMessagesComponents.setHasFixedSize(false);
		mMessagesComponents.setAdapter(adapter);
		mMessagesComponents.addItemDecoration(verticalItemDecoration);
		return view;
	}
	
	@Override
	public void onStart() {
		// The presenter is asked to refresh on every start and then put into a non-refreshing
		// state. Only after that does the adapter get the presenter, which its rows use for retry,
		// selection and load-more.
		super.onStart();
		
		((MessageListPresenter) getPresenter()).refresh();
		// The options menu, with its subscriptions action, is offered only outside brand mode.
		setHasOptionsMenu(!isBrand);
		((MessageListPresenter) getPresenter()).setRefreshing(false);
		adapter.setPresenter((MessageListPresenter) getPresenter());
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		final Activity activity = getActivity();
		
		if (activity instanceof ActivityCallback)
			((ActivityCallback) activity).onSubScreenResumed(false);
	}
	
	@Override
	public void onPause() {
		// This is the only view callback with a null check, so it tolerates a pause after the
		// bindings were cleared. It also stops the spinner so that it does not stay visible across
		// the pause.
		if (mSwipeToRefresh != null) {
			mSwipeToRefresh.setRefreshing(false);
			mSwipeToRefresh.destroyDrawingCache();
			mSwipeToRefresh.clearAnimation();
		}
		super.onPause();
	}
	
	@Override
	public void onStop() {
		((MessageListPresenter) getPresenter()).cancelLoading();
		super.onStop();
	}
	
	@Override
	public void onDestroyView() {
		// The unbinder is null if onCreateView never bound the views. Unbinding twice would throw,
		// so this runs once per bound view.
		if (null != unbinder)
			unbinder.unbind();
		
		super.onDestroyView();
	}
	
	@Override
	public void onDestroy() {
		adapter.release();
		
		super.onDestroy();
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		
		inflater.inflate(R.menu.message_list_frg, menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The subscriptions item asks the presenter to open a message screen from the host
		// activity. The selection still goes on to the superclass, and its result is returned.
		if (item.getItemId() == R.id.action_show_subscriptions)
			((MessageListPresenter) getPresenter()).openMessage(getActivity());
		
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public void onRefresh() {
		// A user swipe is tracked under the current screen name before the presenter reloads.
		// reloadData below triggers the same reload without tracking.
		Analytics.track(getScreenName(),
				Analytics.EventCategory.UI, Analytics.Action.REFRESH);
		((MessageListPresenter) getPresenter()).setRefreshing(true);
	}
	
	@Override
	public void showErrorState() {
		mSwipeToRefresh.setRefreshing(false);
		setViewState(ListContract.ListState.ERROR);
	}
	
	@Override
	public void showNetworkError() {
		mSwipeToRefresh.setRefreshing(false);
		setViewState(ListContract.ListState.ERROR);
		
		// The toast appears only when Encoder reports no network. Otherwise the error state is
		// shown without a toast.
		if (!Encoder.isNetworkAvailable(getActivity()))
		Toast.makeText(getActivity(), R.string.network_error_title, Toast.LENGTH_SHORT).show();
	}
	
	@Override
	public void showContent() {
		mSwipeToRefresh.setRefreshing(false);
		// Nested scrolling is turned off while a full-size placeholder occupies the list.
		mMessagesComponents.setNestedScrollingEnabled(!adapter.isPlaceholderShown());
	}
	
	@Override
	public void showLoading(final boolean pullToRefresh) {
		mSwipeToRefresh.setRefreshing(true);
		// A pull-to-refresh load maps to the LOAD_MORE list state, and any other load maps to
		// LOADING.
		setViewState(pullToRefresh ? ListContract.ListState.LOAD_MORE : ListContract.ListState.LOADING);
	}
	
	@Override
	public void retryLoad() {
		((MessageListPresenter) getPresenter()).retry();
	}
	
	@Override
	public void reloadData() {
		((MessageListPresenter) getPresenter()).setRefreshing(true);
	}
	
	@Override
	public void showMessages(OngoingMessages messages, boolean messagesAllLoaded) {
		mSwipeToRefresh.setRefreshing(false);
		
		adapter.setMessages(messages);
		// The adapter derives the list state from the messages it now holds. That state then
		// drives padding and nested scrolling through setViewState.
		setViewState(adapter.getListState());
		AppUtils.animateItems(getActivity(), mMessagesComponents);
	}
	
	@Override
	public AppComponent getAppComponent() {
		// This throws ClassCastException if the host activity is not a ComponentProvider.
		return ((ComponentProvider) getActivity()).getAppComponent();
	}
	
	public void applyParameters(Parameters parameters) {
		// New parameters can switch brand mode, so the menu is recomputed before the presenter is
		// told to reload.
		updateBrandMode(parameters);
		setHasOptionsMenu(!isBrand);
		((MessageListPresenter) getPresenter()).setRefreshing(true);
	}
	
	protected MessageListPresenter buildPresenter(Parameters parameters) {
		return getAppComponent().presenterComponent().messageListPresenter(parameters);
	}
	
	protected Parameters readParameters(Bundle bundle) {
		// A missing bundle yields null Parameters, which updateBrandMode treats as non-brand mode.
		if (bundle != null)
			return AppUtils.getParcelable(bundle, Parameters.class);
		else
			return null;
	}
	
	protected void trackShow(Bundle bundle, Parameters parameters) {
		updateBrandMode(parameters);
		
		// isBrand can be true only with non-null parameters, so getBrandId is never reached with
		// null. Brand views also send an empty label, the brand id and false along with the show
		// event.
		if (isBrand) {
			Analytics.track(getScreenName(),
					Analytics.EventCategory.UI, Analytics.Action.SHOW, "",
					parameters.getBrandId(), false);
		} else {
			Analytics.track(getScreenName(),
					Analytics.EventCategory.UI, Analytics.Action.SHOW);
		}
	}
	
	@Override
	protected Analytics.Screen getScreenName() {
		// Example: Parameters with a brand id give BRAND_MESSAGES, while null Parameters give
		// SUB_MESSAGES. getTrackingScreen below always returns SUB_MESSAGES, whatever the mode.
		return isBrand ? Analytics.Screen.BRAND_MESSAGES : Analytics.Screen.SUB_MESSAGES;
	}
	
	@Override
	public Analytics.Screen getTrackingScreen() {
		return Analytics.Screen.SUB_MESSAGES;
	}
	
	private void updateBrandMode(Parameters parameters) {
		isBrand = parameters != null && parameters.hasBrandId();
	}
	
	private void setViewState(final ListContract.ListState listState) {
		// The adapter state is set first, because isPlaceholderShown below depends on it.
		adapter.setListState(listState);
		
		final int padding_h = AppUtils.getListHorizontalPadding(getResources(), true);
		final int padding_v = AppUtils.getListVerticalPadding(getResources(), true);
		
		// A full-size placeholder item fills the list without padding or nested scrolling
		if (adapter.isPlaceholderShown())
			mMessagesComponents.setPadding(0, 0, 0, 0);
		else
			mMessagesComponents.setPadding(padding_h, padding_v, padding_h, padding_v);
		
		// LOADING, LOADED and ERROR each set nested scrolling to the inverse of the placeholder
		// flag. Other states, such as LOAD_MORE, leave the setting unchanged.
		switch (listState) {
			case LOADING:
			case LOADED:
				if (adapter.isPlaceholderShown()) {
					mMessagesComponents.setNestedScrollingEnabled(false);
				} else {
					mMessagesComponents.setNestedScrollingEnabled(true);
				}
				break;
			
			case ERROR:
				mMessagesComponents.setNestedScrollingEnabled(!adapter.isPlaceholderShown());
				break;
			
			default:
				break;
		}
	}
}
