/*
 * Injects a NotificationExplanationDialog. The app component is resolved from the given context,
 * then passed with the dialog to SheetDelegatorProvider's factory, whose delegator injects it.
 */
package app.navigation

import android.content.Context
import app.injection.AppComponentResolver
import notification.NotificationExplanationDialog

internal interface SheetNavigation {
    companion object {
        @JvmStatic
        fun showSheet(context: Context, dialog: NotificationExplanationDialog) =
            SheetDelegatorProvider.factory()
                .create(AppComponentResolver.getAppComponent(context), dialog)
                .inject(dialog)
    }
}
