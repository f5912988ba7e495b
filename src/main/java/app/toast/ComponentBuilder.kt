package app.toast

/**
 * A component that injects one instance of [T]; its [Builder] makes a new component for each
 * instance.
 */
interface ComponentBuilder<T> {

    fun inject(instance: T)

    interface Builder<T, C : ComponentBuilder<T>> {
        fun create(instance: T): C
    }
}
