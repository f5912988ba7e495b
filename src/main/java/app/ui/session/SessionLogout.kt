/*
 * Ends the user session in two stages. First, logout clears preferences, starts FCM unregistration
 * and sends the session service its stop intent. It then hands a SessionLogoutCallback to the
 * given CompletionSignal. When that signal completes, the callback resets the user info, runs the
 * optional dismiss action and restarts the login screen in a fresh task. showDialog only shows
 * LogoutDialogFragment.
 */
package app.ui.session

import android.content.Context
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import api.ActionCallback
import api.CompletionSignal
import app.deeplink.AppUtils
import app.logout.LogoutDialogFragment
import ht.spotlig.rakutenchk.fcm.FcmRegistrationService
import ht.spotlig.rcheck.feature.dual.dual.EvnoRaSessionService
import ht.spotlig.rcheck.feature.login.internal.login.presenter.LoginPresenter
import ht.spotlig.rcheck.feature.login.login.LoginAct
import ht.spotlig.rcheck.lib.base.internal.manager.RPrefsModule
import ht.spotlig.rcheck.lib.base.internal.manager.UserInfoModule
import prefs.PrefsCleaner

/**
 * Use this singleton to [logout]
 */
object SessionLogout {

	@Synchronized
	fun logout(
		context: Context,
		logoutApi: CompletionSignal,
		userInfoModule: UserInfoModule,
		rPrefsModule: RPrefsModule,
		urlSheme: String? = null,
		dismiss: (() -> Unit)? = null
	) {
		PrefsCleaner.clearOnLogout(rPrefsModule)
		stopServices(context)
		// Local cleanup runs before the callback is attached, so it has already happened even if
		// completion is never signalled; only the redirect to login waits for onComplete.
		logoutApi.setCallback(SessionLogoutCallback(userInfoModule, context, dismiss, urlSheme))
	}

	fun showDialog(activity: FragmentActivity) {
		val fragment = LogoutDialogFragment()
		fragment.show(activity.supportFragmentManager, LogoutDialogFragment::class.java.simpleName)
	}

	private fun stopServices(context: Context) {
		FcmRegistrationService.startUnregister(context)
		val stopIntent = EvnoRaSessionService.createStopIntent(context)
		context.startService(stopIntent)
	}

	class SessionLogoutCallback(
		private val userInfoModule: UserInfoModule,
		private val context: Context,
		private val finalizeDialogCallback: (() -> Unit)?,
		private val appUrlScheme: String?
	): ActionCallback {

		override fun onComplete() {
				// Null is passed as the user info before the dismiss action runs and before
				// navigation starts.
				userInfoModule.register(context, null)
				finalizeDialogCallback?.invoke()
				val dialog = LoginPresenter.Parameters(
					fullAuth = true,
					urlScheme = appUrlScheme,
					launchIdsdk = false
				)
				// CLEAR_TASK together with NEW_TASK removes every activity of the existing task
				// before LoginAct starts. The parameters request full authentication and carry the
				// URL scheme that was given to logout.
				val intent = AppUtils.createIntentWithFlags(
					context, LoginAct::class.java, dialog,
					Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or
							Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
				)
				context.startActivity(intent)
		}
	}
}
