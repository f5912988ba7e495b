package app.di

/**
 * An injector made for one target (a screen or fragment) by its builder; it fills the target's
 * fields from the component that built it.
 */
interface SubcomponentInjector<T> {

    fun inject(target: T)

    interface Builder<T, I : SubcomponentInjector<T>> {
        fun create(target: T): I
    }
}
