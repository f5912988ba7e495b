/*
 * Declares a single accessor through which implementers supply a NotificationBuilderService.
 */
package factories

import ht.spotlig.rakutenchk.notification.NotificationBuilderService

interface NotificationProvider {
    fun notificationService(): NotificationBuilderService
}
