/*
 * Hosts the settings screen. On creation it injects dependencies, places the root preference
 * fragment under its class-name tag, sets up the toolbar and hands the launching intent to the
 * settings object. Nested preference screens open through SettingsFragment, the toolbar up arrow
 * goes through onBackPressed, and the title is reset once the back stack is empty. The same tag
 * lets retrigger find the root fragment later.
 */
package ht.spotlig.rcheck.feature.settings.settings

import app.mvp.base.PlainActivity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceScreen
import events.Screen
import ht.spotlig.rakutenchk.R
import app.monitoring.ResponseHandler
import app.injection2.SettingsFragment
import app.injection2.SettingsRootFragment
import app.settings.inject.SettingsInjector
import app.monitoring.triggers.AnalyticsScreenAware

class SettingsAct :
    PlainActivity(),
    PreferenceFragmentCompat.OnPreferenceStartScreenCallback,
    ResponseHandler,
    AnalyticsScreenAware {

    companion object {
        @JvmStatic
        fun createIntent(context: Context): Intent =
            Intent(context, SettingsAct::class.java)
    }

    override fun injectDependencies() {
        SettingsInjector.inject(this)
    }

    override val screen: Screen
        get() = Screen.SETTINGS

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.settings_act)

        // Adds the root fragment on first launch, and also after a restore if the tagged fragment
        // is gone, so a recreated activity neither stacks a duplicate nor ends up with no content.
        if (savedInstanceState == null || supportFragmentManager.findFragmentByTag(SettingsRootFragment::class.java.name) == null) {
            supportFragmentManager.beginTransaction().add(
                R.id.frame_content,
                fragmentFactory.register(R.id.frg_settings, this) as SettingsRootFragment,
                SettingsRootFragment::class.java.name
            ).commit()
        }

        initToolbar()
        settings.handleNotificationIntent(this, intent)
    }

    private fun initToolbar() {
        setSupportActionBar(findViewById<Toolbar>(R.id.top_toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_arrow_back)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when {
            // The toolbar up arrow behaves like Back, so it pops a nested settings screen before
            // the activity itself is left.
            item.itemId == android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onPreferenceStartScreen(
        caller: PreferenceFragmentCompat,
        pref: PreferenceScreen
    ): Boolean {
        // The returned Boolean tells PreferenceFragmentCompat whether the nested screen was
        // handled here.
        return SettingsFragment.openIn(this, pref)
    }

    /**
     * Forwards only when the tagged root fragment exists and implements AnalyticsScreenAware;
     * otherwise the call does nothing.
     */
    override fun retrigger(retrigger: Boolean) {
        (supportFragmentManager.findFragmentByTag(SettingsRootFragment::class.java.name) as? AnalyticsScreenAware)?.retrigger(
            retrigger
        )
    }

    override fun onBackPressed() {
        super.onBackPressed()

        // Once the last nested screen has been popped, the root title is put back.
        if (supportFragmentManager.backStackEntryCount == 0) {
            supportActionBar?.setTitle(R.string.settings_act_title)
        }
    }
}
