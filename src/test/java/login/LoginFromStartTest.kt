package login

import android.app.Activity
import android.app.DatePickerDialog
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageInfo
import android.content.pm.Signature
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import app.one.auth.TokenRequestService
import java.net.HttpURLConnection
import java.net.URL
import java.util.Calendar
import net.openid.appauth.AuthorizationManagementActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import r10.one.auth.internal.openid.authorization.RedirectUriReceiverActivity
import standin.appserver.AppServer
import app.component.AppComponentImpl
import app.deeplink.AppUtils
import app.di.ComponentProvider
import ht.spotlig.rcheck.feature.login.internal.login.presenter.LoginPresenter
import ht.spotlig.rcheck.feature.login.login.LoginAct
import standin.idp.DeviceKeyStore
import standin.idp.IdProvider
import start.StartProgramTest

/**
 * Login, sign-up, the session and logout as a user meets them from the launcher (or from the intent
 * the program's own caller builds): onboarding ends on the login screen, the login opens the ID
 * provider (the stand-in) in the browser, the test follows its redirect as a browser would, the app
 * server takes the token and the main screen opens; a new member completes the profile; the next
 * start restores and refreshes the session; logout from the settings link drops the session.
 */
@RunWith(RobolectricTestRunner::class)
class LoginFromStartTest {

    private lateinit var server: AppServer
    private lateinit var provider: IdProvider
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        DeviceKeyStore.install()
        server = AppServer.start()
        provider = IdProvider.start()
        installBrowser()
    }

    @After
    fun tearDown() {
        provider.stop()
        server.stop()
    }

    @Test
    fun aNewUserLogsInAfterOnboardingAndReachesTheMainScreen() {
        val main = logInFromLauncher()
        assertEquals("MainScreenAct", main.component!!.className.substringAfterLast('.'))
        // The session is kept sealed: no stored value is a readable token.
        val stored = app.getSharedPreferences("r10.one.auth.id_sdk", Context.MODE_PRIVATE).all.values
        assertTrue(stored.isNotEmpty() && stored.none { it.toString().contains("eyJ") })
        // It hands out tokens of the signed-in user to the other parts.
        val component = ((app as ComponentProvider<*>).component) as AppComponentImpl
        // The app server's answer to the token login is stored: the user is logged in.
        assertTrue(component.getUserInfoModule().isLoggedIn())
        val session = component.getAuthTokenSource()
        assertEquals(IdProvider.USER, provider.accessTokens()[session.getRaeToken()])
        assertEquals(IdProvider.USER, provider.accessTokens()[session.fetchArtifactToken()])
    }

    @Test
    fun closingTheProvidersPageLeavesTheLoginScreenReadyToTryAgain() {
        launch(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        val onboarding = launch(next())
        val login = launch(tap(onboarding.get().window.decorView, "btn_onboarding", "btn_skip", "btn_onboarding"))
        // The user closes the tab: AppAuth's activity comes back without a redirect.
        browse(login) { management -> management.pause().stop().restart().start().resume() }
        idle()
        // No screen of the app opens (only the browser was started).
        assertTrue(generateSequence { shadowOf(app).nextStartedActivity }.none { it.component != null })
        val button = login.get().findViewById<View>(resource("btn_login", "id"))!!
        assertTrue(button.isEnabled)
        button.performClick()
        val again = next()
        assertEquals(AuthorizationManagementActivity::class.java.name, again.component!!.className)
    }

    @Test
    fun withASessionKeptTheLoginButtonSignsInWithoutTheBrowser() {
        logInFromLauncher()
        // The app server refused the member's key: the reset dialog opens the login screen (NetworkResponseReceiver).
        val login = launch(AppUtils.createIntent(app, LoginAct::class.java, LoginPresenter.Parameters(true)))
        val main = tap(login.get().window.decorView, "btn_login")
        assertEquals("MainScreenAct", main.component!!.className.substringAfterLast('.'))
    }

    @Test
    fun theNextStartRestoresAndRefreshesTheMembersSession() {
        logInFromLauncher()
        val before = provider.refreshes().size
        // The main screen restores the stored session (retryWithDefaultRequest) and refreshes it (refreshLocalSession).
        assertEquals("MainScreenAct", StartProgramTest.start(app, "").javaClass.simpleName)
        assertEquals(IdProvider.USER, await { provider.refreshes().drop(before).firstOrNull() })
    }

    @Test
    fun logoutFromSettingsDropsTheSessionAndReturnsToTheLoginScreen() {
        logInFromLauncher()
        val login = tap(logoutDialog().window!!.decorView, "btn_logout")
        assertEquals("LoginAct", login.component!!.className.substringAfterLast('.'))
        assertNull((((app as ComponentProvider<*>).component) as AppComponentImpl).getAuthTokenSource().session)
        // Logged out: the next start goes to onboarding again.
        launch(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        assertEquals("OnboardingAct", next().component!!.className.substringAfterLast('.'))
    }

    @Test
    fun aLogoutTheProviderCannotTakeDropsTheSessionHereAndSaysSo() {
        logInFromLauncher()
        val dialog = logoutDialog()
        provider.stop()
        val title = dialog.findViewById<TextView>(resource("tv_logout_title", "id"))!!
        dialog.findViewById<View>(resource("btn_logout", "id"))!!.performClick()
        await { title.text.toString().takeIf { it == app.getString(resource("logout_error_title", "string")) } }
        assertNull(shadowOf(app).nextStartedActivity)
        assertNull((((app as ComponentProvider<*>).component) as AppComponentImpl).getAuthTokenSource().session)
    }

    /** The settings screen, from the link rcheck://open/settings; its logout entry's dialog. */
    private fun logoutDialog(): Dialog {
        val settings = StartProgramTest.start(app, "rcheck://open/settings") as FragmentActivity
        assertEquals("SettingsAct", settings.javaClass.simpleName)
        val preferences = settings.supportFragmentManager.fragments
            .filterIsInstance<PreferenceFragmentCompat>().first()
        preferences.findPreference<Preference>(app.getString(resource("settings_act_prefs_logout", "string")))!!.performClick()
        idle()
        return (settings.supportFragmentManager.findFragmentByTag("LogoutDialogFragment") as DialogFragment).dialog!!
    }

    @Test
    fun anUpgradedMembersOlderCredentialMovesToTheIdProvider() {
        // A member of the older version: registered on the device, with the older stored credential.
        (((app as ComponentProvider<*>).component) as AppComponentImpl).getUserInfoModule().register(app, "user-1")
        app.getSharedPreferences("r10.one.auth.legacy", Context.MODE_PRIVATE).edit()
            .putString("user_id", "older-member").putString("password", "secret").commit()
        // The account tab finds no ID session and opens the login screen to start one (openLogin).
        val login = launch(AppUtils.createIntent(app, LoginAct::class.java, LoginPresenter.Parameters(false, launchIdsdk = true)))
        signIn(login)
        await { login.get().isFinishing.takeIf { it } }
        val session = (((app as ComponentProvider<*>).component) as AppComponentImpl).getAuthTokenSource()
        assertEquals("older-member", provider.accessTokens()[session.getRaeToken()])
    }

    @Test
    fun aNewMemberGivesGenderAndBirthdayToFinishSignUp() {
        server.newMember()
        val main = logInFromLauncher {
            // The login answer lists the missing fields: the profile dialog asks for both.
            val profile = await { ShadowDialog.getLatestDialog() as? AlertDialog }
            val confirm = profile.getButton(DialogInterface.BUTTON_POSITIVE)
            profile.findViewById<View>(resource("register_dlg_gender", "id"))!!.performClick()
            val genders = (ShadowDialog.getLatestDialog() as AlertDialog).listView
            genders.performItemClick(genders.adapter.getView(0, null, genders), 0, 0)
            assertFalse(confirm.isEnabled)
            profile.findViewById<View>(resource("register_dlg_birthday", "id"))!!.performClick()
            (ShadowDialog.getLatestDialog() as DatePickerDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            confirm.performClick()
        }
        assertEquals("MainScreenAct", main.component!!.className.substringAfterLast('.'))
        val year = Calendar.getInstance().get(Calendar.YEAR) - 20
        assertEquals(listOf("f", year.toString()), server.profile().let { listOf(it[0], it[1].substringBefore('-')) })
    }

    /**
     * Launcher, onboarding, the login screen, which opens the provider's page in the browser, the
     * redirect back to the app; returns what opens after the login.
     */
    private fun logInFromLauncher(signUp: () -> Unit = {}): Intent {
        launch(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        val onboarding = launch(next())
        // Onboarding: start, skip the location page, done; the login screen opens and starts the login.
        val login = launch(tap(onboarding.get().window.decorView, "btn_onboarding", "btn_skip", "btn_onboarding"))
        signIn(login)
        signUp()
        return next()
    }

    /** The login screen has opened the provider's page: the browser follows it, the answer comes back. */
    private fun signIn(login: ActivityController<Activity>) = browse(login) { management ->
        // The browser loads the provider's page; the provider redirects back into the app.
        val page = shadowOf(management.get()).nextStartedActivity.data!!
        val connection = URL(page.toString()).openConnection() as HttpURLConnection
        connection.instanceFollowRedirects = false
        assertEquals(302, connection.responseCode)
        val back = Intent(Intent.ACTION_VIEW, Uri.parse(connection.getHeaderField("Location")))
        val receiver = Robolectric.buildActivity(RedirectUriReceiverActivity::class.java, back).create().get()
        management.pause().stop().newIntent(shadowOf(receiver).nextStartedActivity).restart().start().resume()
    }

    /** AppAuth's activity opens the browser, [browser] acts in it; the outcome comes back to the login screen. */
    private fun browse(login: ActivityController<Activity>, browser: (ActivityController<AuthorizationManagementActivity>) -> Unit) {
        browser(Robolectric.buildActivity(AuthorizationManagementActivity::class.java, next()).create().start().resume())
        idle()
        val tokenRequest = generateSequence { shadowOf(app).nextStartedService }
            .first { it.component?.className == TokenRequestService::class.java.name }
        Robolectric.buildService(TokenRequestService::class.java, tokenRequest).create().startCommand(0, 1)
        login.newIntent(next())
    }

    private fun launch(intent: Intent): ActivityController<Activity> {
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(type, intent).setup().also { idle() }
    }

    /** Taps the views with these ids one after another; returns the activity the last one starts. */
    private fun tap(root: View, vararg ids: String): Intent {
        for (id in ids) {
            val view: View? = root.findViewById(resource(id, "id"))
            assertNotNull(id, view)
            view!!.performClick()
            idle()
        }
        return next()
    }

    /** The next activity of the app that starts (not the system's permission dialog), waiting for the servers' answers. */
    private fun next(): Intent = await { generateSequence { shadowOf(app).nextStartedActivity }.firstOrNull { it.component != null } }

    private fun resource(name: String, type: String) = app.resources.getIdentifier(name, type, app.packageName)

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun <T> await(next: () -> T?): T {
        val until = System.currentTimeMillis() + 60_000
        while (System.currentTimeMillis() < until) {
            idle()
            next()?.let { return it }
            Thread.sleep(20)
        }
        throw AssertionError("nothing happened")
    }

    /** A browser on the device, as a phone has one; its tab service answers the app's binding. */
    private fun installBrowser() {
        val pm = shadowOf(app.packageManager)
        val browser = ComponentName("org.browser", "org.browser.Main")
        pm.installPackage(PackageInfo().apply {
            packageName = browser.packageName
            versionName = "1.0"
            signatures = arrayOf(Signature("0102"))
        })
        pm.addActivityIfNotPresent(browser)
        pm.addIntentFilterForActivity(browser, IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_BROWSABLE)
            addCategory(Intent.CATEGORY_DEFAULT)
            addDataScheme("http")
            addDataScheme("https")
        })
        shadowOf(app).setComponentNameAndServiceForBindService(browser, android.os.Binder())
    }
}
