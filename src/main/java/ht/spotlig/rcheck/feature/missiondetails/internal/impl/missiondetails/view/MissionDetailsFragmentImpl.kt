/*
 * Shows a category's missions in a dialog-hosted pager, one page per mission, opening on the
 * mission given in the arguments. onCreate reads the base URL, mission and category from the
 * arguments, and all three must be present. onActivityCreated then builds the pager adapter from
 * them and the injected URL handler. Each page change recolours the dialog's status bar for the
 * selected mission. currentMission reads the pager position, and dismissing or resuming the screen
 * sends analytics events.
 */
package ht.spotlig.rcheck.feature.missiondetails.internal.impl.missiondetails.view

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import androidx.viewpager2.widget.ViewPager2

import butterknife.BindView

import app.core.shared.feature.missiondetails.internal.di.Injector
import app.core.shared.feature.missiondetails.internal.impl.missiondetails.view.adapter.MissionPagerAdapter
import app.core.shared.lib.ui.common.fragment.base.BaseFragment
import app.core.shared.lib.ui.common.util.UrlSchemeHandler

import ht.spotlig.rakutenchk.R
import ht.spotlig.rakutenchk.R2
import ht.spotlig.rcheck.api.model.Mission
import ht.spotlig.rcheck.api.model.MissionCategory

import platform.sdk.base.core.analytics.event.EventAction
import platform.sdk.base.core.analytics.event.EventCategory
import platform.sdk.base.core.analytics.event.Screen

import javax.inject.Inject

abstract class MissionDetailsFragmentImpl : BaseFragment() {

    /**
     * Filled by injectDependencies through Injector.injectStrictly, then handed to the pager
     * adapter.
     */
    @Inject
    lateinit var urlSchemeHandler: UrlSchemeHandler

    @BindView(R2.id.missionPager)
    lateinit var missionPager: ViewPager2

    /**
     * These three are set in onCreate; reading them earlier throws because they are lateinit.
     */
    private lateinit var imageBaseUrl: String
    private lateinit var mission: Mission
    private lateinit var missionCategory: MissionCategory

    override val screen = Screen.MISSIONS

    protected override fun injectDependencies(context: Context) {
        Injector.injectStrictly(context, this)
    }

    override val themeResId = R.style.ThemeOverlay_RakutenCheck_Mission

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Every argument is asserted with !!, so a fragment created without the three keys crashes
        // here at creation instead of later.
        val args = arguments!!
        imageBaseUrl = args.getString("imageBaseUrl")!!
        mission = args.getParcelable("mission")!!
        missionCategory = args.getParcelable("missionCategory")!!
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.mission_frg_details, container, false)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The adapter pages over the whole category, so pager positions index
        // missionCategory.missions.
        missionPager.adapter = MissionPagerAdapter(imageBaseUrl, missionCategory, urlSchemeHandler)
        missionPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // Without a dialog window the callback returns and leaves the status bar
                // unchanged.
                val window = dialog?.window ?: return

                window.apply {
                    // The translucent status flag must be cleared, or the statusBarColor set below
                    // has no effect.
                    clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)

                    val fragmentActivity = activity!!
                    // This local shadows the field: it is the selected page's mission, not the one
                    // from the arguments.
                    val mission = missionCategory.missions[position]
                    val color = MissionColorResolver.resolve(fragmentActivity, mission, missionCategory)
                    statusBarColor = color
                }
            }
        })

        // Open the pager on the page of the mission passed in the arguments
        val index = missionCategory.missions.withIndex().find { it.value.id == mission.id }?.index
                ?: 0
        // Passing false jumps without a scroll animation; an id that is not found falls back to
        // page 0 through the elvis above.
        missionPager.setCurrentItem(index, false)
    }

    /**
     * Reads the live pager position, so it follows swipes rather than the argument mission; it is
     * usable only after the view is bound.
     */
    val currentMission: Mission
        get() = missionCategory.missions[missionPager.currentItem]

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)

        // Any dismissal is recorded as a "Back" tap, whatever closed the dialog.
        analytics.track(screen, EventCategory.UI, EventAction.TAP, "Back")
    }

    override fun onResume() {
        super.onResume()

        // Tracked on each resume, so returning to this screen records it again.
        trackScreen()
    }
}
