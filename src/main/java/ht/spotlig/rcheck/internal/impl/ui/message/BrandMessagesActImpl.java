/*
 * Shows the messages of one brand: the brand is taken from the launch parameters or from saved
 * state, a message-list fragment filtered by that brand's id fills the main content, and the
 * toolbar is titled with the brand name. createPresenter both builds the presenter and records the
 * brand. The brand is therefore known only if createPresenter ran with non-null parameters or the
 * saved Bundle holds one, and onCreate finishes the activity otherwise. The brand is written to
 * and read from the Bundle under the same key, the runtime class name.
 */
package ht.spotlig.rcheck.internal.impl.ui.message;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import ht.spotlig.lib.mvp.presenter.Presenter;
import ht.spotlig.rakutenchk.R;
import ht.spotlig.rcheck.api.model.Brand;
import ht.spotlig.rcheck.internal.AppUtils;
import ht.spotlig.rcheck.internal.base.BaseActivity;
import ht.spotlig.rcheck.internal.base.ComponentProvider;
import ht.spotlig.rcheck.internal.mvp.contract.BrandMessagesView;
import ht.spotlig.rcheck.internal.mvp.presenter.BrandMessagesPresenter;
import ht.spotlig.rcheck.internal.mvp.presenter.MessageListPresenter;
import ht.spotlig.rcheck.message.MessagesFragmentFactory;

/**
 * Implementation of Brand message activity
 */

public abstract class BrandMessagesActImpl extends BaseActivity implements ComponentProvider, BrandMessagesView {

    @BindView(R.id.top_toolbar)
    Toolbar mTopToolbar;

    /**
     * Set only by createPresenter and by restoring saved state; onCreate treats null as a reason
     * to finish.
     */
    private Brand brand;

    @Override
    protected Presenter createPresenter(Parcelable parcelable) {
        // Narrows to the typed overload, which also records the brand; a Parcelable of any other
        // type throws ClassCastException here.
        return createPresenter((BrandMessagesPresenter.Parameters) parcelable);
    }

    @Override
    protected Parcelable parseIntent(Intent intent) {
        return parseParameters(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Keyed by the runtime class name, matching onSaveInstanceState, so each concrete
            // subclass uses its own key; a restored value replaces a brand set from parameters.
            brand = savedInstanceState.getParcelable(getClass().getName());
        }
        if (brand == null) {
            // Without a brand there is no id for the list and no name for the title, so the
            // activity closes before any layout is inflated, and the return skips the rest of
            // onCreate.
            finish();
            return;
        }
        setContentView(R.layout.brand_messages_act);
        ButterKnife.bind(this);
        // The fragment receives only the brand id, wrapped in message-list parameters.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.main_content, MessagesFragmentFactory
                        .create((Parcelable) MessageListPresenter.Parameters.create().setBrandId(brand.getBrandId())))
                .commit();
        // Runs the commit at once rather than on a later main-thread pass, so the fragment is
        // attached before the toolbar is set up.
        getSupportFragmentManager().executePendingTransactions();
        initViews();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(getClass().getName(), brand);
    }

    protected BrandMessagesPresenter createPresenter(BrandMessagesPresenter.Parameters parameters) {
        if (parameters == null) {
            // No presenter when the intent carried no parameters; brand keeps whatever value it
            // had.
            return null;
        }
        brand = parameters.getBrand();
        return getComponent()
                .presenterComponent()
                .brandMessagesPresenter(parameters);
    }

    protected BrandMessagesPresenter.Parameters parseParameters(Intent intent) {
        return AppUtils.parseExtra(this, intent,
                BrandMessagesPresenter.Parameters.class);
    }

    private void initViews() {
        ButterKnife.bind(this);
        setupActionBar(brand.getBrandName());
    }

    private void setupActionBar(final String title) {
        setSupportActionBar(mTopToolbar);
        setActionBarTitle(title);
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    private void setActionBarTitle(final String title) {
        final ActionBar actionBar = getSupportActionBar();
        // A null or empty title leaves the current action bar title unchanged.
        if (actionBar != null && !TextUtils.isEmpty(title)) {
            actionBar.setTitle(title);
        }
    }
}
