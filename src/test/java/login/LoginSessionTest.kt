package login

import android.app.PendingIntent
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageInfo
import android.content.pm.Signature
import android.net.Uri
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import app.auth.factory.AuthClientFactory
import app.one.auth.ArtifactService
import app.one.auth.MediationRequiredException
import app.one.auth.SessionService
import app.one.auth.TokenRequestService
import app.one.auth.authorize
import app.one.auth.buildSessionRequest
import app.one.auth.getPendingSession
import app.one.auth.rae.rae
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.runBlocking
import net.openid.appauth.AuthorizationManagementActivity
import okhttp3.HttpUrl.Companion.toHttpUrl
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import r10.one.auth.internal.openid.authorization.RedirectUriReceiverActivity
import standin.idp.DeviceKeyStore
import standin.idp.IdProvider

/**
 * Login through the ID provider stand-in, as the program's own client (AuthClientFactory) does it:
 * the browser tab opens the provider's authorize page, the test follows its redirect as the browser
 * would, the redirect comes back into the app, TokenRequestService exchanges the code, and the
 * session that results hands out access tokens to the other parts.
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
    fun signsInThroughTheProviderAndKeepsTheSession() {
        val client = AuthClientFactory.provideAuthClient(app)
        val session = signIn(client)
        assertNotNull(session)
        // A new client of the program finds the stored session again.
        val restored = runBlocking { AuthClientFactory.provideAuthClient(app).fetchSession(buildSessionRequest {}) }
        assertNotNull(restored)
    }

    @Test
    fun sessionHandsOutAccessTokensOfTheSignedInUser() {
        val session = signIn(AuthClientFactory.provideAuthClient(app))
        val token = runBlocking {
            session.rae().fetchToken {
                baseUrl = standin.HostRedirect.redirect("https://token-service.example".toHttpUrl()).toString().trimEnd('/')
                service = "service-1"
                scope = setOf("memberinfo_read_point")
            }
        }
        assertEquals(IdProvider.USER, provider.accessTokens()[token.accessToken])
    }

    /** Signs in from an activity as the login screen does; returns the completed session. */
    private fun signIn(client: SessionService): ArtifactService {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The login screen first looks for a stored session; there is none yet.
        try {
            runBlocking { client.fetchSession(buildSessionRequest {}) }
            fail("no session is stored yet")
        } catch (expected: MediationRequiredException) {
        }
        val completion = Intent(app, FragmentActivity::class.java)
        runBlocking {
            client.authorize(buildSessionRequest {}, activity) {
                complete = PendingIntent.getActivity(activity, 0, completion, PendingIntent.FLAG_MUTABLE)
            }
        }
        // AppAuth's activity opens the browser on the authorize page.
        val management = Robolectric.buildActivity(
            AuthorizationManagementActivity::class.java, shadowOf(activity).nextStartedActivity
        ).create().start().resume()
        val page = shadowOf(management.get()).nextStartedActivity.data!!
        // The browser loads the page; the provider redirects back into the app.
        val connection = URL(page.toString()).openConnection() as HttpURLConnection
        connection.instanceFollowRedirects = false
        assertEquals(302, connection.responseCode)
        val back = Intent(Intent.ACTION_VIEW, Uri.parse(connection.getHeaderField("Location")))
        val receiver = Robolectric.buildActivity(RedirectUriReceiverActivity::class.java, back).create().get()
        val response = shadowOf(receiver).nextStartedActivity
        management.pause().stop().newIntent(response).restart().start().resume()
        // The completion goes to the token request service, which exchanges the code.
        shadowOf(Looper.getMainLooper()).idle()
        val tokenRequest = generateSequence { shadowOf(app).nextStartedService }
            .first { it.component?.className == TokenRequestService::class.java.name }
        Robolectric.buildService(TokenRequestService::class.java, tokenRequest).create().startCommand(0, 1)
        var done: Intent? = null
        val until = System.currentTimeMillis() + 10_000
        while (done == null && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            done = shadowOf(activity).nextStartedActivity ?: shadowOf(app).nextStartedActivity
            if (done == null) Thread.sleep(20)
        }
        val pending = done!!.getPendingSession()
        assertNotNull("the token exchange completed the session", pending)
        return runBlocking { client.completeSession(pending!!) }
    }

    /** A browser on the device, as a phone has one. */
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
        // Its tab service answers the app's binding.
        shadowOf(app).setComponentNameAndServiceForBindService(browser, android.os.Binder())
    }
}
