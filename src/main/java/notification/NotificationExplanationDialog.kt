/*
 * Dialog that explains notifications and offers to request the POST_NOTIFICATIONS runtime
 * permission. newInstance marks the fragment to be shown as a dialog. The layout is inflated
 * through the generated view binding, and onViewCreated wires the allow button to the permission
 * request and the skip button to dismiss, so either button closes the dialog.
 */
package notification

import android.Manifest
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.binding.NotificationExplanationDialogBinding
import app.mvp.base.LoggableMissionFragment
import app.navigation.SheetNavigation
import ht.spotlig.lib.permission.Permissions
import ht.spotlig.rakutenchk.R

class NotificationExplanationDialog : LoggableMissionFragment<NotificationExplanationDialogBinding>() {

    companion object {
        /**
         * Each call builds a new dialog with setShowsDialog(true) applied before it can be shown.
         */
        fun newInstance() : NotificationExplanationDialog
        = NotificationExplanationDialog()
            .apply {
                setShowsDialog(true)
            }
    }

    private val layoutRes = R.layout.dlg_notification_explanation

    override fun getDialogTheme() = R.style.ThemeOverlay_RakutenCheck_Dialog_FullScreen

    /**
     * attachToParent is false because the fragment adds the returned root view to the container
     * itself.
     */
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) =
        NotificationExplanationDialogBinding.inflate(inflater, container, false)

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).also {
            showsDialog
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.run {
            // The method references route clicks to private handlers, which ignore the View they
            // are passed.
            permissionButton.setOnClickListener(::onAllowClick)
            skipButton.setOnClickListener(::onDismissClick)
        }
    }

    private fun onAllowClick(view: View) {
        requestNotificationPermission()
    }

    private fun onDismissClick(view: View) {
        dismiss()
    }
    override fun injectDependencies(context: Context) {
        SheetNavigation.showSheet(context, this)
    }
    private fun requestNotificationPermission() {
        // dismiss follows the request call directly, as it does for the skip button, so both buttons
        // end the same way.
        Permissions.requestFromFragment(this, arrayOf(Manifest.permission.POST_NOTIFICATIONS), null, null)
        dismiss()
    }
}
