package app.di

/**
 * Held by the application: hands out the application's graph.
 */
interface ComponentProvider<C : Component> {
    val component: C
}
