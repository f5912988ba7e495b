/*
 * Shows one message as a collapsing header with a title, a subtitle and a cover image above a list
 * of message components, driven by a MessageDetailsPresenter. onCreate restores or parses the
 * launch Parameters and fills the header from them right away. onStart starts the presenter and
 * loads, and the presenter answers through view methods such as showLoading, showError and
 * showMessageDetails, plus the survey callbacks. submitSurvey and share hand their work to the
 * presenter. An offset listener on the app bar fades the subtitle and switches the back icon's
 * tint and backdrop as the header collapses.
 */
package ht.spotlig.rcheck.feature.messagedetails.internal.impl.messagedetails.view;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import analytics.Action;
import analytics.Category;
import analytics.Screen;

import base.util.ArgumentUtils;
import base.view.PresenterActivity;
import base.widget.DividerItemDecoration;

import butterknife.ButterKnife;

import c.h.l.v;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.snackbar.Snackbar;

import common.util.DrawableUtils;
import common.util.ThemeUtils;

import d.h.b.u;

import messagedetails.adapter.ComponentAdapter;
import messagedetails.di.FragmentInjector;
import messagedetails.view.MessageDetailsView;

import ht.spotlig.rakutenchk.R;
import ht.spotlig.rcheck.api.model.MessageDetails;
import ht.spotlig.rcheck.feature.messagedetails.internal.messagedetails.presenter.MessageDetailsPresenter;
import ht.spotlig.rcheck.feature.messagedetails.internal.messagedetails.presenter.MessageDetailsPresenter.Parameters;
import ht.spotlig.rcheck.lib.base.internal.widget.layoutmanager.NpaLinearLayoutManager;

/**
 * The activity to show a details of the ongoing message.
 */
public abstract class MessageDetailsActImpl
		extends PresenterActivity<MessageDetailsPresenter, MessageDetailsView, Parameters>
		implements MessageDetailsView {
	/**
	 * Null when nothing was saved or parsed; setupContent then skips the header, and the SHOW
	 * event logs id 0.
	 */
	private Parameters parameters = null;
	/**
	 * True while the back icon's backdrop shape is shown; animateNavIconAlpha flips it, so each
	 * fade runs once per crossing of the fully collapsed state and not on every offset callback.
	 */
	private boolean toolbarOpaque = true;
	/**
	 * The last alpha animation, which is cancelled before a new one starts.
	 */
	private ObjectAnimator iconAnimator = null;
	private ComponentAdapter adapter;

	RecyclerView mMessageComponents;
	ImageView mIvCover;
	TextView mTvAltTitle;
	Toolbar mToolbar;
	CollapsingToolbarLayout mCollapsingToolbar;
	AppBarLayout mAppBarLayout;
	TextView mTvTitle;

	@Override
	protected Parameters parseParameters(Intent intent) {
		return (Parameters) parameterParser.parse(this, intent, Parameters.class);
	}

	@Override
	protected void injectDependencies() {
		FragmentInjector.inject(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		adapter = new ComponentAdapter(this.tracker);

		// Parameters are restored from saved state, or parsed from the intent when there is none.
		if (savedInstanceState != null) {
			// Read under the same key that onSaveInstanceState writes.
			parameters = savedInstanceState.getParcelable(MessageDetailsActImpl.class.getName());
		} else {
			parameters = parseParameters(getIntent());
		}

		setContentView(R.layout.message_details_act);
		ButterKnife.bind(this);

		// Must run after ButterKnife.bind because it uses the bound views; the header shows the
		// passed-in titles and cover before any load finishes.
		setupContent();

		tracker.logEvent(getScreen(),
				  Category.UI,
				  Action.SHOW,
				  "",
				  parameters != null ? parameters.getMessageId() : 0L,
				  false);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Loads on every start, so the content is fetched again each time the screen comes back.
		getPresenter().start();
		getPresenter().load(false);
	}

	@Override
	protected void onStop() {
		super.onStop();
		getPresenter().stop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		adapter.release();
	}

	@Override
	public void showMessageDetails(MessageDetails messageData) {
		// Reverses showLoading and showError: expands the app bar, turns nested scrolling back on
		// and restores the scrolling behaviour that showError removes, then replaces the header
		// with the loaded data.
		mAppBarLayout.setExpanded(true);
		adapter.setContent(messageData.getComponents(), messageData.getSurvey(), messageData.getSurveyReply());
		mMessageComponents.setNestedScrollingEnabled(true);
		((CoordinatorLayout.LayoutParams) mMessageComponents.getLayoutParams())
				.setBehavior(new AppBarLayout.ScrollingViewBehavior());

		// An empty title falls back to getFallbackTitle, as in setupContent.
		setTitles(TextUtils.isEmpty(messageData.getTitle()) ?
				messageData.getFallbackTitle() : messageData.getTitle(), messageData.getSubtitle());
		setCoverImage(messageData.getCoverImageUrl(), messageData.getAltTitle());
	}

	@Override
	public void submitSurvey(long messageId, String contentDescription) {
		getPresenter().sendSurvey(messageId, contentDescription);
	}

	@Override
	public void share(String shareUrl) {
		getPresenter().shareMessage(this, shareUrl);
	}

	@Override
	public void showLoading() {
		adapter.setState(ViewState.LOADING);
		// Unlike showError, the scrolling behaviour stays attached here.
		mMessageComponents.setNestedScrollingEnabled(false);
		mAppBarLayout.setExpanded(false);
	}

	@Override
	public void showError() {
		adapter.setState(ViewState.ERROR);
		mMessageComponents.setNestedScrollingEnabled(false);
		((CoordinatorLayout.LayoutParams) mMessageComponents.getLayoutParams())
				.setBehavior(null);
		mAppBarLayout.setExpanded(false);
	}

	@Override
	public void showSurveySending() {
		adapter.setSurveySending(true);
	}

	@Override
	public void showSurveyReplied() {
		adapter.setSurveySending(false);
		// A successful reply shows a dialog and then calls load(true); showSurveyFailure only
		// shows a snackbar and does not reload.
		new AlertDialog.a(this)
				.b(R.string.ongoing_message_survey_replied_notification_message)
				.c(R.string.generic_dlg_btn_close, null)
				.a(true)
				.a()
				.show();
		getPresenter().load(true);
	}

	@Override
	public void showSurveyFailure() {
		adapter.setSurveySending(false);
		Snackbar.make(mMessageComponents,
				R.string.ongoing_message_survey_remote_failure, Snackbar.LENGTH_LONG)
				.l();
	}

	@Override
	public void showNotFound() {
		// Reuses showError's layout changes and then replaces ERROR with NOT_FOUND; in the reverse
		// order the adapter would end in ERROR.
		showError();
		adapter.setState(ViewState.NOT_FOUND);
	}

	@Override
	public void reload() {
		getPresenter().load(false);
	}

	@Override
	public Screen getScreen() {
		return Screen.MESSAGE_DETAIL;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The same key that onCreate reads back.
		outState.putParcelable(MessageDetailsActImpl.class.getName(), parameters);
	}

	@Override
	public void onBackPressed() {
		// Callers receive RESULT_OK whenever the user leaves with back.
		setResult(RESULT_OK);
		super.onBackPressed();
	}

	private void setupContent() {
		setupMessageComponents();
		setupToolbar();
		// Without parameters the header stays empty until showMessageDetails fills it.
		if (parameters != null) {
			setTitles(TextUtils.isEmpty(parameters.getTitle()) ?
					parameters.getFallbackTitle() : parameters.getTitle(), parameters.getSubtitle());
			setCoverImage(parameters.getCoverImageUrl(), parameters.getAltTitle());
		}
	}

	private void setupMessageComponents() {
		// The adapter gets the presenter before it is attached to the list.
		adapter.setPresenter(getPresenter());
		mMessageComponents.setAdapter(adapter);
		NpaLinearLayoutManager layoutManager = new NpaLinearLayoutManager(this);
		mMessageComponents.setLayoutManager(layoutManager);
		mMessageComponents.setHasFixedSize(false);
		mMessageComponents.addItemDecoration(
				new DividerItemDecoration(this, R.drawable.ongoing_message_component_divider));
	}

	private void setupToolbar() {
		mToolbar.setNavigationIcon(R.drawable.ic_nav_back);
		setSupportActionBar(mToolbar);
		// Expects ic_nav_back to be a layer drawable with nav_icon_shape and nav_icon layers;
		// mutate() keeps the alpha and tint changes from reaching other users of that drawable.
		LayerDrawable navIcon =
				(LayerDrawable) mToolbar.getNavigationIcon().mutate();
		Drawable shape = navIcon.findDrawableByLayerId(R.id.nav_icon_shape);
		Drawable icon = navIcon.findDrawableByLayerId(R.id.nav_icon);
		// The backdrop starts at alpha 128, which matches the initial true of toolbarOpaque.
		shape.setAlpha(128);

		androidx.appcompat.app.ActionBar toolbar = getSupportActionBar();
		if (toolbar != null) {
			toolbar.d(true);
		}

		mAppBarLayout.addOnOffsetChangedListener((AppBarLayout.e_2) (layout, verticalOffset) -> {
			// items is the toolbar height plus verticalOffset (zero when expanded, negative while
			// collapsing) minus v.p(mCollapsingToolbar); because items - (items - offset)/2 equals
			// (items + offset)/2, alpha = 1 / (1 + e^(-0.05 (items + offset))), so a sum of 0
			// gives 0.5, 100 gives about 0.99 and -100 about 0.007.
			float items = mCollapsingToolbar.getHeight() + verticalOffset
					- v.p(mCollapsingToolbar);
			float outputPosition = (float) (1.0 / (Math.exp(
					((double) items - (items - verticalOffset) / 2.0f) * -0.1) + 1.0));
			mTvTitle.setAlpha(outputPosition);

			int currentAlpha = shape.getAlpha();
			// When fully collapsed, the arrow is tinted for the bar colour and the backdrop fades
			// out once; at any other offset the arrow is tinted for the text colour and the
			// backdrop fades back to 128 if it was hidden.
			if (Math.abs(verticalOffset) == layout.getTotalScrollRange()) {
				// Toolbar is _not_ transparent
				if (toolbarOpaque) {
					DrawableUtils.setTint(icon,
							ThemeUtils.getAttrColor(mToolbar.getContext(),
									R.attr.colorOnPrimarySurface));
					animateNavIconAlpha(shape, currentAlpha, 0);
				}
			} else {
				// Toolbar is transparent
				DrawableUtils.setTint(icon, ThemeUtils.getAttrColor(mToolbar.getContext(),
						android.R.attr.textColorPrimary));
				if (!toolbarOpaque) {
					animateNavIconAlpha(shape, currentAlpha, 128);
				}
			}

		});
	}

	/**
	 * The title goes to both the action bar and the collapsing toolbar, and mTvTitle shows the
	 * secondary title.
	 */
	private void setTitles(String title, String secondaryTitle) {
		androidx.appcompat.app.ActionBar toolbar = getSupportActionBar();
		if (toolbar != null) {
			toolbar.a(title);
		}
		mCollapsingToolbar.setTitle(title);
		mTvTitle.setText(secondaryTitle);
	}

	/**
	 * Render the cover image of the ongoing message
	 */
	private void setCoverImage(String imageUrl, String altTitle) {
		// With a URL, the image loads through u with loading_bg and the alt title is hidden;
		// otherwise a non-empty alt title is shown over a fixed background; if both are empty,
		// nothing changes and the views keep what they showed before.
		if (!TextUtils.isEmpty(imageUrl)) {
			u.a(this)
					.a(ArgumentUtils.resolveUrl(imageUrl))
					.a(R.drawable.loading_bg)
					.a(mIvCover);
			mTvAltTitle.setVisibility(View.GONE);
		} else if (!TextUtils.isEmpty(altTitle)) {
			mTvAltTitle.setVisibility(View.VISIBLE);
			mTvAltTitle.setText(altTitle);
			mIvCover.setImageResource(R.drawable.img_ongoing_message_alt_title_bg);
		}
	}

	private void animateNavIconAlpha(Drawable icon, int startAlpha, int endAlpha) {
		// Flipped here so that the caller's condition stays false on later callbacks until the
		// other state is reached.
		toolbarOpaque = !toolbarOpaque;
		// Cancelling first keeps two animators from writing the same alpha at once.
		if (iconAnimator != null) {
			iconAnimator.cancel();
		}

		PropertyValuesHolder alphaProperty =
				PropertyValuesHolder.ofInt("alpha", startAlpha, endAlpha);
		// The "alpha" property is driven through the drawable's setAlpha(int) over 200 ms.
		iconAnimator = ObjectAnimator.ofPropertyValuesHolder(icon, alphaProperty);
		iconAnimator.setDuration(200L);
		iconAnimator.start();
	}

}
