/*
 * Displays one ongoing message: a collapsing app bar with cover image, store or brand name and
 * message title, above a RecyclerView of the message's components. onCreate prefills the header
 * from the launch parameters. After that, the presenter drives the screen through the view
 * callbacks, which switch the adapter between loading, error, not-found and content states and
 * tint the header with the brand color. onStart calls the presenter's refreshMessage, onStop calls
 * its showCover, and onDestroy releases the adapter. Parameters survive recreation through the
 * saved Bundle under this class's fixed name.
 */
package ht.spotlig.rcheck.internal.impl.ui.message.details;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.graphics.drawable.DrawerArrowDrawable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ht.spotlig.lib.mvp.presenter.Presenter;
import ht.spotlig.rakutenchk.R;
import ht.spotlig.rcheck.api.model.OngoingMessage;
import ht.spotlig.rcheck.internal.AppUtils;
import ht.spotlig.rcheck.internal.base.BaseActivity;
import ht.spotlig.rcheck.internal.base.ComponentProvider;
import ht.spotlig.rcheck.internal.mvp.contract.OngoingMessageDetailsView;
import ht.spotlig.rcheck.internal.mvp.presenter.OngoingMessageDetailsPresenter;
import ht.spotlig.rcheck.monitoring.Analytics;
import ht.spotlig.rcheck.widget.ComponentDividerDecoration;
import ht.spotlig.rcheck.widget.NpaLinearLayoutManager;

/**
 * Implementation of message details activity.
 */

public abstract class MessageDetailsActImpl extends BaseActivity
        implements ComponentProvider, OngoingMessageDetailsView {

    @BindView(R.id.message_components)
    RecyclerView mMessageComponents;
    @BindView(R.id.iv_cover)
    ImageView mIvCover;
    @BindView(R.id.tv_alttitle)
    TextView mTvAltTitle;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.collapsing_toolbar)
    CollapsingToolbarLayout mCollapsingToolbar;
    @BindView(R.id.appbar)
    AppBarLayout mAppBarLayout;
    @BindView(R.id.tv_title)
    TextView mTvTitle;

    /**
     * Set by createPresenter or by restoring saved state; stays null if neither ran, and every
     * reader checks for that.
     */
    private OngoingMessageDetailsPresenter.Parameters parameters = null;
    /**
     * Created with the activity and released in onDestroy; it is handed the presenter in
     * setupRecyclerView.
     */
    private final MessageDetailsAdapter adapter = new MessageDetailsAdapter();

    @Override
    protected Presenter createPresenter(Parcelable parcelable) {
        return createPresenter((OngoingMessageDetailsPresenter.Parameters) parcelable);
    }

    @Override
    protected Parcelable parseIntent(Intent intent) {
        return parseParameters(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // The key is this class's name rather than the runtime class, so all subclasses share
            // it; it matches onSaveInstanceState.
            parameters = savedInstanceState.getParcelable(MessageDetailsActImpl.class.getName());
        }
        setContentView(R.layout.ongoing_message_details_act);
        ButterKnife.bind(this);
        initViews();
        // Without parameters the screen view is still tracked, with 0 as the message id.
        Analytics.track(Analytics.Screen.MESSAGE_DETAIL, Analytics.EventCategory.UI,
                Analytics.Action.SHOW, "", parameters != null ? parameters.getMessageId() : 0L, false);
    }

    @Override
    protected void onStart() {
        super.onStart();
        ((OngoingMessageDetailsPresenter) getPresenter()).refreshMessage();
        ((OngoingMessageDetailsPresenter) getPresenter()).setLoading(false);
    }

    @Override
    protected void onStop() {
        super.onStop();
        ((OngoingMessageDetailsPresenter) getPresenter()).showCover();
    }

    @Override
    public void onBackPressed() {
        // Back navigation always reports RESULT_OK to the caller.
        setResult(RESULT_OK);
        super.onBackPressed();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(MessageDetailsActImpl.class.getName(), parameters);
    }

    @Override
    public void onActivityReenter(int resultCode, Intent data) {
        super.onActivityReenter(resultCode, data);
        // Acts only when the returning activity reported RESULT_OK and shouldFinishOnReenter
        // agrees.
        if (Activity.RESULT_OK == resultCode && shouldFinishOnReenter()) {
            android.support.e.a.a_2.c(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        adapter.release();
    }

    protected OngoingMessageDetailsPresenter createPresenter(OngoingMessageDetailsPresenter.Parameters parameters) {
        // Null parameters yield no presenter, and this.parameters is left unchanged.
        if (parameters == null) {
            android.support.e.a.a_2.b(this);
            return null;
        }
        this.parameters = parameters;
        return getComponent()
                .getPresenterComponent()
                .createPresenter(parameters);
    }

    protected OngoingMessageDetailsPresenter.Parameters parseParameters(Intent intent) {
        return (OngoingMessageDetailsPresenter.Parameters) AppUtils.fromIntent(
                this, intent, OngoingMessageDetailsPresenter.Parameters.class);
    }

    @Override
    public void showDialog(String tag) {
        ((OngoingMessageDetailsPresenter) getPresenter()).showDialog(this, tag);
    }

    @Override
    public void hideLoading() {
        ((OngoingMessageDetailsPresenter) getPresenter()).setLoading(false);
    }

    @Override
    public void showLoading() {
        // Disabling nested scrolling stops the list from collapsing the app bar while there is no
        // content, and the header is shown fully expanded.
        adapter.setContentState(OngoingMessageDetailsView.ContentState.LOADING);
        mMessageComponents.setNestedScrollingEnabled(false);
        mAppBarLayout.setExpanded(true);
    }

    @Override
    public void showError() {
        adapter.setContentState(OngoingMessageDetailsView.ContentState.ERROR);
        mMessageComponents.setNestedScrollingEnabled(false);
        // Removing the scrolling behavior detaches the list from the app bar's layout, and the bar
        // is collapsed; showContent restores both.
        CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) mMessageComponents.getLayoutParams();
        lp.setBehavior(null);
        mAppBarLayout.setExpanded(false);
    }

    @Override
    public void showNotFound() {
        // Reuses the error layout, then overrides the adapter state so not-found is shown instead
        // of the generic error.
        showError();
        adapter.setContentState(OngoingMessageDetailsView.ContentState.NOT_FOUND);
    }

    @Override
    public void showContent(OngoingMessage message) {
        mAppBarLayout.setExpanded(true);
        // The store name wins over the brand name when it is non-empty. The values prefilled by
        // initViews are overwritten here, while an empty brand color keeps the current tint.
        adapter.setData(message.getComponents(), message.getSurvey(), message.getSentDate());
        mMessageComponents.setNestedScrollingEnabled(true);
        CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) mMessageComponents.getLayoutParams();
        // Lays the list out below the app bar again and lets its scrolling collapse the bar.
        lp.setBehavior(new AppBarLayout.ScrollingViewBehavior());
        setTitles(!TextUtils.isEmpty(message.getStoreName()) ?
                message.getStoreName() : message.getBrandName(), message.getTitle());
        setCoverAndAltTitle(message.getCover(), message.getAltTitle());
        if (!TextUtils.isEmpty(message.getBrandColor())) {
            setThemeColor(AppUtils.parseColor(message.getBrandColor()));
        }
        AppUtils.applyTo(this, mMessageComponents);
    }

    @Override
    public void showMessage(long id, String tag) {
        ((OngoingMessageDetailsPresenter) getPresenter()).showMessage(id, tag);
    }

    @Override
    public void showSurveyLoading() {
        adapter.setLoading(true);
    }

    @Override
    public void showSurveyFailure() {
        adapter.setLoading(false);
        // The failure is reported in a Snackbar over the list; the adapter's survey loading state
        // is cleared first.
        Snackbar.make(mMessageComponents,
                R.string.ongoing_message_survey_remote_failure, 0).c();
    }

    @Override
    public void showSurveyReplied() {
        adapter.setLoading(false);
        // The confirmation dialog has a single close button with no listener, and the presenter is
        // called with setLoading(true) after it is shown.
        new AlertDialog.Builder(this)
                .b(R.string.ongoing_message_survey_replied_notification_message)
                .a(R.string.generic_dlg_btn_close, null)
                .a(true)
                .b().show();
        ((OngoingMessageDetailsPresenter) getPresenter()).setLoading(true);
    }

    private void initViews() {
        // The adapter needs the presenter, so getPresenter() must already return it when onCreate
        // reaches this point.
        setupRecyclerView();
        setupToolbar();
        // Prefills header and color from the launch parameters so the header is filled before the
        // presenter delivers content.
        if (parameters != null) {
            if (!TextUtils.isEmpty(parameters.getBrandColor())) {
                setThemeColor(AppUtils.parseColor(parameters.getBrandColor()));
            }
            setTitles(!TextUtils.isEmpty(parameters.getStoreName()) ?
                    parameters.getStoreName() : parameters.getBrandName(), parameters.getMessageTitle());
            setCoverAndAltTitle(parameters.getMessageCover(), parameters.getAltTitle());
        }
        android.support.e.a.a_2.c(this);
    }

    private void setupRecyclerView() {
        adapter.setPresenter((OngoingMessageDetailsPresenter) getPresenter());
        mMessageComponents.setAdapter(adapter);
        RecyclerView.LayoutManager layoutManager = new NpaLinearLayoutManager(this);
        layoutManager.c(true);
        mMessageComponents.setLayoutManager(layoutManager);
        // Items can change the list's size as their content loads, so fixed size is off.
        mMessageComponents.setHasFixedSize(false);
        mMessageComponents.addItemDecoration(new ComponentDividerDecoration(this, R.drawable.ongoing_message_component_divider));
    }

    private void setupToolbar() {
        a(mToolbar);
        ActionBar actionBar = i();
        if (actionBar != null) {
            actionBar.b(true);
        }
        DrawerArrowDrawable drawerArrowDrawable = new DrawerArrowDrawable(this);
        mToolbar.setNavigationIcon(drawerArrowDrawable);
        drawerArrowDrawable.setColor(ContextCompat.c(this, R.color.primary_text_color_inverse));
        // Animating progress to 1 draws the navigation icon as a back arrow.
        ObjectAnimator.ofFloat(drawerArrowDrawable, "progress", 1.0f).start();
        if (parameters != null && !TextUtils.isEmpty(parameters.getBrandColor())) {
            setThemeColor(AppUtils.parseColor(parameters.getBrandColor()));
        }
        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
                final float height = (float) mCollapsingToolbar.getHeight();
                // For example, with height 400, k 100 and offset 0, childPosition is 400 + 0 - 100
                // = 300; here k is the value ViewCompat.k returns for the collapsing toolbar.
                final float childPosition = (height + (float) offset - (float) ViewCompat.k(mCollapsingToolbar));
                // Fade the title in with a sigmoid around the midpoint between the offset and the collapsed position
                final double x = (double) childPosition - (childPosition - (float) offset) / 2.0f;
                // x simplifies to (height + 2 * offset - k) / 2. Continuing the example: offset 0
                // gives x = 150 and alpha ≈ 1, offset -150 gives x = 0 and alpha = 0.5, and offset
                // -300 gives x = -150 and alpha ≈ 0.
                final float alpha = (float) (1 / (1 + Math.exp(-0.1 * x)));
                ViewCompat.a(mTvTitle, alpha);
            }
        });
    }

    private void setTitles(String brand, String title) {
        // The brand or store name goes to the action bar and the collapsing toolbar, and the
        // message title goes to its own TextView.
        ActionBar actionBar = i();
        if (actionBar != null) {
            actionBar.a(brand);
        }
        mCollapsingToolbar.setTitle(brand);
        mTvTitle.setText(title);
    }

    private void setCoverAndAltTitle(String cover, String altTitle) {
        // A cover takes precedence and hides the alt title. When both are empty, neither view is
        // touched and earlier values remain.
        if (!TextUtils.isEmpty(cover)) {
            com.g.c.u.a(this)
                    .a(AppUtils.toImageUrl(cover))
                    .a(R.drawable.iv_loading_bg)
                    .a(mIvCover);
            mTvAltTitle.setVisibility(View.GONE);
        } else if (!TextUtils.isEmpty(altTitle)) {
            mTvAltTitle.setVisibility(View.VISIBLE);
            mTvAltTitle.setText(altTitle);
            // Without a cover, a fixed background image sits behind the alt title text.
            mIvCover.setImageResource(R.drawable.img_ongoing_message_alt_title_bg);
        }
    }

    @SuppressLint("NewApi")
    private void setThemeColor(final int color) {
        float[] hsv = new float[3];
        android.support.v4.a.a_2.a(color, hsv);
        // Dividing the HSV value by 1.5 darkens the color for the status bar and status bar scrim;
        // for example, a value of 0.9 becomes 0.6.
        hsv[2] /= 1.5f;
        // Window.setStatusBarColor exists only from API 21, so older devices keep the default
        // status bar color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Color.HSVToColor(hsv));
        }
        mCollapsingToolbar.setStatusBarScrimColor(android.support.v4.a.a_2.a(hsv));
        // The content scrim, app bar and title backgrounds use the undarkened color.
        mCollapsingToolbar.setContentScrimColor(color);
        mAppBarLayout.setBackgroundColor(color);
        mTvTitle.setBackgroundColor(color);
    }
}
