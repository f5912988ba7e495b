/*
 * Runs the brand subscriptions screen: it lists brands supplied by the presenter, lets the user
 * toggle subscriptions inside an action mode, and sends the collected changes for saving. The
 * presenter is built from intent parameters and calls back into onBrandsLoaded, the load-state
 * methods and the subscription result methods, which the activity forwards to the one adapter it
 * owns. Each onStart calls loadBrands, and onStop resets the presenter. The manage menu item opens
 * the action mode, and its apply item passes adapter.getChanges() to saveSubscriptions.
 */
package ht.spotlig.rcheck.internal.impl.ui.message.manager;

import android.content.Intent;
import android.os.Bundle;
import com.google.android.material.snackbar.Snackbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import butterknife.BindView;
import butterknife.ButterKnife;

import ht.spotlig.rakutenchk.R;
import ht.spotlig.rcheck.api.model.Brand;
import ht.spotlig.rcheck.api.model.MessageBrands;
import ht.spotlig.rcheck.cache.BrandCache;
import ht.spotlig.rcheck.internal.AppUtils;
import ht.spotlig.rcheck.internal.base.BaseActivity;
import ht.spotlig.rcheck.internal.base.ComponentProvider;
import ht.spotlig.rcheck.internal.mvp.contract.LoadMoreView;
import ht.spotlig.rcheck.internal.mvp.presenter.MessageBrandsManagerPresenter;
import ht.spotlig.rcheck.monitoring.Analytics;
import ht.spotlig.rcheck.widget.ComponentDividerDecoration;
import ht.spotlig.rcheck.lib.base.internal.widget.layoutmanager.NpaLinearLayoutManager;

import java.util.List;

public abstract class MessageBrandsManagerActImpl extends BaseActivity<MessageBrandsManagerPresenter, MessageBrandsManagerPresenter.Parameters> implements ActionMode.Callback, ComponentProvider, LoadMoreView {

    @BindView(R.id.top_toolbar)
    Toolbar mTopToolbar;

    @BindView(R.id.message_brands)
    RecyclerView mMessageBrands;

    /**
     * Set when the edit mode is created and cleared in finishActionMode; isActionModeActive reads
     * it.
     */
    private ActionMode actionMode = null;
    /**
     * Read by onPrepareOptionsMenu to show or hide the manage item; onBrandsLoaded sets it to
     * false when the loaded list is empty.
     */
    private boolean manageVisible = true;

    private final MessageBrandsAdapter adapter = new MessageBrandsAdapter();

    @Override
    protected MessageBrandsManagerPresenter createPresenter(MessageBrandsManagerPresenter.Parameters parameters) {
        // Without parameters the screen cannot work, so it closes itself and returns no presenter.
        if (parameters == null) {
            finish();
            return null;
        }

        return getComponent().presenterComponent().messageBrandsManagerPresenter(parameters);
    }

    @Override
    protected MessageBrandsManagerPresenter.Parameters parseParameters(Intent intent) {
        return AppUtils.parseExtra(this, intent, MessageBrandsManagerPresenter.Parameters.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_brands_manager_act);
        ButterKnife.bind(this);
        setupViews();
        Analytics.track(Analytics.Screen.BRAND_SUBSCRIPTIONS, Analytics.EventCategory.UI, Analytics.Action.SHOW);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Requests the brands on every start and then calls setLoading(false); retryLoad calls
        // setLoading with true.
        getPresenter().loadBrands();

        getPresenter().setLoading(false);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Presenter state is reset whenever the screen stops, and the next onStart loads again.
        getPresenter().reset();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The adapter is released only here, at the end of the activity's life.
        adapter.release();
    }

    @Override
    public void onActivityReenter(int resultCode, Intent data) {
        super.onActivityReenter(resultCode, data);
        if (RESULT_OK == resultCode) {
            // When a launched activity returns RESULT_OK, the enter transition is postponed only
            // while the edit mode is open.
            if (isActionModeActive()) {
                androidx.core.app.ActivityCompat.postponeEnterTransition(this);
            }
        }
    }

    private void setupViews() {
        setToolbarTitle(R.string.message_brands_manager_act_title);
        setupRecyclerView();
        // Postpones the enter transition at creation, after the toolbar and list are set up.
        androidx.core.app.ActivityCompat.postponeEnterTransition(this);
    }

    private void setToolbarTitle(int titleRes) {
        setSupportActionBar(mTopToolbar);
        final androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(titleRes);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    private void setupRecyclerView() {
        // Enables the see-more row and hands the presenter to the adapter before the adapter is
        // attached to the list.
        adapter.setShowSeeMore(true);
        adapter.setPresenter(getPresenter());
        mMessageBrands.setHasFixedSize(true);
        mMessageBrands.setAdapter(adapter);

        final RecyclerView.LayoutManager layoutManager = new NpaLinearLayoutManager(this);
        // Auto-measure is off and the list is marked fixed-size, so changes in the adapter's
        // content do not re-measure the RecyclerView itself.
        layoutManager.setAutoMeasureEnabled(false);
        mMessageBrands.setHasFixedSize(true);
        mMessageBrands.setLayoutManager(layoutManager);

        mMessageBrands.addItemDecoration(new ComponentDividerDecoration(this, R.drawable.line_divider));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.message_brands_manager, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.manage_subscriptions) {
            Analytics.track(Analytics.Screen.BRAND_SUBSCRIPTIONS
                    , Analytics.EventCategory.UI, Analytics.Action.TAP, "EditSubscriptions");
            startActionMode(this);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Applies manageVisible, which onBrandsLoaded updates before it invalidates the menu.
        menu.findItem(R.id.manage_subscriptions).setVisible(manageVisible);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onBrandsLoaded(MessageBrands brands, boolean following) {
        adapter.setBrands(brands);
        // Zero brands hide the manage item, and one or more show it. Invalidating the menu makes
        // onPrepareOptionsMenu apply the new value.
        manageVisible = !brands.getBrands().isEmpty();
        supportInvalidateOptionsMenu();
        AppUtils.animateItems(this, mMessageBrands);
    }

    @Override
    public void setLoadingMore(boolean loadingMore) {
        // A call with false scrolls back to the top and shows LOADING; a call with true keeps the
        // scroll position and shows LOAD_MORE.
        if (!loadingMore) {
            mMessageBrands.scrollToPosition(0);
        }

        adapter.setLoadState(loadingMore ? LoadState.LOAD_MORE : LoadState.LOADING);
    }

    @Override
    public void showLoadDone() {
        adapter.setLoadState(LoadState.DONE);
    }

    @Override
    public void showLoadError() {
        adapter.setLoadState(LoadState.ERROR);
    }

    @Override
    public void retryLoad() {
        // Asks the presenter to load with the flag set to true, unlike the false passed in
        // onStart.
        getPresenter().setLoading(true);
    }

    @Override
    public void onBrandClick(Brand brand) {
        Analytics.track(Analytics.EventCategory.UI,
                Analytics.Action.TAP, "BrandMessages", brand.getBrandId(), false);
        getPresenter().showBrandDetail(this, brand);
    }

    @Override
    public void showActionLoading() {
        adapter.setActionLoading(true);
    }

    @Override
    public void onSubscriptionsChanged(List<Brand> subs, List<Brand> unSubs) {
        // Finishing the mode makes the framework call onDestroyActionMode, which clears actionMode
        // and takes the adapter out of edit mode.
        if (actionMode != null) {
            actionMode.finish();
        }
        adapter.setActionLoading(false);
    }

    @Override
    public void showSubscriptionError() {
        Snackbar.make(mMessageBrands, R.string.message_brands_manager_act_change_subscriptions_failure
                , Snackbar.LENGTH_SHORT).show();
        // The action mode is not finished here, so the user stays in edit mode after the error
        // message.
        adapter.setActionLoading(false);
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        // Kept so that later callbacks can finish the mode and check whether it is open.
        actionMode = mode;
        mode.setTitle(R.string.message_brands_manager_act_actionmode_on_title);
        getMenuInflater().inflate(R.menu.message_brands_manager_actionmode, menu);
        adapter.setActionMode(true);
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // Returning false tells the framework that the menu was not changed.
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        if (item.getItemId() == R.id.apply) {
            Analytics.track(Analytics.Screen.BRAND_SUBSCRIPTIONS
                    , Analytics.EventCategory.UI, Analytics.Action.TAP, "Commit");
            // The edits the adapter has collected are passed to the presenter as a list of cache
            // entries.
            final List<BrandCache.BrandEntry> changes = adapter.getChanges();
            getPresenter().saveSubscriptions(changes);
            return true;
        }
        // Any other item is reported as not handled.
        return false;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        finishActionMode();
    }

    private boolean isActionModeActive() {
        return actionMode != null;
    }

    /**
     * Runs when the mode is destroyed. Nulling the field makes isActionModeActive return false,
     * and the adapter leaves edit mode even when no mode was stored.
     */
    private void finishActionMode() {
        if (actionMode != null) {
            actionMode.finish();
            actionMode = null;
        }
        adapter.setActionMode(false);
    }
}
