package app.di

/**
 * Injects its delegates into a target of type T.
 */
interface Delegator<T> {
    fun inject(target: T)

    /**
     * Builds a [Delegator] for one target from a component of type A.
     */
    interface DelegatorFactory<T, A : Component, C : Delegator<T>> {
        fun create(component: A, target: T): C
    }

    interface Factory<T, A : Component, C : Delegator<T>> : DelegatorFactory<T, A, C>
}
