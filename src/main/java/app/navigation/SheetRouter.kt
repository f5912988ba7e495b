/*
 * Delegator type for NotificationExplanationDialog; its Factory is typed on that dialog, the app
 * component and SheetRouter.
 */
package app.navigation

import app.component.RakutenCheckComponent
import app.di.Delegator
import notification.NotificationExplanationDialog

internal interface SheetRouter : Delegator<NotificationExplanationDialog> {

    interface Factory : Delegator.DelegatorFactory<NotificationExplanationDialog, RakutenCheckComponent, SheetRouter>
}
