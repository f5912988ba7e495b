/*
 * Buffers analytics event strings and sends them to the server in batches over HTTP. Events from
 * send() go onto the executor into the queue. A fixed-rate schedule on the scheduler then triggers
 * deliverEvents() on the same executor, which takes up to 16 events and posts them. Only after a
 * successful response are those events dropped from the queue. pendingCount caches the queue size,
 * with -1 meaning "unknown, recount from the queue". requestInFlight keeps one request out at a
 * time. While offline, the schedule is pushed back with a growing delay. When there is nothing to
 * send, a one-shot Timer persists the queue.
 */
package analytics

import android.content.Context
import ab.NetworkMonitor
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.ExecutorService
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong
import kotlin.math.max
import kotlin.random.Random

/**
 * Class responsible for sending analytics events
 * to RAT server and providing methods to access
 * request queue.
 */
internal class EventDelivery(
    private val eventPayloadQueue: EventQueue<String>,
    private val executor: ExecutorService,
    private val client: HttpClient,
    strategy: SourceVersionBase?,
    context: Context,
    private val network: NetworkMonitor = NetworkMonitor(context)
) : EventDeliveryBase() {
    private val logger = AnalyticsModule()
    /**
     * Holds -1 until deliverEvents() first counts the queue. It is reset to -1 whenever the cached
     * count can no longer be trusted.
     */
    private var pendingCount = AtomicInteger(-1)

    private var timerTask: TimerTask? = null
    private val scheduler = ScheduledThreadPoolExecutor(10)
    private var scheduledDelivery: ScheduledFuture<*>? = null
    /**
     * Replaced by a fresh Timer each time a persist task is scheduled, because cancelTimer()
     * cancels it and a cancelled java.util.Timer accepts no further tasks.
     */
    private var timer = Timer()
    var requestInFlight = AtomicBoolean(false)
        private set

    private var strategy: SourceVersionBase = strategy ?: DeliveryStrategies.defaultStrategy()
    private var periodMs: Long? = null

    /**
     * Delay for the next offline retry. It starts at 30000 ms and grows on each delivery attempt
     * made without network.
     */
    private val backoffMs = AtomicLong(BACKOFF_INITIAL.toLong())
    /**
     * Set while delivery is waiting out an offline backoff, so that a new event arriving with the
     * network back can restart the normal schedule early.
     */
    private val retryPending = AtomicBoolean(false)

    private fun encodePayload(data: String) =
        "$CPKG_PARAM=${data}".toByteArray()

    init {
        registerNetworkCallback()
        // Lets a cancelled recurring future leave the scheduler's work queue at once, since
        // scheduleRecurringDelivery() cancels the old one on every reschedule.
        scheduler.removeOnCancelPolicy = true
        scheduleRecurringDelivery(this.strategy)
    }

    private fun registerNetworkCallback(retryCount: Int = 0) {
            try {
                network.registerCallback()
            } catch (exception: Exception) {
                // MAX_NETWORK_CALLBACK_RETRIES is 1, so registration is tried at most twice before
                // the failure goes to the error handler.
                if (retryCount < MAX_NETWORK_CALLBACK_RETRIES) {
                    registerNetworkCallback(retryCount + 1)
                } else {
                    SessionRequestBuilder.errorHandler?.invoke(
                        AnalyticsException(
                            "Network callback registration failed",
                            exception
                        )
                    )
                }
            }
    }

    fun onEventsSent(eventCount: Int) {
        // Runs the bookkeeping on the executor rather than on the HTTP callback thread, alongside
        // enqueueEvent() and deliverEvents().
        executor.submit { onDeliveryResult(eventCount) }
    }

    private fun onDeliveryResult(eventCount: Int) {
        logger.debug("Successfully delivered %d events to RAT", eventCount)
        // If the drop fails, the queue and the cached count may disagree, so the count is set to
        // -1 and the next delivery recounts. requestInFlight is cleared only after this
        // bookkeeping, so no new batch starts before the sent events are removed.
        if (eventPayloadQueue.drop(eventCount)) {
            pendingCount.addAndGet(eventCount * -1)
            logger.debug(
                "Deleted %d events from event db, %d events remaining ",
                eventCount,
                pendingCount.get()
            )
        } else {
            logger.warn(
                "Failed to delete %d events from event db",
                eventCount
            )
            pendingCount.set(-1)
        }
        requestInFlight.set(false)
    }

    private fun scheduleTimerDelivery(delayMs: Long) {
        // At most one persist task is pending at a time. A later call while one exists is ignored,
        // not rescheduled.
        if (timerTask != null) return

        timerTask = createTimerTask {
            // If a request is in flight, the task does nothing and leaves timerTask set, and
            // cancelTimer() clears it when that request starts.
            if (!requestInFlight.get()) {
                eventPayloadQueue.persist()
                timerTask = null
            }
        }

        timer.cancel()
        timer = Timer()
        timer.schedule(timerTask, delayMs)
    }

    private fun scheduleRecurringDelivery(currentStrategy: SourceVersionBase, calculatedDelay: Long? = null) {
        scheduledDelivery?.cancel(true)
        // Period in milliseconds, with a floor of 100. For example, a strategy delay of 0 s gives
        // 100 ms and 60 s gives 60000 ms. The first run waits calculatedDelay when one is given,
        // otherwise one period.
        val periodToSchedule = max(100, DeliveryStrategies.delaySeconds(currentStrategy) * 1000)

        try {
            val runnable = Runnable {
                submitDelivery()
            }

            scheduledDelivery = scheduler.scheduleAtFixedRate(
                runnable,
                calculatedDelay ?: periodToSchedule.toLong(),
                periodMs ?: periodToSchedule.toLong(),
                TimeUnit.MILLISECONDS
            )
        } catch (exception: Exception) {
            SessionRequestBuilder.errorHandler?.invoke(
                AnalyticsException(
                    "Failed to schedule recurring delivery.",
                    exception
                )
            )
        }
    }

    private fun enqueueEvent(event: String) {
        eventPayloadQueue.add(event)
        while (true) {
            val count = pendingCount.get()
            // Counts up only while the count is known. At -1 the loop exits without changing it,
            // so the added event is picked up by the next recount. The compare-and-set retries if
            // another thread changed the count in between.
            if (count < 0 || pendingCount.compareAndSet(count, count + 1)) break
        }

        // Network is back while an offline backoff is pending, so the backoff resets to 30000 ms
        // and the regular schedule replaces the long delay.
        if (retryPending.get() && network.isConnected()) {
            backoffMs.set(BACKOFF_INITIAL.toLong())
            retryPending.set(false)
            scheduleRecurringDelivery(strategy)
        }
    }

    private fun submitDelivery() {
        executor.submit {
            deliverEvents()
        }
    }

    override fun scheduleDelivery(strategy: SourceVersionBase) {
        val delay = DeliveryStrategies.delaySeconds(strategy)

        logger.debug("scheduling delivery in %d seconds", delay)
        try {
            val runnable = Runnable {
                submitDelivery()
            }

            scheduler.schedule(
                runnable,
                delay * 1000L,
                if (periodMs != null) null else TimeUnit.MILLISECONDS
            )
        } catch (exception: Exception) {
            SessionRequestBuilder.errorHandler?.invoke(
                AnalyticsException(
                    "Failed to schedule single delivery.",
                    exception
                )
            )
        }
    }

    fun deliverEvents() {
        if (requestInFlight.get()) {
            logger.debug("Skipping request delivery because there already is a request in flight")
            return
        }

        // Recounts from the queue when the count is unknown, for example on the first run or after
        // a failed request.
        if (pendingCount.get() <= -1) {
            pendingCount.set(eventPayloadQueue.size())
        }

        if (pendingCount.get() <= 0) {
            logger.debug("Skipping request delivery there are no events to deliver to RAT")
            requestInFlight.set(false)
            // With nothing to send, the queue is persisted after at most 30 s, unless a persist
            // task is already pending.
            scheduleTimerDelivery(MAX_PERSIST_DELAY_MS)
            return
        }

        if (!network.isConnected()) {
            logger.debug("Rescheduling deliver due to no network connection.")

            // double the delay and add a random jitter of one to BACKOFF_JITTER_MAX_SEC seconds
            val delayMs = backoffMs.get()
            // The current delay delays the next run, and the stored delay doubles plus 1 to 30 s
            // of jitter. For example, 30000 ms becomes 60000 + 1000..30000 ms for the following
            // attempt.
            backoffMs.set((delayMs shl 1) + (Random.nextInt(BACKOFF_JITTER_MAX_SEC) + 1) * 1000)

            retryPending.set(true)
            scheduleRecurringDelivery(strategy, delayMs)
            return
        }

        retryPending.set(false)
        backoffMs.set(BACKOFF_INITIAL.toLong())

        val events = try {
            // Takes at most 16 events. They are removed only by drop() in onDeliveryResult() after
            // the server accepts them.
            eventPayloadQueue.take(MAX_ITEMS_PER_PAYLOAD)
        } catch (exception: Exception) {
            SessionRequestBuilder.errorHandler?.invoke(
                AnalyticsException(
                    "An error occurred while retrieving payload from database.",
                    exception
                )
            )
            logger.errorWithCause(exception, "An error occurred while retrieving payload from database.")
            requestInFlight.set(false)
            scheduleTimerDelivery(MAX_PERSIST_DELAY_MS)
            return
        }

        val eventCount = events.size
        if (eventCount == 0) return

        requestInFlight.set(true)
        // A pending persist is cancelled once a request starts, since the queue is about to
        // change.
        cancelTimer()

        logger.debug("RAT PAYLOAD ->\n%s", events.toString())
        logger.debug("Starting request to send %d events to RAT", eventCount)

        // The body is the batch's list string form, prefixed with "cpkg_none=".
        val postData = encodePayload(events.toString())

        client.enqueuePost(
            postData,
            success = { response ->
                if (response.isSuccessful) {
                    onEventsSent(eventCount)
                } else {
                    logger.debug("Failed to deliver %d events to RAT", eventCount)
                    // On a rejected response or a transport failure, the events stay queued and
                    // the count is marked unknown. Clearing requestInFlight lets the next
                    // scheduled run retry the same batch.
                    pendingCount.set(-1)
                    requestInFlight.set(false)
                }
            },
            failure = { exception ->
                logger.errorWithCause(exception, "Failed to deliver %d events to RAT", eventCount)
                pendingCount.set(-1)
                requestInFlight.set(false)
            }
        )
    }

    private fun cancelTimer() {
        timerTask?.cancel()
        timerTask = null
        timer.cancel()
        timer.purge()
    }

    override fun send(data: String?) {
        // Null data is ignored. Otherwise the event is queued asynchronously on the executor.
        data?.let {
            executor.submit { enqueueEvent(data) }
        }
    }

    private fun createTimerTask(runnable: Runnable): TimerTask {
        return RunnableTimerTask(runnable)
    }

    private class RunnableTimerTask(private val runnable: Runnable) : TimerTask() {
        override fun run() {
            runnable.run()
        }
    }

    companion object {
        private const val CPKG_PARAM = "cpkg_none"
        private const val BACKOFF_INITIAL = 30000
        private const val BACKOFF_JITTER_MAX_SEC = 30
        private const val MAX_PERSIST_DELAY_MS = 30000L
        private const val MAX_ITEMS_PER_PAYLOAD = 16
        private const val MAX_NETWORK_CALLBACK_RETRIES = 1
    }
}
