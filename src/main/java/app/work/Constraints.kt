/*
 * Holds the conditions a piece of work waits for: network type, charging, device idle, battery and
 * storage not low, and content URI triggers with their delays. Builder collects these values in
 * mutable fields, and build copies them into a new Constraints. Equality and hashing cover all
 * eight fields, so two instances built separately with the same settings are equal. NONE holds the
 * value with every default.
 */
package app.work

import android.net.Uri

/**
 * The constructor defaults match Builder's starting values, so Constraints() and Builder().build()
 * are equal.
 */
class Constraints(
    val requiredNetworkType: NetworkType = NetworkType.NOT_REQUIRED,
    val requiresCharging: Boolean = false,
    val requiresDeviceIdle: Boolean = false,
    @get:JvmName("requiresBatteryNotLow")
    val requiresBatteryNotLow: Boolean = false,
    @get:JvmName("requiresStorageNotLow") val requiresStorageNotLow: Boolean = false,
    val contentTriggerUpdateDelayMillis: Long = -1,
    val contentTriggerMaxDelayMillis: Long = -1,
    val contentUriTriggers: Set<ContentUriTrigger> = emptySet()
) {

    val hasContentUriTriggers: Boolean
        get() = contentUriTriggers.isNotEmpty()

    class Builder {
        private var requiresCharging = false
        private var requiresDeviceIdle = false
        private var requiresBatteryNotLow = false
        private var requiresStorageNotLow = false
        private var requiredNetworkType = NetworkType.NOT_REQUIRED
        private var contentTriggerUpdateDelayMillis: Long = -1
        private var contentTriggerMaxDelayMillis: Long = -1
        // The set stays mutable while building. build copies it with toSet, so later changes to
        // the builder never reach instances already built.
        private val contentUriTriggers = mutableSetOf<ContentUriTrigger>()

        /**
         * Sets the required [NetworkType] for the constraint. Defaults to
         * [NetworkType.NOT_REQUIRED].
         *
         * @param networkType The [NetworkType] needed.
         */
        fun setRequiredNetworkType(networkType: NetworkType) =
            apply { requiredNetworkType = networkType }

        // Each call returns a new Constraints, so one builder can produce several independent
        // instances.
        fun build() = Constraints(
            requiredNetworkType = requiredNetworkType,
            requiresCharging = requiresCharging,
            requiresDeviceIdle = requiresDeviceIdle,
            requiresBatteryNotLow = requiresBatteryNotLow,
            requiresStorageNotLow = requiresStorageNotLow,
            contentTriggerUpdateDelayMillis = contentTriggerUpdateDelayMillis,
            contentTriggerMaxDelayMillis = contentTriggerMaxDelayMillis,
            contentUriTriggers = contentUriTriggers.toSet()
        )
    }

    /**
     * Equality and hashing use both the URI and the descendants flag, so the same URI with
     * different flags counts as two entries in a set.
     */
    class ContentUriTrigger(val uri: Uri, val isTriggeredForDescendants: Boolean) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as ContentUriTrigger

            if (uri != other.uri) return false
            if (isTriggeredForDescendants != other.isTriggeredForDescendants) return false

            return true
        }

        override fun hashCode(): Int {
            // For a URI hashing to h, this gives 31*h+1231 when the flag is true and 31*h+1237
            // when it is false, following Boolean.hashCode.
            var result = uri.hashCode()
            result = 31 * result + isTriggeredForDescendants.hashCode()
            return result
        }
    }

    /**
     * Copies the given [Constraints].
     */
    constructor(other: Constraints) : this(
        requiredNetworkType = other.requiredNetworkType,
        requiresCharging = other.requiresCharging,
        requiresDeviceIdle = other.requiresDeviceIdle,
        requiresBatteryNotLow = other.requiresBatteryNotLow,
        requiresStorageNotLow = other.requiresStorageNotLow,
        contentTriggerUpdateDelayMillis = other.contentTriggerUpdateDelayMillis,
        contentTriggerMaxDelayMillis = other.contentTriggerMaxDelayMillis,
        contentUriTriggers = other.contentUriTriggers
    )

    /**
     * The trigger set is compared last. Set equality checks contents, whatever the order or
     * concrete Set class.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        // Requires the same runtime class, not just an is-check.
        if (other == null || javaClass != other.javaClass) {
            return false
        }

        other as Constraints

        if (requiresCharging != other.requiresCharging) {
            return false
        }
        if (requiresDeviceIdle != other.requiresDeviceIdle) {
            return false
        }
        if (requiresBatteryNotLow != other.requiresBatteryNotLow) {
            return false
        }
        if (requiresStorageNotLow != other.requiresStorageNotLow) {
            return false
        }
        if (contentTriggerUpdateDelayMillis != other.contentTriggerUpdateDelayMillis) {
            return false
        }
        if (contentTriggerMaxDelayMillis != other.contentTriggerMaxDelayMillis) {
            return false
        }
        return if (requiredNetworkType != other.requiredNetworkType) {
            false
        } else contentUriTriggers == other.contentUriTriggers
    }

    /**
     * Uses the usual multiply-by-31 scheme over the same fields that equals compares, so equal
     * instances always get equal hashes. Each boolean adds 1 or 0.
     */
    override fun hashCode(): Int {
        var result = requiredNetworkType.hashCode()
        result = 31 * result + if (requiresCharging) 1 else 0
        result = 31 * result + if (requiresDeviceIdle) 1 else 0
        result = 31 * result + if (requiresBatteryNotLow) 1 else 0
        result = 31 * result + if (requiresStorageNotLow) 1 else 0
        // Folds each Long into an Int by XORing its high and low halves. For the default -1, -1
        // xor (-1 ushr 32) is 0xFFFFFFFF00000000, whose toInt is 0.
        result = (31 * result
            + (contentTriggerUpdateDelayMillis xor (contentTriggerUpdateDelayMillis ushr 32)).toInt())
        result = (31 * result
            + (contentTriggerMaxDelayMillis xor (contentTriggerMaxDelayMillis ushr 32)).toInt())
        // Set hashCode is the sum of the element hashes, so trigger order does not matter.
        result = 31 * result + contentUriTriggers.hashCode()
        return result
    }

    /**
     * NONE is one shared instance that equals Constraints().
     */
    companion object {
        /**
         * A [Constraints] object with the default parameters:
         *
         * <ul>
         * <li>[Constraints.requiredNetworkType] set to [NetworkType.NOT_REQUIRED];</li>
         * <li>[Constraints.requiresCharging] set to `false`;</li>
         * <li>[Constraints.requiresDeviceIdle] set to `false`;</li>
         * <li>[Constraints.requiresBatteryNotLow] set to `false`;</li>
         * <li>[Constraints.requiresStorageNotLow] set to `false`;</li>
         * <li>[Constraints.contentUriTriggers] set to be empty.</li>
         * </ul>
         */
        @JvmField
        val NONE = Constraints()
    }
}
