/*
 * Runs a paged tutorial: the pager gets its pages and page count from TutorialPages, and the page
 * indicator passes page changes back to this activity, which updates the skip and next/done
 * buttons and logs analytics. Both buttons go to onSkip. It either moves ahead one page or ends
 * the tutorial, and it starts login when the launch intent asked for a login transition and no
 * session is logged in. The transition flag is read from the intent on a fresh start and from
 * saved state on recreation, and onSaveInstanceState writes it back.
 */
package ht.spotlig.rcheck.tutorial;

import android.annotation.TargetApi;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.e.a.c_2;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import ht.spotlig.rakutenchk.R;
import ht.spotlig.rcheck.internal.AppUtils;
import ht.spotlig.rcheck.internal.activity.BaseActivity;
import ht.spotlig.rcheck.internal.base.ComponentProvider;
import ht.spotlig.rcheck.internal.mvp.presenter.LoginPresenter;
import ht.spotlig.rcheck.modules.Session;
import ht.spotlig.rcheck.monitoring.Analytics;
import ht.spotlig.rcheck.monitoring.Analytics.Action;
import ht.spotlig.rcheck.monitoring.Analytics.Event;
import ht.spotlig.rcheck.monitoring.Analytics.EventCategory;

public class TutorialAct extends BaseActivity implements ViewPager.OnPageChangeListener {
	/* ***********************************************
	 * Static members
	 *************************************************/

	public static Intent createIntent(Context context) {
		// Sets no extras, so transitionFromLogin stays false and finishing only closes the
		// tutorial.
		return new Intent(context, TutorialAct.class);
	}

	/**
	 * Finishing opens login; fullAuth is the auth mode the login intent in onSkip asks for.
	 */
	public static Intent createLoginTransitionIntent(Context context, boolean fullAuth) {
		// Builds on the plain intent and adds the two extras that onCreate and onSkip read.
		Intent result = createIntent(context);
		result.putExtra(EXTRA_TRANSITION_LOGIN, true);
		// Read in onSkip with a default of true, so an intent without this extra requests full
		// auth.
		result.putExtra(EXTRA_FULL_AUTH, fullAuth);
		return result;
	}


	/* ***********************************************
	 * Constants
	 *************************************************/

	private final static String EXTRA_TRANSITION_LOGIN = "TutorialAct#EXTRA_TRANSITION_LOGIN";
	/**
	 * Never written to saved state, so onSkip always reads it from the launch intent, also after
	 * recreation.
	 */
	private final static String EXTRA_FULL_AUTH = "TutorialAct#EXTRA_FULL_AUTH";


	/* ***********************************************
	 * UI
	 *************************************************/

	@BindView(R.id.tutorial_pages)
	ViewPager mViewPager;
	@BindView(R.id.btn_skip)
	Button mBtnSkip;
	@BindView(R.id.btn_nextordone)
	Button mBtnNextOrDone;
	@BindView(R.id.page_indicator)
	com.viewpagerindicator.a_2 mPageIndicator;


	/* ***********************************************
	 * Member variables
	 *************************************************/

	private boolean transitionFromLogin = false;


	/* ***********************************************
	 * Activity methods
	 *************************************************/

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Configure the status bar color
		applyStatusBarColor();

		setContentView(R.layout.tutorial_act);
		ButterKnife.bind(this);

		// Saved state takes priority over the intent; the fallback is the field's initial false.
		if (savedInstanceState != null) {
			transitionFromLogin = savedInstanceState.getBoolean(EXTRA_TRANSITION_LOGIN, transitionFromLogin);
		} else {
			if (getIntent() != null) {
				// Buttons are set for page 0 only on a fresh start; after recreation they are set
				// again only through page-change callbacks.
				transitionFromLogin = getIntent().getBooleanExtra(EXTRA_TRANSITION_LOGIN, false);
				// Show the navigation controls for the first page
				updateNavigation(0);
			}
		}


		// Setup pager adapter and page indicator
		mViewPager.setAdapter(new TutorialPagerAdapter(getFragmentManager()));
		mPageIndicator.setViewPager(mViewPager);
		// The listener is registered on the indicator rather than on the pager, so onPageSelected
		// reaches this activity through the indicator.
		mPageIndicator.setOnPageChangeListener(this);

		AppUtils.processIntent(this, getIntent());
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);

		// Re-select the current page
		mViewPager.setCurrentItem(mViewPager.getCurrentItem());
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// Keeps the flag across recreation, since onCreate prefers saved state to the intent.
		outState.putBoolean(EXTRA_TRANSITION_LOGIN, transitionFromLogin);
	}

	@OnClick({R.id.btn_skip, R.id.btn_nextordone})
	void onSkip(View button) {
		// Skip only logs its tap and then falls through to the same finish path used by Done.
		if (R.id.btn_skip == button.getId()) {
			Analytics.track(Analytics.Screen.TUTORIAL, EventCategory.UI, Action.TAP, "Skip");
		}
		if (R.id.btn_nextordone == button.getId()) {
			// With 3 pages, index 0 logs "Next" with "1" and shows index 1; at index 2 the test 2
			// < 2 fails and control falls through to finish.
			if (mViewPager.getCurrentItem() < TutorialPages.pageCount() - 1) {
				Analytics.track(Analytics.Screen.TUTORIAL, EventCategory.UI, Action.TAP, "Next", String.valueOf(mViewPager.getCurrentItem() + 1), true);
				mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1, true);
				return;
			}
		}
		// Login starts only for a login transition with no session; otherwise "Done" is logged, so
		// a Skip tap here logs both "Skip" and "Done".
		if (transitionFromLogin && !Session.getInstance().isLoggedIn()) {
			// Transition to the log-in activity.
			startActivity(((ComponentProvider) getApplication()).getAppComponent()
					.getLoginComponent().createIntent(this, LoginPresenter.Parameters.create()
							.setFullAuth(getIntent().getBooleanExtra(EXTRA_FULL_AUTH, true))));
		} else {
			Analytics.track(Analytics.Screen.TUTORIAL, EventCategory.UI, Action.TAP, "Done");
		}
		// Logged on either branch whenever no session is logged in.
		if (!Session.getInstance().isLoggedIn()) {
			Analytics.track(Event.COMPLETED_TUTORIAL);
		}
		// Reached by Skip and by Done on the last page; only a Next that advances returns earlier.
		finish();
	}


	/* ***********************************************
	 * ViewPager.OnPageChangeListener methods
	 *************************************************/

	@Override
	public void onPageScrollStateChanged(int position) {
	}

	@Override
	public void onPageScrolled(int position, float v, int i1) {
	}

	@Override
	public void onPageSelected(int position) {
		// Position is zero-based while analytics reports it one-based, so index 0 is logged as
		// "1".
		updateNavigation(position);
		Analytics.track(Analytics.Screen.TUTORIAL, EventCategory.UI, Action.SHOW, "Page", String.valueOf(position + 1), true);
	}


	/* ***********************************************
	 * TutorialAct methods
	 *************************************************/

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	private void applyStatusBarColor() {
		// setStatusBarColor exists only from Lollipop, so older devices keep the default color.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			window.setStatusBarColor(ContextCompat.getColor(this, R.color.secondary_darker_color));
		}
	}


	/* ***********************************************
	 * Private methods
	 *************************************************/

	private void updateNavigation(int selectedPage) {
		// The >= test also covers any index past the end; with 3 pages, index 2 shows the done
		// label with no icon and hides Skip.
		if (selectedPage >= TutorialPages.pageCount() - 1) {
			mBtnNextOrDone.setText(R.string.tutorial_act_btn_done_label);
			mBtnNextOrDone.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			mBtnSkip.setVisibility(View.GONE);
		} else {
			// Before the last page the button has no text, only the next arrow on its right.
			mBtnNextOrDone.setText("");
			mBtnNextOrDone.setCompoundDrawablesWithIntrinsicBounds(null, null, ResourcesCompat.getDrawable(getResources(), R.drawable.ic_next, getTheme()), null);
			mBtnSkip.setVisibility(View.VISIBLE);
		}
	}


	/* ***********************************************
	 * TutorialPagerAdapter class
	 *************************************************/

	private static final class TutorialPagerAdapter extends c_2 {

		public TutorialPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment a(int i) {
			// Returns the fragment that TutorialPages supplies for index i.
			return TutorialPages.getPage(i);
		}

		@Override
		public int b() {
			// Same count that onSkip and updateNavigation use to find the last page.
			return TutorialPages.pageCount();
		}

	}
}
