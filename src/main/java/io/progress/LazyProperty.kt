package io.progress

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * A read/write property delegate that initializes its value on the first read
 * and fails if the initializer returns null.
 */
internal class LazyProperty<T : Any>(
        private val initializer: () -> T) : ReadWriteProperty<Any?, T> {

    /**
     * Null means not yet initialized. Because T is non-null, a stored value is never null.
     */
    private var value: Any? = null

    override fun getValue(thisRef: Any?, property: KProperty<*>): T {
        // The initializer runs on the first read, unless a value was set before that read.
        if (null == value) {
            value = initializer.invoke()
                    ?: throw IllegalStateException(
                            "Initializer block of property ${property.name} return null")
        }
        return value as T
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        this.value = value
    }
}
