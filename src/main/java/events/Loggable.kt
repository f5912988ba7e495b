package events

/**
 * The app's event log. Screens, dialogs, services and workers report what happened (screen,
 * category, action, label, attribute) and hand in caught exceptions. Only the six-argument log
 * and logException need implementing: every other form ends in one of them, a missing screen
 * being null, a missing label or attribute being null and staticAttr false.
 */
interface Loggable {

    fun log(
        screen: Screen?,
        category: EventCategory?,
        action: UserAction?,
        label: String?,
        attribute: String?,
        staticAttr: Boolean
    )

    fun logException(throwable: Throwable?)

    fun logError(throwable: Throwable?) = logException(throwable)

    fun log(category: EventCategory?, action: UserAction?, label: String?) =
        log(null, category, action, label, null, false)

    fun log(screen: Screen?, category: EventCategory?, action: UserAction?, label: String?) =
        log(screen, category, action, label, null, false)

    fun log(
        category: EventCategory?, action: UserAction?, label: String?, attribute: String?,
        staticAttr: Boolean
    ) = log(null, category, action, label, attribute, staticAttr)

    fun logEvent(category: EventCategory?, action: UserAction?, label: String?) =
        log(null, category, action, label, null, false)

    fun logEvent(screen: Screen?, category: EventCategory?, action: UserAction?) =
        log(screen, category, action, null, null, false)

    fun logEvent(screen: Screen?, category: EventCategory?, action: UserAction?, label: String?) =
        log(screen, category, action, label, null, false)

    fun logEvent(
        category: EventCategory?, action: UserAction?, label: String?, attribute: String?,
        staticAttr: Boolean
    ) = log(null, category, action, label, attribute, staticAttr)

    fun logEvent(
        screen: Screen?, category: EventCategory?, action: UserAction?, label: String?,
        attribute: String?, staticAttr: Boolean
    ) = log(screen, category, action, label, attribute, staticAttr)

    fun logAction(category: EventCategory?, action: UserAction?, label: String?) =
        log(null, category, action, label, null, false)

    fun logView(screen: Screen?, category: EventCategory?, action: UserAction?) =
        log(screen, category, action, null, null, false)

    fun logActionEvent(screen: Screen?, category: EventCategory?, action: UserAction?) =
        log(screen, category, action, null, null, false)

    fun logLabeledEvent(screen: Screen?, category: EventCategory?, action: UserAction?, label: String?) =
        log(screen, category, action, label, null, false)

    fun logEventWithLabel(screen: Screen?, category: EventCategory?, action: UserAction?, label: String?) =
        log(screen, category, action, label, null, false)

    fun logScreenTap(screen: Screen?, category: EventCategory?, action: UserAction?, label: String?) =
        log(screen, category, action, label, null, false)

    fun logEventWithLabel(
        screen: Screen?, category: EventCategory?, action: UserAction?, label: String?,
        attribute: String?, staticAttr: Boolean
    ) = log(screen, category, action, label, attribute, staticAttr)

    fun logEventWithDetails(
        screen: Screen?, category: EventCategory?, action: UserAction?, label: String?,
        attribute: String?, staticAttr: Boolean
    ) = log(screen, category, action, label, attribute, staticAttr)

    fun logScreenEvent(
        screen: Screen?, category: EventCategory?, action: UserAction?, label: String?,
        attribute: String?, staticAttr: Boolean
    ) = log(screen, category, action, label, attribute, staticAttr)

    fun logScreenValue(
        screen: Screen?, category: EventCategory?, action: UserAction?, label: String?,
        attribute: String?, staticAttr: Boolean
    ) = log(screen, category, action, label, attribute, staticAttr)

    fun trackScreenEvent(
        screen: Screen?, category: EventCategory?, action: UserAction?, label: String?,
        attribute: String?, staticAttr: Boolean
    ) = log(screen, category, action, label, attribute, staticAttr)

    fun logItemEvent(
        screen: Screen?, category: EventCategory?, action: UserAction?, label: String?,
        itemId: Long, staticAttr: Boolean
    ) = log(screen, category, action, label, itemId.toString(), staticAttr)

    fun logValue(
        category: EventCategory?, action: UserAction?, label: String?, attribute: String?,
        staticAttr: Boolean
    ) = log(null, category, action, label, attribute, staticAttr)

    fun track(
        category: EventCategory?, action: UserAction?, label: String?, attribute: String?,
        staticAttr: Boolean
    ) = log(null, category, action, label, attribute, staticAttr)

    fun trackEvent(
        category: EventCategory?, action: UserAction?, label: String?, attribute: String?,
        staticAttr: Boolean
    ) = log(null, category, action, label, attribute, staticAttr)
}
