/*
 * Hosts the main screen, which keeps one content fragment tagged "main" in the content frame,
 * picked by ScreenFeature and kept in step with the bottom navigation. Taps on the navigation go
 * to the presenter, and showFeature either swaps the fragment or passes new parameters to it.
 * currentFeature is the shared state: it is restored from saved state in onCreate, set in
 * showFeature and written back in onSaveInstanceState. The launch intent is read only when nothing
 * was restored. A notice banner is inflated from a ViewStub on first use, and showing or hiding it
 * switches the CoordinatorLayout behaviors of the content and the app bar.
 */
package ht.spotlig.rcheck.app.internal.impl.mainscreen.view

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.view.ViewStub
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment

import butterknife.ButterKnife

import c.h.l.y

import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.bottomnavigation.BottomNavigationView

import analytics.logging.core.common.data.event.Action
import analytics.logging.core.common.data.event.Logger
import analytics.logging.core.common.data.event.LoggingFragment
import analytics.logging.core.common.data.event.Mode

import platform.android.mvp.base.ui.core.activity.impl.BaseActivity
import platform.android.mvp.base.ui.core.logging.logEvent
import platform.android.mvp.module.feature.api.lifecycle.hook.FeatureModule
import platform.android.mvp.screen.main.contract.feature.ParametersReceiver
import platform.android.mvp.screen.main.contract.feature.Refreshable
import platform.android.mvp.screen.main.contract.feature.ScreenFeature
import platform.android.mvp.screen.main.contract.view.MainScreenView

import ht.spotlig.rakutenchk.R
import ht.spotlig.rcheck.api.model.ImportantNotice
import ht.spotlig.rcheck.api.model.Notice
import ht.spotlig.rcheck.app.internal.main.presenter.MainScreenPresenter
import ht.spotlig.rcheck.feature.account.internal.account.presenter.AccountPresenter
import ht.spotlig.rcheck.feature.campaigns.internal.campaigns.presenter.CampaignsPresenter
import ht.spotlig.rcheck.feature.messages.internal.messages.presenter.MessagesPresenter
import ht.spotlig.rcheck.feature.nearby.nearby.internal.nearby.presenter.NearbyPlacesPresenter

import javax.inject.Inject

abstract class MainScreenActImpl : BaseActivity<MainScreenPresenter, MainScreenView, MainScreenPresenter.Parameters>(),
	MainScreenView, Refreshable {

	lateinit var mainContent: FrameLayout

	lateinit var vsNotice: ViewStub

	lateinit var mainAppBar: AppBarLayout

	lateinit var topToolbar: Toolbar

	lateinit var bottomNav: BottomNavigationView

	internal lateinit var checkinBtn: View

	/**
	 * Each module gets setup(this) in onCreate after the layout is set, and clean(this) in
	 * onDestroy before super runs.
	 */
	@Inject
	lateinit var featureModules: @JvmSuppressWildcards Set<FeatureModule>


	/**
	 * Stays null until the first non-reset showNotice inflates vsNotice. After that the same view
	 * is reused, because a ViewStub can be inflated only once.
	 */
	private var noticeView: View? = null

	/**
	 * Null means no feature has been shown or restored yet. Only showFeature and restoreState
	 * assign it.
	 */
	private var currentFeature: ScreenFeature? = null

	/**
	 * Returns null when there is no "main" fragment or when that fragment is not a
	 * LoggingFragment.
	 */
	override fun getLogger(): Logger?
	{
		val currentFragment = supportFragmentManager.findFragmentByTag("main")
		val loggingFragment = currentFragment as? LoggingFragment
		return loggingFragment?.getLogger()
	}

	/**
	 * Does nothing when the current fragment does not implement Refreshable.
	 */
	override fun refreshFragment()
	{
		val currentFragment = supportFragmentManager.findFragmentByTag("main")

		(currentFragment as? Refreshable)?.refreshFragment()
	}

	override fun onDataRefreshed() { }
	override fun onDataCleared() { }

	/**
	 * Logs the tap with the feature title first, then asks the presenter to open the feature. The
	 * when covers all four features.
	 */
	override fun navigateTo(feature: ScreenFeature)
	{
		loggable.logAction(Mode.NAVIGATION, Action.TAP, feature.title)

		when (feature)
		{
			ScreenFeature.NEARBY -> presenter.openNearbyPlaces()
			ScreenFeature.CAMPAIGNS -> presenter.openCampaigns()
			ScreenFeature.MESSAGES -> presenter.openMessages()
			ScreenFeature.ACCOUNT -> presenter.openAccount()
		}
	}

	/**
	 * Runs for every fragment attached here, whatever its tag, and rebuilds the options menu for
	 * it.
	 */
	override fun onAttachFragment(fragment: Fragment)
	{
		super.onAttachFragment(fragment)

		invalidateOptionsMenu()
		presenter.refreshFragmentAfterResult(false)
	}

	override fun setToolbarTitle(title: CharSequence)
	{
		supportActionBar?.setTitle(title)
	}

	override fun setToolbarTitle(titleRes: Int)
	{
		supportActionBar?.setTitle(titleRes)
	}

	override fun refreshContent() = presenter.refreshContent()

	override fun collapseAppBar()
	{
		mainAppBar.setExpanded(false)
	}

	/**
	 * Request 1 with result -1 refreshes the current fragment, and request 2 with result 2 starts
	 * a checkin. Only results that match neither case are passed to super.
	 */
	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
	{
		if (requestCode == 1 && resultCode == -1)
		{
			refreshFragment()
		}
		// The launched screen asked for a checkin
		else if (requestCode == 2 && resultCode == 2)
		{
			onGlobalCheckin(checkinBtn)
		}
		else
		{
			super.onActivityResult(requestCode, resultCode, data)
		}
	}

	/**
	 * setContentView must come before module setup and view binding. restoreState must run before
	 * the null check, so that a recreated activity keeps its feature and does not apply the launch
	 * intent again.
	 */
	override fun onCreate(savedInstanceState: Bundle?)
	{
		super.onCreate(savedInstanceState)

		setContentView(R.layout.main_act)

		featureModules.forEach { it.setup(this) }

		restoreState(savedInstanceState)
		initViews()

		// If the intent has no parameters, currentFeature stays null and selectNavItem checks no
		// item.
		if (currentFeature == null)
		{
			val intent = intent
			handleIntent(intent)
			selectNavItem(currentFeature)
		}
	}

	override fun onDestroy()
	{
		featureModules.forEach { it.clean(this) }
		super.onDestroy()
	}

	/**
	 * Needs setContentView to have run already. The listener returns the presenter's answer, which
	 * decides whether the tapped item becomes checked.
	 */
	private fun initViews()
	{
		ButterKnife.bind(this)

		setSupportActionBar(topToolbar)

		bottomNav.setOnNavigationItemSelectedListener {
			presenter.selectNavItem(it)
		}
	}

	/**
	 * When the intent cannot be parsed into parameters, nothing is shown.
	 */
	private fun handleIntent(intent: Intent)
	{
		// Show the feature requested by the intent
		val parameters = parseParameters(intent)

		if (parameters != null)
		{
			showFeature(parameters.feature, parameters.featureParameters)
		}
	}

	override fun onNoticeClick(notice: ImportantNotice)
	{
		presenter.noticeAnimClicked(this, notice)
	}

	/**
	 * Because showFeature keeps a fragment that is already on screen, a new intent for the current
	 * feature only passes it new parameters.
	 */
	override fun onNewIntent(intent: Intent)
	{
		super.onNewIntent(intent)
		handleIntent(intent)
	}

	override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray)
	{
		super.onRequestPermissionsResult(requestCode, permissions, grantResults)

		// Forward the result to the permission helper
		ht.spotlig.lib.permission.dispatchOnRequestPermissionsResult(this, requestCode, permissions, grantResults)
	}

	/**
	 * ScreenFeature.valueOf throws for a name that is not a constant. The value is written with
	 * name() in onSaveInstanceState, so the two match.
	 */
	private fun restoreState(savedInstanceState: Bundle?)
	{
		if (savedInstanceState != null)
		{
			savedInstanceState.getString(ARG_SAVED_FEATURE)?.let {
				currentFeature = ScreenFeature.valueOf(it)
			}
		}
	}

	private fun selectNavItem(feature: ScreenFeature?)
	{
		if (feature == null)
			return

		when (feature)
		{
			ScreenFeature.NEARBY     -> bottomNav.menu.findItem(R.id.nav_nearby).setChecked(true)
			ScreenFeature.CAMPAIGNS  -> bottomNav.menu.findItem(R.id.nav_campaigns).setChecked(true)
			ScreenFeature.MESSAGES   -> bottomNav.menu.findItem(R.id.nav_messages).setChecked(true)
			ScreenFeature.ACCOUNT    -> bottomNav.menu.findItem(R.id.nav_account).setChecked(true)
		}
	}

	/**
	 * The button is disabled before logging and before presenter.initAction gets it.
	 */
	internal fun onGlobalCheckin(checkinBtn: View)
	{
		checkinBtn.isEnabled = false

		getLogger().logEvent(loggable, Mode.UI, Action.TAP, "Checkin")

		presenter.initAction(checkinBtn)
	}


	override fun onPause()
	{
		presenter.clean()

		super.onPause()
	}

	/**
	 * Writes nothing while no feature is set, so a restore leaves currentFeature null and the
	 * intent path runs instead.
	 */
	override fun onSaveInstanceState(outState: Bundle)
	{
		super.onSaveInstanceState(outState)

		currentFeature?.let {
			outState.putString(ARG_SAVED_FEATURE, it.name)
		}
	}

	/**
	 * Parameters of the wrong type, or null ones, fall back to the feature's defaults. For
	 * example, showFeature(CAMPAIGNS, null) while NEARBY is shown registers a fragment with
	 * CampaignsPresenter.Parameters(), replaces "main" and checks the campaigns item. Calling
	 * showFeature(NEARBY, p) while a NEARBY fragment of the same class is shown only calls
	 * receiveParameters(p) on it.
	 */
	override fun <T : Parcelable> showFeature(feature: ScreenFeature, viewParameters: T?)
	{
		val fm = supportFragmentManager

		val registeredFragment = when (feature)
		{
			ScreenFeature.NEARBY    -> fragmentFactory.register(R.id.frg_nearby_places, this, viewParameters as? NearbyPlacesPresenter.Parameters ?: NearbyPlacesPresenter.Parameters.create())
			ScreenFeature.CAMPAIGNS -> fragmentFactory.register(R.id.frg_campaigns, this, viewParameters as? CampaignsPresenter.Parameters ?: CampaignsPresenter.Parameters())
			ScreenFeature.MESSAGES  -> fragmentFactory.register(R.id.frg_messages, this, viewParameters as? MessagesPresenter.Parameters ?: MessagesPresenter.Parameters())
			ScreenFeature.ACCOUNT   -> fragmentFactory.register(R.id.frg_account, this, viewParameters as? AccountPresenter.Parameters ?: AccountPresenter.Parameters())
		}

		// The single content fragment is always found through the "main" tag.
		val fragment = fm.findFragmentByTag("main")

		// If the same feature is already shown, only pass it the new parameters
		if (fragment != null && (currentFeature == feature) && (fragment::class.java.isInstance(registeredFragment)))
		{
			(fragment as? ParametersReceiver<T>)?.receiveParameters(viewParameters)
		}
		else if (currentFeature != feature) // Important: do NOT recreate the fragment if it's the same one
		{
			currentFeature = feature
			val ft = fm.beginTransaction()
			ft.replace(R.id.content_frame, registeredFragment, "main")
			ft.commit()

			// Important: always match currently shown fragment with corresponding navigation item in the bottom footer
			selectNavItem(currentFeature)
		}
	}

	/**
	 * Does nothing while no notice view has been inflated.
	 */
	override fun hideNotice()
	{
		noticeView?.apply {
			y.a(this, false)
		}
	}

	/**
	 * The MESSAGES badge depends only on unreadCount being above zero. When isReset is false, the
	 * scrolling behaviors are attached and the banner is filled from importantNotice. When isReset
	 * is true, the behaviors are removed and the banner is hidden, but only if it was ever
	 * inflated.
	 */
	override fun showNotice(notice: Notice, isReset: Boolean)
	{
		setFeatureBadge(ScreenFeature.MESSAGES, notice.unreadCount > 0L)

		val contentLayoutParams = mainContent.layoutParams as CoordinatorLayout.LayoutParams

		if (!isReset)
		{
			contentLayoutParams.behavior = AppBarLayout.ScrollingViewBehavior()
			(mainAppBar.layoutParams as CoordinatorLayout.LayoutParams).behavior = AppBarLayout.Behavior()

			val noticeContentView = noticeView ?: vsNotice.inflate()

			val primaryNotice = notice.importantNotice

			val tv_notice_title = noticeContentView.findViewById<TextView>(R.id.tv_notice_title)
			tv_notice_title.text = primaryNotice.title
			val tv_notice_subtitle = noticeContentView.findViewById<TextView>(R.id.tv_notice_subtitle)
			tv_notice_subtitle.text = primaryNotice.subtitle

			val btn_open_detail = noticeContentView.findViewById<Button>(R.id.btn_open_detail)
			btn_open_detail.text = primaryNotice.buttonText
			// The listener keeps this call's primaryNotice, so a later showNotice replaces it with
			// the newer notice.
			btn_open_detail.setOnClickListener(object : View.OnClickListener
			{
				override fun onClick(p0: View?)
				{
					presenter.openDetail(primaryNotice)
				}
			})

			val iv_close = noticeContentView.findViewById<ImageButton>(R.id.iv_close)
			iv_close.setOnClickListener(object : View.OnClickListener
			{
				override fun onClick(p0: View?)
				{
					presenter.closeNotice(primaryNotice)
				}
			})

			noticeContentView.visibility = View.VISIBLE
			noticeView = noticeContentView
		}
		else
		{
			noticeView?.apply {
				contentLayoutParams.behavior = null
				(mainAppBar.layoutParams as CoordinatorLayout.LayoutParams).behavior = null

				visibility = View.GONE
			}
		}
		// Called in both branches so that the behavior changes take effect in the layout.
		mainContent.requestLayout()
	}

	override fun setFeatureBadge(feature: ScreenFeature, isNew: Boolean)
	{
		if (isNew)
		{
			bottomNav.a(feature.navItemId)
		}
		else
		{
			bottomNav.c(feature.navItemId)
		}
	}

	/**
	 * May return null, and handleIntent treats null as "show nothing".
	 */
	override fun parseParameters(intent: Intent): MainScreenPresenter.Parameters?
	{
		return parametersParser.parse(this, intent, MainScreenPresenter.Parameters::class.java)
	}

	companion object
	{
		// Stores the ScreenFeature constant name.
		const val ARG_SAVED_FEATURE = "MainScreenActImpl#ARG_SAVED_FEATURE"
	}
}
