/*
 * Injects MessageDetailsActivity and OngoingMessageFragment. The first call builds a single
 * AppComponent from the application's RakutenCheckComponent and caches it in a companion field.
 * Every inject call then creates a fresh subcomponent from that cached component for its target.
 * Because each inject call goes through getAppComponent first, only the context from the very
 * first call decides which RakutenCheckComponent is resolved.
 */
package di.component

import android.content.Context
import app.component.RakutenCheckComponent
import app.injection.AppComponentResolver
import app.messagedetails.MessageDetailsActivity
import app.messagedetails.OngoingMessageFragment

/**
 * Dagger Utility.
 *
 */
internal interface Injector {

    /**
     * デフォルト実装です。
     */
    companion object Impl {

        /**
         * Null until the first getAppComponent call. This code never resets it once it is set.
         */
        private var appComponent: AppComponent? = null

        /**
         * [AppComponent]を生成するメソッドです。
         * [AppComponent]は一度だけ生成されるので
         * 複数回呼び出しても問題ありません。
         */
        @JvmStatic
        fun getAppComponent(context: Context): AppComponent {
            if (appComponent == null) {
                // The resolver's result is cast to RakutenCheckComponent, and a resolver object of
                // any other type throws ClassCastException here.
                appComponent = DaggerMessageDetailsComponent.factory()
                        .appComponent(AppComponentResolver.getAppComponent(context) as RakutenCheckComponent)
            }
            return appComponent!!
        }

        /**
         * fragment用のインジェクションです。
         * 引数から[AppComponent]を生成し、
         * fragmentのインジェクションを実行します。
         */
        @JvmStatic
        fun injectFragment(context: Context, fragment: OngoingMessageFragment) {
            val appComponent = getAppComponent(context)
            // A new fragment component is created on every call. Only the app component is shared
            // between calls.
            val fragmentComponent = appComponent.getFragmentBuilder().create(fragment)
            fragmentComponent.inject(fragment)
        }

        /**
         * activity用のインジェクションです。
         * 引数から[AppComponent]を生成し、
         * activityのインジェクションを実行します。
         */
        @JvmStatic
        fun injectActivity(activity: MessageDetailsActivity) {
            val appComponent = getAppComponent(activity)
            val activityComponent = appComponent.getActivityBuilder().create(activity)
            activityComponent.inject(activity)
        }
    }
}
