/*
 * Declares the app-level component that is built from a RakutenCheckComponent and hands out
 * builders for the fragment and activity subcomponents.
 */
package di.component

import app.component.RakutenCheckComponent

/**
 * アプリ層用 Component
 *
 */
internal interface AppComponent {

    fun getFragmentBuilder(): FragmentComponent.Builder

    fun getActivityBuilder(): ActivityComponent.Builder

    /**
     * [AppComponent] を構築する [Builder].
     */
    interface Builder {

        fun appComponent(appComponent: RakutenCheckComponent): AppComponent
    }
}
