/*
 * Injects a LogoutDialogFragment. The app component is resolved from the given context rather than
 * from the dialog, then passed with the dialog to DialogDelegatorProvider's factory.
 */
package app.navigation

import android.content.Context
import app.injection.AppComponentResolver
import app.logout.LogoutDialogFragment

internal interface DialogNavigation {
    companion object {
        @JvmStatic
        fun showDialog(context: Context, dialog: LogoutDialogFragment) =
            DialogDelegatorProvider.factory()
                .create(AppComponentResolver.getAppComponent(context), dialog)
                .inject(dialog)
    }
}
