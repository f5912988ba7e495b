package util

/**
 * The value that marks a Long id as unset (Long.MIN_VALUE).
 */
val Long.Companion.minLongValue: Long
    get() = Long.MIN_VALUE

fun Long.Companion.minLongValue(): Long = Long.MIN_VALUE
