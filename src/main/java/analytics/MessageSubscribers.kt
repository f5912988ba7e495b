package analytics

import ht.spotlig.rcheck.api.model.MessageTabs
import ht.spotlig.rcheck.api.model.Messages

/**
 * What a message-list subscriber is told about a request of the message store: it starts, it
 * ends, or what was loaded is no longer valid and must be asked for again.
 */
class SubscriberCallbacks(
    val onStart: () -> Unit,
    val onComplete: () -> Unit,
    val onCompleteError: () -> Unit
)

/** A listener of the message tabs. onNext gets the tabs and whether they came from the store's copy. */
class TabsSubscriber(
    val requestCallbacks: SubscriberCallbacks,
    val onError: () -> Unit,
    val onNext: (MessageTabs, Boolean) -> Unit
)

/**
 * A listener of one tab's messages. onNext gets the messages loaded so far (after
 * onLoadingMore(true), the further page alone), the index to show in them (Int.minIntValue() for
 * none), whether they came from the store's copy and whether more pages follow; onLoadingMore is
 * told when a further page is asked for.
 */
class TrackerSubscriber(
    val requestCallbacks: SubscriberCallbacks,
    val onLoadingMore: (Boolean) -> Unit,
    val onNext: (Messages, Int, Boolean, Boolean) -> Unit,
    val onError: () -> Unit
)
