/*
 * Shows one message's details under a collapsing app bar, acting as the MessagesView for its
 * presenter. onCreate restores or parses the parameters and inflates the layout, then
 * bindParameters wires the list and back icon and pre-fills the header; onStart logs the open,
 * starts the presenter and loads, and onStop stops it. The view callbacks switch the adapter's
 * state, the list's nested scrolling and its scrolling behavior, and an offset listener fades the
 * large title and swaps the back icon's look as the bar collapses.
 */
package app.messagedetails;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.snackbar.Snackbar;
import com.squareup.picasso.Picasso;

import ht.spotlig.rakutenchk.R;
import ht.spotlig.rcheck.api.model.MessageDetails;
import ht.spotlig.rcheck.feature.messagedetails.internal.messagedetails.presenter.MessageDetailsPresenter;
import ht.spotlig.rcheck.lib.base.internal.widget.layoutmanager.NpaLinearLayoutManager;

import java.util.HashMap;
import java.util.Map;

import app.binding.MessageDetailsActBinding;
import app.deeplink.AppUtils;
import app.messagedetails.ui.MessageDetailsAdapter;
import app.mvp.base.ParcelablePresenterFragment;
import app.util2.ThemeAttrs;
import di.component.Injector;
import events.EventCategory;
import events.Screen;
import events.UserAction;
import messages.MessagesView;
import ui.decoration.DividerItemDecoration;

public abstract class MessageDetailsActivity
    extends ParcelablePresenterFragment<MessageDetailsPresenter,
                                        MessagesView,
                                        MessageDetailsPresenter.Parameters>
    implements MessagesView {

    /**
     * Set in onCreate before bindParameters; every view access goes through it.
     */
    private MessageDetailsActBinding        binding;
    /**
     * Created in onCreate, given the presenter in setupRecyclerView and cleared in onDestroy.
     */
    private MessageDetailsAdapter           adapter;
    /**
     * Header data known before loading; restored from saved state or the intent, saved in
     * onSaveInstanceState, and may stay null.
     */
    private MessageDetailsPresenter.Parameters parameters      = null;
    /**
     * True while the back icon's backdrop is shown; animateIconAlpha flips it, so each fade runs
     * once per collapse or expand.
     */
    private boolean                         alternateTint   = true;
    /**
     * Last icon fade, kept so the next one can cancel it.
     */
    private ObjectAnimator                  alphaAnimator   = null;

    /**
     * Tracks the opening of the screen.
     * @param retrigger passed on as the retrigger flag
     */
    @Override
    public void retrigger(final boolean retrigger) {
        // The retrigger flag travels in the bundle and the presenter's message id as the id label;
        // onStart passes false.
        Bundle bundle = new Bundle();
        bundle.putBoolean("triggerDelegator#retrigger", retrigger);

        Map labels = new HashMap<>();
        labels.put("id", presenter.getMessageId());
        eventTracker.trackAction(getScreen(), UserAction.OPEN, null, labels, bundle);
    }

    /** @param messageDetails loaded details.*/
    @Override
    public void showMessageDetails(final MessageDetails messageDetails) {
        binding.appbar.setExpanded(true);
        adapter.setContent(messageDetails.getComponents(),
                messageDetails.getSurvey(),
                messageDetails.getSentDate());

        // Restores nested scrolling and the ScrollingViewBehavior that showLoaded removes, so the
        // list scrolls with the app bar again.
        binding.messageComponents.setNestedScrollingEnabled(true);
        CoordinatorLayout.LayoutParams recyclerLayoutParams =
                (CoordinatorLayout.LayoutParams) binding.messageComponents
                        .getLayoutParams();
        recyclerLayoutParams.setBehavior(new AppBarLayout.ScrollingViewBehavior());

        // Only a non-empty brand color changes the header; otherwise the color from bindParameters
        // stays.
        if (messageDetails.getBrandColor() != null
                && !messageDetails.getBrandColor().isEmpty()) {
            final int color = AppUtils.parseColorSafe(messageDetails.getBrandColor());
            setHeaderColor(color);
        }
        // An empty or null store name falls back to the brand name.
        final String msgTitle = !TextUtils.isEmpty(messageDetails.getStoreName())
                ? messageDetails.getStoreName() : messageDetails.getBrandName();
        setTitles(msgTitle, messageDetails.getTitle());
        showHeaderImage(messageDetails.getCover(), messageDetails.getAltTitle());
    }

    /** Passes the component to open on to the presenter. */
    @Override
    public void sendAnswer(final long surveyId, final String answer) {
        // Hands the survey id and answer to the presenter; showAnswerSending, showAnswerSent and
        // showAnswerFailure are the callbacks that toggle the adapter's sending flag.
        getPresenter().submitAnswer(surveyId, answer);
    }

    @Override
    protected void injectDependencies() {
        Injector.injectActivity(this);
    }

    @Override
    public void showLoading() {
        adapter.setLoadState(MessagesView.MessagesState.LOADING);
        binding.messageComponents.setNestedScrollingEnabled(false);
        binding.appbar.setExpanded(false);
    }

    @Override
    public void showLoaded() {
        adapter.setLoadState(MessagesView.MessagesState.ERROR);
        binding.messageComponents.setNestedScrollingEnabled(false);
        // Clearing the behavior detaches the list from app bar scrolling until showMessageDetails
        // sets it again.
        CoordinatorLayout.LayoutParams recyclerLayoutParams =
            (CoordinatorLayout.LayoutParams) binding.messageComponents.getLayoutParams();
        recyclerLayoutParams.setBehavior(null);

        binding.appbar.setExpanded(false);
    }

    @Override
    public void showAnswerFailure() {
        adapter.setSendingAnswer(false);
        Snackbar.make(
            binding.messageComponents,
            R.string.ongoing_message_survey_remote_failure,
            Snackbar.LENGTH_LONG
        ).show();
    }

    @Override
    protected MessageDetailsPresenter.Parameters parseParams(Intent intent) {
        return settings.readParcelableExtra(this, intent, MessageDetailsPresenter.Parameters.class);
    }

    @Override
    public void showAnswerSending() {
        adapter.setSendingAnswer(true);
    }

    @Override
    public void showAnswerSent() {
        adapter.setSendingAnswer(false);
        new androidx.appcompat.app.AlertDialog.Builder(this)
            .setMessage(R.string.ongoing_message_survey_replied_notification_message)
            .setPositiveButton(R.string.generic_dlg_btn_close, null)
            .setCancelable(true)
            .create()
            .show();
        // Reloads with true once the dialog is up, where onStart and retry pass false.
        getPresenter().load(true);
    }

    @Override
    public void showNotFound() {
        // Reuses showLoaded's layout changes, then overrides its adapter state with NOT_FOUND, so
        // the two calls must stay in this order.
        showLoaded();
        adapter.setLoadState(MessagesView.MessagesState.NOT_FOUND);
    }

    @Override
    public void retry() {
        getPresenter().load(false);
    }

    @Override
    public void openLink(final String url) {
        getPresenter().openLink(this, url);
    }

    @Override
    public Screen getScreen() {
        return Screen.MESSAGE_DETAIL;
    }

    @Override
    public void onBackPressed() {
        // The result is set before super handles the back press, since a result set after the
        // activity finishes does not reach the caller.
        setResult(Activity.RESULT_OK);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The adapter must exist before bindParameters, whose setupRecyclerView attaches it.
        adapter = new MessageDetailsAdapter(tracker, eventTracker);

        // Parameters come from saved state, or from the intent on a first launch. When neither
        // has them they stay null, so bindParameters sets up the list and icon but skips the header.
        if (savedInstanceState != null) {
            parameters = savedInstanceState.getParcelable(MessageDetailsActivity.class.getName());
        } else {
            parameters = parseParams(getIntent());
        }

        binding = MessageDetailsActBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        bindParameters();

        // Logs the show with the message id, or 0 when there are no parameters.
        tracker.logItemEvent(
                getScreen(),
                EventCategory.UI,
                UserAction.SHOW , "",
                parameters != null ? parameters.getMessageId() : 0L,
                false
        );
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        adapter.clearPresenter();

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(MessageDetailsActivity.class.getName(), parameters);
    }

    @Override
    protected void onStart() {
        super.onStart();
        retrigger(false);
        // The presenter is started before load(false) runs; onStop stops it again.
        getPresenter().start();
        getPresenter().load(false);
    }

    @Override
    protected void onStop() {
        super.onStop();
        getPresenter().stop();
    }

    /**
     * Runs on every app bar offset: the large title fades smoothly, while the back icon flips
     * between its expanded and collapsed look only at the fully collapsed point.
     */
    private void onToolbarOffsetChanged(
        final Drawable iconShape,
        final Drawable navigationIcon,
        final AppBarLayout appBarLayout,
        final int offset
    ) {
        // offset is 0 when fully expanded and grows negative while collapsing. For example, height
        // 300, the minimum height 100 and offset -50 give currentOffset 150.
        float currentOffset = (
                binding.collapsingToolbar.getHeight() + offset
                        - ViewCompat.getMinimumHeight(binding.collapsingToolbar)
        );
        // diff equals (currentOffset + offset) / 2; in the example above, (150 - 50) / 2 = 50.
        float diff = currentOffset - (currentOffset - offset) / 2;
        // Logistic curve: diff 50 gives alpha about 0.993, diff 0 gives 0.5 and diff -100 about
        // 0.00005.
        float alpha = (float)(1 / (1 + Math.exp(-0.1 * diff)));
        binding.tvTitle.setAlpha(alpha);

        int startAlpha = iconShape.getAlpha();

        // Only a fully collapsed bar counts as collapsed; every other offset takes the expanded
        // branch.
        if (Math.abs(offset) == appBarLayout.getTotalScrollRange()) {
            // The flag lets the collapse fade run once; animateIconAlpha then clears it, blocking
            // repeats until the expand fade sets it back.
            if (alternateTint) {
                int tintColor = ThemeAttrs.resolveAttrData(
                    binding.toolbar.getContext(),
                    R.attr.colorOnPrimarySurface
                );
                DrawableCompat.setTint(navigationIcon, tintColor);
                animateIconAlpha(iconShape, startAlpha, 0);
            }
        } else {
            // The tint is reapplied on every non-collapsed offset, but the fade back to 128 runs
            // only while the flag is false.
            int tintColor = ThemeAttrs.resolveAttrData(
                binding.toolbar.getContext(),
                android.R.attr.textColorPrimary
            );
            DrawableCompat.setTint(navigationIcon, tintColor);
            if (!alternateTint) {
                animateIconAlpha(iconShape, startAlpha, 128);
            }
        }
    }

    /**
     * Flips the flag first, cancels any running fade so two animators never set alpha together,
     * then animates the drawable's int alpha over 200 ms.
     */
    private void animateIconAlpha(final Drawable iconShape,
                                  final int fromAlpha,
                                  final int toAlpha) {
        alternateTint = !alternateTint;
        if (alphaAnimator != null) {
            alphaAnimator.cancel();
        }
        alphaAnimator = ObjectAnimator.ofPropertyValuesHolder(
            iconShape,
            PropertyValuesHolder.ofInt("alpha", fromAlpha, toAlpha)
        );
        alphaAnimator.setDuration(200);
        alphaAnimator.start();
    }

    /** Sets nav icon and collapse listener. */
    private void setupNavigationIcon() {

        binding.toolbar.setNavigationIcon(R.drawable.ic_nav_back);
        setSupportActionBar(binding.toolbar);

        // The cast needs ic_nav_back to be a layer drawable with layers nav_icon_shape and
        // nav_icon; mutate keeps the alpha and tint changes off other drawables loaded from that
        // resource.
        LayerDrawable navigationIcon = (LayerDrawable) binding.toolbar
                .getNavigationIcon().mutate();
        Drawable iconShape = navigationIcon
                .findDrawableByLayerId(R.id.nav_icon_shape);
        Drawable iconImage = navigationIcon
                .findDrawableByLayerId(R.id.nav_icon);

        // The backdrop starts at half opacity (128 of 255), matching alternateTint's initial true.
        iconShape.setAlpha(128);

        androidx.appcompat.app.ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }

        binding.appbar.addOnOffsetChangedListener(
            (appBarLayout, offset) -> onToolbarOffsetChanged(
                    iconShape, iconImage, appBarLayout, offset
            )
        );
    }

    private void setHeaderColor(final int color) {
        binding.collapsingToolbar.setBackgroundColor(color);
    }

    /** Shows the cover image, or the alternative title when there is no cover. */
    private void showHeaderImage(final String cover, final String altTitle) {
        // A cover is loaded by Picasso over the loading_bg placeholder and hides the alternative
        // title; when both strings are empty, the header is left unchanged.
        if (!TextUtils.isEmpty(cover)) {
            Picasso.get().load(AppUtils.buildRemoteUri(cover))
                .placeholder(R.drawable.loading_bg)
                .into(binding.ivCover);
            binding.tvAlttitle.setVisibility(View.GONE);
        } else if (!TextUtils.isEmpty(altTitle)) {
            binding.tvAlttitle.setVisibility(View.VISIBLE);
            binding.tvAlttitle.setText(altTitle);
            binding.ivCover.setImageResource(R.drawable.img_ongoing_message_alt_title_bg);
        }
    }

    private void setupRecyclerView() {
        adapter.setPresenter(getPresenter());
        RecyclerView messageComponents = binding.messageComponents;
        messageComponents.setAdapter(adapter);
        messageComponents.setLayoutManager(new NpaLinearLayoutManager(this));
        messageComponents.setHasFixedSize(false);

        messageComponents.addItemDecoration(new DividerItemDecoration(
            this,
            R.drawable.ongoing_message_component_divider
        ));
    }

    private void setTitles(final String toolbarTitle, final String title) {

        final androidx.appcompat.app.ActionBar supportActionBar =
                getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setTitle(toolbarTitle);
        }

        // The same title goes to both the action bar and the collapsing toolbar; the second goes
        // to tvTitle, whose alpha onToolbarOffsetChanged drives.
        binding.collapsingToolbar.setTitle(toolbarTitle);
        binding.tvTitle.setText(title);
    }

    private void bindParameters() {
        // The list and back icon are set up before the null check, so they exist even without
        // parameters.
        setupRecyclerView();
        setupNavigationIcon();

        MessageDetailsPresenter.Parameters params = this.parameters;
        if (params == null) {
            return;
        }

        // Pre-fills the header using the same rules as showMessageDetails, which overwrites it
        // when it runs.
        if (!TextUtils.isEmpty(params.getBrandColor())) {
            setHeaderColor(AppUtils.parseColorSafe(params.getBrandColor()));
        }

        final String msgTitle = !TextUtils.isEmpty(params.getStoreName())
                ? params.getStoreName() : params.getBrandName();
        setTitles(msgTitle, params.getMessageTitle());
        showHeaderImage(params.getMessageCover(), params.getAltTitle());
    }

}
