package login

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageInfo
import android.content.pm.Signature
import android.net.Uri
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import app.auth.factory.AuthClientFactory
import app.one.auth.TokenRequestService
import app.one.auth.getPendingSession
import authsession.AuthTokenSourceFactory
import events.EventCategory
import events.Loggable
import events.Screen
import events.UserAction
import ht.spotlig.rcheck.lib.base.internal.manager.UserInfoModuleFactory
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.runBlocking
import net.openid.appauth.AuthorizationManagementActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import permission.SessionManager
import r10.one.auth.internal.openid.authorization.RedirectUriReceiverActivity
import standin.idp.DeviceKeyStore
import standin.idp.IdProvider

/**
 * Login through the ID provider stand-in with the program's SessionManager, wired as the app graph
 * wires it (AuthTokenSourceFactory over AuthClientFactory): the browser tab opens the provider's
 * authorize page, the test follows its redirect as the browser would, the redirect comes back into
 * the app, TokenRequestService exchanges the code, and the login screen saves the session.
 */
@RunWith(RobolectricTestRunner::class)
class LoginSessionTest {

    private lateinit var provider: IdProvider
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        DeviceKeyStore.install()
        provider = IdProvider.start()
        installBrowser()
    }

    @After
    fun tearDown() = provider.stop()

    @Test
    fun signsInThroughTheProviderAndKeepsTheSessionSealed() {
        signIn(sessionManager()) { manager, activity, completion -> manager.startSession(activity, completion) }
        // The session is kept sealed: no stored value is a readable token.
        val stored = app.getSharedPreferences("r10.one.auth.id_sdk", Context.MODE_PRIVATE).all.values
        assertTrue(stored.isNotEmpty() && stored.none { it.toString().contains("eyJ") })
        // The next start of the program finds it again.
        val next = sessionManager()
        runBlocking { next.retryWithDefaultRequest() }
        assertNotNull(next.session)
    }

    @Test
    fun handsOutTokensOfTheSignedInUserToOtherParts() {
        val manager = signIn(sessionManager()) { m, activity, completion -> m.startSession(activity, completion) }
        assertEquals(IdProvider.USER, provider.accessTokens()[manager.getRaeToken()])
        assertEquals(IdProvider.USER, provider.accessTokens()[manager.fetchArtifactToken()])
    }

    @Test
    fun logoutDropsTheSession() {
        val manager = signIn(sessionManager()) { m, activity, completion -> m.startSession(activity, completion) }
        runBlocking { manager.logout() }
        assertNull(manager.session)
        val next = sessionManager()
        runBlocking { next.retryWithDefaultRequest() }
        assertNull(next.session)
    }

    /** The SessionManager as the app graph builds it. */
    private fun sessionManager(): SessionManager = AuthTokenSourceFactory.create(
        { UserInfoModuleFactory.newInstance(app, NoLog) },
        { AuthClientFactory.provideAuthClient(app) }
    ).get()

    /** Runs the login screen's steps: look for a stored session, start the flow, save what comes back. */
    private fun signIn(
        manager: SessionManager,
        start: suspend (SessionManager, FragmentActivity, Intent) -> Unit
    ): SessionManager {
        val done = browse(manager, start) { management ->
            val page = shadowOf(management.get()).nextStartedActivity.data!!
            // The browser loads the page; the provider redirects back into the app.
            val connection = URL(page.toString()).openConnection() as HttpURLConnection
            connection.instanceFollowRedirects = false
            assertEquals(302, connection.responseCode)
            val back = Intent(Intent.ACTION_VIEW, Uri.parse(connection.getHeaderField("Location")))
            val receiver = Robolectric.buildActivity(RedirectUriReceiverActivity::class.java, back).create().get()
            management.pause().stop().newIntent(shadowOf(receiver).nextStartedActivity).restart().start().resume()
        }
        runBlocking { manager.saveSession(done.getPendingSession()!!) }
        assertNotNull(manager.session)
        return manager
    }

    /**
     * Starts the flow from an activity; AppAuth's activity opens the browser, [browser] acts in it,
     * then TokenRequestService turns the outcome into the intent the login screen receives.
     */
    private fun browse(
        manager: SessionManager,
        start: suspend (SessionManager, FragmentActivity, Intent) -> Unit,
        browser: (ActivityController<AuthorizationManagementActivity>) -> Unit
    ): Intent {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        runBlocking { manager.retryWithDefaultRequest() }
        assertNull(manager.session)
        runBlocking { start(manager, activity, Intent(app, FragmentActivity::class.java)) }
        browser(Robolectric.buildActivity(
            AuthorizationManagementActivity::class.java, shadowOf(activity).nextStartedActivity
        ).create().start().resume())
        shadowOf(Looper.getMainLooper()).idle()
        val tokenRequest = generateSequence { shadowOf(app).nextStartedService }
            .first { it.component?.className == TokenRequestService::class.java.name }
        Robolectric.buildService(TokenRequestService::class.java, tokenRequest).create().startCommand(0, 1)
        var done: Intent? = null
        val until = System.currentTimeMillis() + 60_000
        while (done == null && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            done = shadowOf(activity).nextStartedActivity ?: shadowOf(app).nextStartedActivity
            if (done == null) Thread.sleep(20)
        }
        return done!!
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

    private object NoLog : Loggable {
        override fun log(screen: Screen?, category: EventCategory?, action: UserAction?, label: String?, attribute: String?, staticAttr: Boolean) {}
        override fun logException(throwable: Throwable?) {}
    }
}
