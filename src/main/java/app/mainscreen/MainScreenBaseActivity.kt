/*
 * Hosts the main screen: it inflates the layout, attaches every feature module, and keeps one
 * content fragment per bottom-navigation tab in the content frame, tagged "main". Taps on the
 * bottom navigation and the check-in button go to the presenter, which calls back through
 * CheckinScreenView methods such as showFeature, updateNotice and showPitariResponse.
 * currentFeature is the shared state that ties these together. It is restored from saved state
 * before intent parameters are read, saved again on the way out, and compared in showFeature to
 * decide whether to replace, update or keep the fragment. Session and banner work runs on the io
 * dispatcher inside lifecycleScope, and view changes switch back to the main dispatcher.
 */
package app.mainscreen

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.LifecycleObserver
import app.monitoring.triggers.AnalyticsScreenAware
import app.beacon2.BleAvailability
import com.google.android.material.appbar.AppBarLayout
import com.squareup.picasso.Picasso
import app.binding.MainActBinding
import events.EventCategory
import events.Screen
import events.ScreenHolder
import events.UserAction
import experiments.ExperimentsManager
import app.monitoring.MissionGuideConfigurer
import app.monitoring.MissionGuideInstaller
import ht.spotlig.lib.permission.Permission
import ht.spotlig.lib.permission.Permissions
import ht.spotlig.rakutenchk.R
import ht.spotlig.rcheck.api.model.ImportantNotice
import ht.spotlig.rcheck.api.model.Notice
import ht.spotlig.rcheck.app.internal.main.presenter.MainScreenPresenter
import ht.spotlig.rcheck.feature.account.internal.account.presenter.AccountPresenter
import ht.spotlig.rcheck.feature.campaigns.internal.campaigns.presenter.CampaignsPresenter
import ht.spotlig.rcheck.feature.messages.internal.messages.presenter.MessagesPresenter
import ht.spotlig.rcheck.feature.nearby.nearby.internal.nearby.presenter.NearbyPlacesPresenter
import ht.spotlig.rcheck.lib.base.internal.manager.BluetoothModule
import ht.spotlig.rcheck.lib.base.internal.manager.PitariModule
import ht.spotlig.rcheck.lib.base.internal.manager.RPrefsModule
import com.squareup.picasso.Callback
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import lifecycle.ContainerCallbacks
import app.mvp.base.ParcelablePresenterFragment
import navigation.NavTab
import navigation.ParamsReceiver
import navigation.Refreshable
import notice.CheckinScreenView
import notification.NotificationExplanationDialog
import app.permission.PermissionCallback
import permission.SessionManager
import app.inject.TutorialStartDialog
import app.deeplink.logEvent
import app.deeplink.openDeepLink

/**
 * Acts as the presenter's CheckinScreenView, and as Refreshable so that refresh reaches whichever
 * fragment currently holds the "main" tag.
 */
abstract class MainScreenBaseActivity : ParcelablePresenterFragment<MainScreenPresenter, CheckinScreenView, MainScreenPresenter.Parameters>(), CheckinScreenView, Refreshable{

    /**
     * The tab whose fragment was last placed in the content frame, or null before any tab is shown
     * or restored; it is persisted by enum name across recreation.
     */
    private var currentFeature: NavTab? = null
    /**
     * Filled on the first shown notice by inflating the ViewStub and reused afterwards, since a
     * stub can be inflated only once.
     */
    private var noticeView: View? = null

    /**
     * Used only to move view updates back onto the UI thread after work started in lifecycleScope.
     */
    lateinit var mainDispatcher: CoroutineDispatcher
    /**
     * onStart runs the session and banner fetch on this dispatcher.
     */
    lateinit var ioDispatcher: CoroutineDispatcher
    lateinit var discoveryUtils: BleAvailability
    /**
     * Must be set before onCreate, which iterates it at once; reading an unset lateinit throws
     * UninitializedPropertyAccessException. Each entry gets onAttach in onCreate and onDetach in
     * onDestroy.
     */
    lateinit var featureModules: Set<@JvmSuppressWildcards ContainerCallbacks>
    lateinit var guideConfigurer: MissionGuideConfigurer
    lateinit var sessionManager: SessionManager
    lateinit var prefs2: RPrefsModule
    /**
     * Assigned in requestStartupPermissions and handed to the Permissions library, which reports
     * results through onRequestPermissionsResult.
     */
    private lateinit var permissionCallback: PermissionCallback

    lateinit var binding: MainActBinding
    /**
     * Both buttons are found in setUpToolbar, so setActionBarButtonsVisible must not run before
     * onCreate.
     */
    lateinit var actionBarRPayBtn: ImageView
    lateinit var actionBarRPointCardBtn: ImageView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = MainActBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Modules attach after the content view is set, so they can already reach the inflated
        // views.
        for (containerCallbacks in featureModules) {
            containerCallbacks.onAttach(this)
        }
        // restore the feature shown before recreation
        restoreSavedFeature(savedInstanceState)
        setUpToolbar()
        // A restored tab skips intent routing. When the intent has no parameters, currentFeature
        // stays null and highlightNavItem returns early. When it has some, showFeature has already
        // highlighted the item, so the second call repeats the same check.
        if (currentFeature == null) {
            handleIntentParameters(intent)
            highlightNavItem(currentFeature)
        }
        // launchWhenCreated suspends the retry until the lifecycle is at least CREATED.
        lifecycleScope.launchWhenCreated {
            sessionManager.retryWithDefaultRequest()
        }
    }

    override fun onDestroy() {
        // Modules detach before super.onDestroy, while the screen is still a valid host.
        for (containerCallbacks in featureModules) {
            containerCallbacks.onDetach(this)
        }

        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        // A new intent for the tab already shown reaches the existing fragment through
        // ParamsReceiver instead of recreating it.
        handleIntentParameters(intent)
    }

    override fun onPause() {
        // Any pending check-in is cancelled whenever the screen leaves the foreground.
        presenter.cancelCheckin()
        super.onPause()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwarding to the Permissions library is what delivers the results to
        // permissionCallback.
        Permissions.onActivityPermissionsResult(this, requestCode, permissions, grantResults)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        if (currentFeature != null)
            // Only the enum name is stored, and restoreSavedFeature turns it back with
            // NavTab.valueOf.
            outState.putString(ARG_SAVED_FEATURE, currentFeature!!.name)
    }

    override fun onStart() {
        super.onStart()
        lifecycleScope.launchWhenStarted {
            withContext(ioDispatcher) {
                val manager = sessionManager
                // The artifact token is fetched on the io dispatcher and passed straight to the
                // banner fetch. The session is refreshed only when one already exists.
                presenter.fetchPitari(manager.fetchArtifactToken())
                if (manager.session != null) {
                    manager.refreshLocalSession()
                    manager.onSessionRefreshed()
                }
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // Clears every tab badge, and cancels any pending banner image load so Picasso does not
        // write into the view after stop.
        NavTab.values().forEach { setFeatureEnabled(it, false) }
        Picasso.get().cancelRequest(binding.pitariBannerImageView)
    }

    override fun onAttachFragment(fragment: Fragment) {
        super.onAttachFragment(fragment)
        // Each fragment attach redraws the options menu and reloads notices, called with false.
        invalidateOptionsMenu()
        presenter.loadNotices(false)
    }

    override fun setTitleRes(titleResId: Int) {
        supportActionBar?.setTitle(titleResId)
    }

    override fun setTitle(title: CharSequence?) {
        supportActionBar?.setTitle(title)
    }

    override fun onFeatureSelected(screenFeature: NavTab) {
        // The tap is logged with the tab label before the presenter decides how to open the tab.
        tracker.log(EventCategory.NAVIGATION, UserAction.TAP, screenFeature.label)
        when (screenFeature) {
            NavTab.NEARBY -> presenter.openNearbyTab()
            NavTab.CAMPAIGNS -> presenter.openCampaignsTab()
            NavTab.MESSAGES -> presenter.openMessagesTab()
            NavTab.ACCOUNT -> presenter.openAccountTab()
        }
    }

    override fun setActionBarButtonsVisible(visible: Boolean) {
        // GONE rather than INVISIBLE, so the hidden buttons give up their toolbar space.
        val vis = if (visible) View.VISIBLE else View.GONE
        actionBarRPointCardBtn.visibility = vis
        actionBarRPayBtn.visibility = vis
    }

    override fun setToolbarElevation(dp: Float) {
        binding.includedTopToolbar.topToolbar.setElevation(dp)
    }

    override fun setFeatureEnabled(screenFeature: NavTab, on: Boolean) {
        if (on) {
            // getOrCreateBadge returns the existing badge for the menu item, so repeated calls do
            // not stack badges.
            binding.bottomNavigation.getOrCreateBadge(screenFeature.menuId)
        } else {
            binding.bottomNavigation.removeBadge(screenFeature.menuId)
        }
    }

    override fun showRetry() {
        // Hides only the banner; launchWhenStarted delays the change until the screen is started.
        lifecycleScope.launchWhenStarted {
            withContext(mainDispatcher) {
                binding.pitariBannerImageView.visibility = View.GONE
            }
        }
    }

    override fun hideRetry() {
    }

    /**
     * Removing both scrolling behaviors stops the app bar from collapsing with the content while
     * loading, and the notice is hidden; updateNotice puts the behaviors back.
     */
    override fun showLoadingIndicator() {
        (binding.contentFrame.layoutParams as CoordinatorLayout.LayoutParams).behavior = null
        (binding.mainAppBar.layoutParams as CoordinatorLayout.LayoutParams).behavior = null
        noticeView?.visibility = View.GONE
    }

    override fun hideLoadingIndicator() {
        // When loading ends, the presenter is asked to reload the notices.
        presenter.reloadNotices()
    }

    /**
     * A null response hides the banner. With an image URL, visibility is set only from the Picasso
     * callback: VISIBLE on success, GONE on error. Without an image URL the visibility is left as
     * it was, but the click listener is still installed.
     */
    override fun showPitariResponse(response: PitariModule.PitariResponse?) {
        lifecycleScope.launchWhenStarted {
            withContext(mainDispatcher) {
                val imageView = binding.pitariBannerImageView
                if (response != null) {
                    response.imageURL?.let { imageURL ->
                        Picasso
                            .get()
                            .load(Uri.parse(imageURL))
                            .into(imageView, object : Callback {
                                override fun onError(e: Exception?) {
                                    imageView.visibility = View.GONE
                                }

                                override fun onSuccess() {
                                    imageView.visibility = View.VISIBLE
                                }
                            })
                    }
                    imageView.setOnClickListener {
                        // The KPI event carries a nested map, giving "cp" to a one-entry map. The
                        // browser opens only when the response has a URL.
                        val props = hashMapOf<String, Any>("cp" to mapOf("pitari_cmo_app" to "mno_banner"))
                        ExperimentsManager.getInstance().logKpiEvent("click", props)

                        response.url?.let { url ->
                            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                        }
                    }
                } else {
                    imageView.visibility = View.GONE
                }
            }
        }
    }

    /**
     * A fragment is always built first, even when it is later discarded because the tab is already
     * shown. Parameters of the wrong type fall back to defaults; for example,
     * showFeature(NavTab.CAMPAIGNS, NearbyPlacesPresenter.Parameters()) builds the campaigns
     * fragment with CampaignsPresenter.Parameters().
     */
    override fun <T : Parcelable> showFeature(screenFeature: NavTab, featureParams: T?) {
        val fragmentManager = supportFragmentManager
        // create the fragment for the requested feature
        val fragment: Fragment =
            when (screenFeature) {
                NavTab.NEARBY -> fragmentFactory.register(R.id.frg_nearby_places, this,
                    if (featureParams is NearbyPlacesPresenter.Parameters) featureParams else NearbyPlacesPresenter.Parameters())
                NavTab.CAMPAIGNS -> fragmentFactory.register(R.id.frg_campaigns, this,
                    if (featureParams is CampaignsPresenter.Parameters) featureParams else CampaignsPresenter.Parameters())
                NavTab.MESSAGES ->  fragmentFactory.register(R.id.frg_messages, this,
                    if (featureParams is MessagesPresenter.Parameters) featureParams else MessagesPresenter.Parameters())
                NavTab.ACCOUNT -> fragmentFactory.register(R.id.frg_account, this,
                    if (featureParams is AccountPresenter.Parameters) featureParams else AccountPresenter.Parameters())
            }

        // The shown fragment counts as the same only if the tag, the tab and the fragment class
        // all match.
        val existingFragment = fragmentManager.findFragmentByTag(FRAGMENT_CONTENT_TAG)
        if (existingFragment != null && currentFeature == screenFeature
                && existingFragment.javaClass.isInstance(fragment)) {
            // the same feature is already shown, so only pass the new parameters to it
            if (existingFragment is ParamsReceiver<*> && featureParams != null) {
                // This cast is unchecked. The receiver gets featureParams exactly as passed; a tab
                // tapped again brings none, and the shown content stays as it is.
                existingFragment as ParamsReceiver<T>
                existingFragment.onParamsReceived(featureParams as T)
            }
            return
        }

        // replace fragment
        if (currentFeature != screenFeature) {
            // currentFeature changes before the commit, so the same tab requested again right away
            // takes the update path once the fragment is attached.
            currentFeature = screenFeature
            val transaction = fragmentManager.beginTransaction()
            transaction.replace(R.id.content_frame, fragment, FRAGMENT_CONTENT_TAG)
            // commit only schedules the replacement, so findFragmentByTag may still return the old
            // fragment until the transaction executes.
            transaction.commit()
            highlightNavItem(currentFeature)
        }

        // configure the mission guide for the new fragment
        if (fragment is MissionGuideInstaller) {
            // The mission guide is configured on the freshly built fragment whenever it supports
            // it.
            fragment.configure(guideConfigurer, this)
        }
    }

    override fun refresh() {
        val fragmentManager = supportFragmentManager
        // refresh content fragment if needed
        val fragment = fragmentManager.findFragmentByTag(FRAGMENT_CONTENT_TAG)
        if (fragment is Refreshable) {
            // Only the tagged content fragment is refreshed, and only if it is Refreshable;
            // otherwise nothing happens.
            fragment.refresh()
        }
    }

    override fun showImportantNotice(importantNotice: ImportantNotice) {
        // Opening is handed to the presenter, with this screen passed as the context.
        presenter.openNotice(this, importantNotice)
    }

    override fun updateNotice(notice: Notice, hideNotice: Boolean) {
        // The messages badge follows the unread count: 3 unread shows it, and 0 removes it.
        setFeatureEnabled(NavTab.MESSAGES, notice.unread > 0L)
        val contentLayoutParams = binding.contentFrame.layoutParams as CoordinatorLayout.LayoutParams
        if (!hideNotice) {
            // The scrolling behaviors make the app bar, and with it the notice, scroll away with
            // the content.
            contentLayoutParams.behavior = AppBarLayout.ScrollingViewBehavior()
            (binding.mainAppBar.layoutParams as CoordinatorLayout.LayoutParams).behavior = AppBarLayout.Behavior()
            (noticeView ?: binding.vsNotice.inflate()).also {
                val importantNotice = notice.importantNotice
                it.findViewById<TextView>(R.id.tv_notice_title).text = importantNotice.title
                it.findViewById<TextView>(R.id.tv_notice_subtitle).text = importantNotice.subtitle
                it.findViewById<Button>(R.id.btn_open_detail).text = importantNotice.buttonText
                it.findViewById<Button>(R.id.btn_open_detail)
                    .setOnClickListener { view -> onNoticeDetailClick(importantNotice, view) }
                it.findViewById<ImageButton>(R.id.iv_close)
                    .setOnClickListener { view -> onNoticeCloseClick(importantNotice, view) }
                it.visibility = View.VISIBLE
                // Keeping the reference means later calls update the same view instead of
                // inflating the stub again.
                noticeView = it
            }
        } else {
            val view = noticeView
            // When no notice was ever inflated there is nothing to hide, so the layout behaviors
            // are left untouched.
            if (view != null) {
                contentLayoutParams.behavior = null
                (binding.mainAppBar.layoutParams as CoordinatorLayout.LayoutParams).behavior = null
                view.visibility = View.GONE
            }
        }
        // Changing CoordinatorLayout behaviors takes effect only after a new layout pass.
        binding.contentFrame.requestLayout()
    }

    override fun showTutorial(tabId: Long, tutorialId: Long, missionIds: LongArray) {
        // The dialog is shown without a tag, so each call adds a new instance.
        TutorialStartDialog.FACTORY.create(tabId, tutorialId, missionIds)
            .show(supportFragmentManager, null)
    }

    override fun onLifecycle(observer: LifecycleObserver) {
        val fragment = supportFragmentManager.findFragmentByTag(FRAGMENT_CONTENT_TAG)
        if (fragment is MissionGuideInstaller) {
            // Repeats the mission-guide setup for whatever fragment currently holds the content
            // tag.
            fragment.configure(guideConfigurer, this)
        }
    }

    override fun showEmptyState() {
    }

    override fun hideEmptyState() {
    }

    override fun refreshContent() {
        // Collapses the app bar, hiding the notice above the content.
        binding.mainAppBar.setExpanded(false)
    }

    override val screen: Screen? get() {
        // The analytics screen comes from the content fragment; it is null when no fragment is
        // tagged or the fragment is not a ScreenHolder.
        val fragment = supportFragmentManager.findFragmentByTag(FRAGMENT_CONTENT_TAG)
        if (fragment is ScreenHolder) {
            return fragment.screen
        }
        return null
    }

    override fun dismiss() {
        val fragmentManager = supportFragmentManager
        val fragment = fragmentManager.findFragmentByTag(FRAGMENT_CONTENT_TAG)
        if (fragment is AnalyticsScreenAware) {
            // Asks an analytics-aware content fragment to re-trigger its screen tracking, passing
            // true.
            fragment.retrigger(true)
        }
    }

    override fun parseParams(intent: Intent): MainScreenPresenter.Parameters? {
        // Returns null when the intent carries no such extra, so handleIntentParameters then does
        // nothing.
        return settings.readParcelableExtra(this, intent, MainScreenPresenter.Parameters::class.java)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Request code 1 with RESULT_OK refreshes the content, and request code 2 with result code
        // 2 repeats the check-in. Any other result goes to the superclass.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            refresh()
        } else if (requestCode == 2 && resultCode == 2) {
            performCheckin(binding.btnCheckin)
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    private fun handleIntentParameters(intent: Intent) {
        parseParams(intent)?.let {
            // Both the tab and its parameters come from the parsed Parameters.
            showFeature(it.feature, it.featureParams)
        }
    }

    private fun setUpToolbar() {
        val topToolbar = binding.includedTopToolbar.topToolbar
        // The toolbar must become the support action bar before setTitle and setTitleRes, which go
        // through supportActionBar, can affect it.
        setSupportActionBar(topToolbar)
        actionBarRPayBtn = topToolbar.findViewById(R.id.action_show_rpay)
        actionBarRPayBtn.setOnClickListener { onRPayButtonClick(this, it) }
        actionBarRPointCardBtn = topToolbar.findViewById(R.id.action_show_rpointcard)
        actionBarRPointCardBtn.setOnClickListener { onPointCardButtonClick(this, it) }
        // we control overflow icon tint differently according to night mode
        topToolbar.overflowIcon = ContextCompat.getDrawable(applicationContext, R.drawable.ic_nearby_place_filter)

        // The mask keeps only the night bits of uiMode, so other UI mode flags do not affect the
        // check. In night mode the overflow icon and both buttons share one tint list; otherwise
        // only the overflow tint is cleared.
        if (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES) {
            val tintList = ContextCompat.getColorStateList(this, R.color.nearby_actionbar_icon_color)
            topToolbar.overflowIcon?.setTintList(tintList)
            actionBarRPointCardBtn.backgroundTintList = tintList
            actionBarRPayBtn.backgroundTintList = tintList
        }
        else {
            topToolbar.overflowIcon?.setTintList(null)
        }

        // The listener returns the presenter's result, and BottomNavigationView marks the item
        // selected only when that result is true.
        binding.bottomNavigation.setOnNavigationItemSelectedListener { onBottomNavItemSelected(this, it) }
        binding.btnCheckin.setOnClickListener { onCheckinButtonClick(this, it) }

        // request needed startup permissions (and show an explanation for them if needed)
        requestStartupPermissions()
    }

    private fun restoreSavedFeature(savedInstanceState: Bundle?) {
        if (savedInstanceState != null) {
            savedInstanceState.getString(ARG_SAVED_FEATURE)?.let {
                // valueOf throws IllegalArgumentException for a name that matches no NavTab; the
                // only names stored here are written by onSaveInstanceState.
                currentFeature = NavTab.valueOf(it)
            }
        }
    }

    private fun highlightNavItem(feature: NavTab?) {
        if (feature == null) return

        val menu = binding.bottomNavigation.menu
        when(feature) {
            // Each tab maps to its own menu item id, which is separate from the menuId used for
            // badges.
            NavTab.NEARBY -> menu.findItem(R.id.nav_nearby).isChecked = true
            NavTab.CAMPAIGNS -> menu.findItem(R.id.nav_campaigns).isChecked = true
            NavTab.MESSAGES -> menu.findItem(R.id.nav_messages).isChecked = true
            NavTab.ACCOUNT -> menu.findItem(R.id.nav_account).isChecked = true
        }
    }

    private fun onBottomNavItemSelected(activity: MainScreenBaseActivity, item: MenuItem): Boolean {
        return presenter.onMenuItemClick(item)
    }

    private fun onCheckinButtonClick(activity: MainScreenBaseActivity, view: View) {
        activity.performCheckin(view)
    }

    private fun performCheckin(checkinBtn: View) {
        // The button is disabled before the presenter runs, so further taps are ignored until
        // something enables it again.
        checkinBtn.isEnabled = false

        screen.logEvent(tracker, EventCategory.UI, UserAction.TAP, "Checkin")

        // Checkin button clicked
        presenter.onCheckinClick(checkinBtn)
    }

    private fun onRPayButtonClick(activity: MainScreenBaseActivity, view: View) {
        // Both toolbar buttons combine the https scheme resource with their own URL resource and
        // hand them to openDeepLink.
        val scheme = activity.getString(R.string.url_scheme_https)
        val url = activity.getString(R.string.url_rakuten_pay)
        activity.openDeepLink(scheme, url)
    }

    private fun onPointCardButtonClick(activity: MainScreenBaseActivity, view: View) {
        val scheme = activity.getString(R.string.url_scheme_https)
        val url = activity.getString(R.string.url_point_card)
        activity.openDeepLink(scheme, url)
    }

    private fun requestStartupPermissions() {
        // The callback is stored in a field, so the Permissions library calls it after the system
        // dialog returns.
        permissionCallback = object : PermissionCallback {
            override fun onResult(context: Context?, allGranted: Boolean, grantedList: List<String?>, deniedList: List<String?>) {
                // Only on Android 12 and above is the scan grant published and Bluetooth enabling
                // requested. The published value is whether BLUETOOTH_SCAN is currently granted.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    // update BluetoothModule state
                    BluetoothModule.subject.onNext(grantedList.contains(Manifest.permission.BLUETOOTH_SCAN) ||
                            Permissions.isGranted(this@MainScreenBaseActivity, Manifest.permission.BLUETOOTH_SCAN))

                    // request bluetooth enabling if it is disabled
                    if (!discoveryUtils.isBluetoothEnabled(this@MainScreenBaseActivity)) {
                        discoveryUtils.requestEnableBluetooth(this@MainScreenBaseActivity)
                    }
                }
            }

            override fun onRationale(context: Context?, forPerm: MutableList<Permission?>?, args: Bundle?, nextAction: Runnable?) {
                // No explanation is shown here; the request goes straight on.
                nextAction?.run()
            }
        }

        // Collects every permission to ask for, so that a single system request covers them all.
        val permissions = arrayListOf<String>()

        // if BLUETOOTH_SCAN permission is not granted and has not yet been requested,
        // add bluetooth related permissions to the system permission request
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S &&
                !Permissions.isGranted(this, Manifest.permission.BLUETOOTH_SCAN) &&
                !prefs2.isBluetoothPermissionRequested()) {
            permissions.addAll(arrayOf(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT))
            // The flag is set before the user answers, so the Bluetooth pair is asked for at most
            // once while that preference holds.
            prefs2.setBluetoothPermissionRequested(true)
        }

        // if POST_NOTIFICATIONS permission is not granted and has not yet been requested,
        // display the explanation dialog or add the permission to the system permission request
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
                !Permissions.isGranted(this, Manifest.permission.POST_NOTIFICATIONS) &&
                !prefs2.isNotificationPermissionDenied()) {
            // When a rationale is due, only the explanation dialog is shown and the permission is
            // left out of this request. Either way the flag is then set, so neither branch repeats
            // on a later launch.
            if (shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)) {
                // show an explanation dialog when a rationale should be shown
                NotificationExplanationDialog.newInstance().show(supportFragmentManager, null)
            }
            else {
                permissions.add(Manifest.permission.POST_NOTIFICATIONS)
            }
            prefs2.setNotificationPermissionDenied(true)
        }

        if (permissions.isNotEmpty()) {
            // Nothing is requested when the list is empty. In that case onResult never runs, and
            // BluetoothModule gets no update from this path.
            Permissions.requestFromActivity(this, permissions.toTypedArray(), null, permissionCallback)
        }
    }

    private fun onNoticeDetailClick(notice: ImportantNotice, view: View) {
        presenter.showNotice(notice)
    }

    private fun onNoticeCloseClick(notice: ImportantNotice, view: View) {
        presenter.markNoticeRead(notice)
    }

    companion object {
        /**
         * ARG_SAVED_FEATURE keys the saved tab name, and FRAGMENT_CONTENT_TAG is the single tag
         * used in every content-fragment lookup.
         */
        private const val ARG_SAVED_FEATURE = "MainScreenActImpl#ARG_SAVED_FEATURE"
        private const val FRAGMENT_CONTENT_TAG = "main"
    }
}
