/*
 * Every helper here yields its type's MIN_VALUE, one sentinel shared by the invalid and minimum
 * names.
 */
package app.util

val Int.Companion.INVALID_VALUE: Int
  get() = Integer.MIN_VALUE

val Long.Companion.INVALID_VALUE: Long
    inline get() = java.lang.Long.MIN_VALUE

val Int.Companion.minIntValue: Int
    get() = INVALID_VALUE

fun Int.Companion.minIntValue(): Int = INVALID_VALUE

fun Long.Companion.minLongValue(): Long = INVALID_VALUE
