package io.progress

import kotlin.properties.ReadWriteProperty

/**
 * Returns a delegate that provides lazy initialization of the
 * property value.
 *
 * @return a delegate for a read/write property with lazy initialization.
 */
fun <T : Any> lazyDelegate(initializer: () -> T): ReadWriteProperty<Any?, T> =
        LazyProperty(initializer)
