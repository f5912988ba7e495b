/*
 * Shows a logout confirmation dialog whose logout button swaps in a spinner and runs the logout in
 * a coroutine tied to the view lifecycle. A live server session is logged out first. Then
 * SessionLogout.logout runs with the injected modules and a callback that dismisses the dialog.
 * Any exception other than cancellation invalidates the session and turns the dialog into an error
 * message with only a close button.
 */
package app.logout

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import api.CompletionSignal
import app.binding.LogoutDialogBinding
import app.deeplink.logEvent
import app.mvp.base.LoggableMissionFragment
import app.navigation.DialogNavigation
import app.ui.session.SessionLogout
import events.EventCategory
import events.Screen
import events.UserAction
import ht.spotlig.rakutenchk.R
import ht.spotlig.rcheck.lib.base.internal.manager.RPrefsModule
import ht.spotlig.rcheck.lib.base.internal.manager.UserInfoModule
import javax.inject.Inject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch
import permission.SessionManager

class LogoutDialogFragment : LoggableMissionFragment<LogoutDialogBinding>() {

    @Inject
    lateinit var logoutApi: CompletionSignal

    @Inject
    lateinit var userInfoModule: UserInfoModule

    @Inject
    lateinit var rPrefsModule: RPrefsModule

    @Inject
    lateinit var sessionManager: SessionManager

    private val layoutId = R.layout.dlg_logout
    override val screen = Screen.LOGOUT
    override fun getDialogTheme() = R.style.ThemeOverlay_RakutenCheck_Dialog

    //region BaseFragment

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): LogoutDialogBinding =
        LogoutDialogBinding.inflate(inflater, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.cancelButton.setOnClickListener { onCancelClicked(it) }
        binding.logoutButton.setOnClickListener { onLogoutClicked(it) }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Taps outside the window do not close the dialog, so it stays up while a logout is
        // running.
        dialog.setCanceledOnTouchOutside(false)
        setupDialogWindow()
        return dialog
    }

    override fun injectDependencies(context: Context) = DialogNavigation.showDialog(context, this)

    //end region

    /**
     * Logs out the session. Invalidates the session and shows an error if this fails.
     */
    private fun performLogout() {
        screen.logEvent(loggable, category = EventCategory.UI, action = UserAction.TAP, label = "logout")

        viewLifecycleOwner.lifecycleScope.launch {
            try {
                //Logout the server session
                if (sessionManager.session != null) {
                    // This is skipped when no session exists. If it throws, SessionLogout is not
                    // reached and the catch below handles the error.
                    sessionManager.logout()
                }

                SessionLogout.logout(requireContext(), logoutApi, userInfoModule, rPrefsModule) {
                    dismiss()
                }

            } catch (e: CancellationException) {
                // CancellationException is an Exception, so without this rethrow a cancelled
                // coroutine, for example when the view is destroyed, would be shown as a logout
                // error.
                throw e
            } catch (e: Exception) {
                //Invalidate the current session
                sessionManager.invalidate()
                showLogoutError()
            }
        }
    }

    //region Events

    private fun onCancelClicked(view: View) = dismiss()

    private fun onLogoutClicked(view: View) {
        // The spinner hides both buttons, so a second tap cannot start another logout.
        showLoading(true)
        performLogout()
    }

    //endregion

    /**
     * Called when [performLogout] fails
     */
    private fun showLogoutError() {
        // showLoading(false) makes the logout button visible again, so the line that hides it must
        // come after this call.
        showLoading(false)
        binding.titleText.setText(R.string.logout_error_title)
        binding.descriptionText.setText(R.string.logout_error_description)
        binding.cancelButton.setText(R.string.logout_error_close)
        binding.logoutButton.visibility = View.GONE
    }

    /**
     * true shows only the progress bar; false restores the description and both buttons and hides
     * the progress bar.
     */
    private fun showLoading(on: Boolean) {
        binding.progressBar.visibility = if (on) View.VISIBLE else View.GONE
        binding.descriptionText.visibility = if (on) View.GONE else View.VISIBLE
        binding.cancelButton.visibility = if (on) View.GONE else View.VISIBLE
        binding.logoutButton.visibility = if (on) View.GONE else View.VISIBLE
    }
}
