package ht.spotlig.rcheck.app.app

import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.lifecycle.LifecycleOwner
import androidx.work.Configuration
import androidx.work.WorkerFactory
import analytics.AnalyticsTracker
import app.component.AppComponentImpl
import app.component.RakutenCheckComponent
import app.di.ComponentProvider
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.raizlabs.android.dbflow.config.FlowManager
import com.squareup.picasso.OkHttp3Downloader
import com.squareup.picasso.Picasso
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasAndroidInjector
import events.Loggable
import ht.spotlig.lib.appmodule.ActivityAwareLifecycleModule
import ht.spotlig.lib.appmodule.AppLifecycleModule
import ht.spotlig.lib.appmodule.AppModule
import okhttp3.OkHttpClient
import process.MainProcessChecker

/**
 * The application: builds the graph and injects itself, creates and starts every module, hands
 * each activity's lifecycle to the activity-aware modules, and gives WorkManager the graph's
 * worker factory.
 */
open class RakutenCheckBaseApplication : Application(), HasAndroidInjector,
    ComponentProvider<RakutenCheckComponent>, Configuration.Provider,
    ht.spotlig.rcheck.internal.base.ComponentProvider {

    /** Set by BaseApplicationInjector. */
    @JvmField
    var androidInjector: DispatchingAndroidInjector<Any>? = null

    /** Set by BaseApplicationInjector. */
    @JvmField
    var modules: Set<AppModule> = emptySet()

    @JvmField
    var loggable: Loggable? = null

    @JvmField
    var firebaseRemoteConfig: FirebaseRemoteConfig? = null

    @JvmField
    var workerFactory: WorkerFactory? = null

    private lateinit var appComponent: RakutenCheckComponent

    override val component: RakutenCheckComponent
        get() = appComponent

    /** The older screens' graph, over this one. */
    private val olderComponent by lazy {
        ht.spotlig.rcheck.internal.di.AppComponentImpl(appComponent as AppComponentImpl)
    }

    override fun getAppComponent(): ht.spotlig.rcheck.internal.di.AppComponent = olderComponent

    val isMainProcess: Boolean
        get() = MainProcessChecker(this).isMainProcess

    override fun onCreate() {
        super.onCreate()
        FlowManager.init(this)
        // Every image loads through the setting that points its host at this machine (see standin.HostRedirect).
        Picasso.setSingletonInstance(Picasso.Builder(this).downloader(OkHttp3Downloader(OkHttpClient.Builder()
            .apply { standin.HostRedirect.interceptors().forEach { addInterceptor(it) } }.build())).build())
        appComponent = AppComponentImpl.factory().create(this)
        appComponent.inject(this)
        AnalyticsTracker.tracker = appComponent.getTracker()
        modules.forEach { it.create() }
        registerActivityLifecycleCallbacks(ModuleCallbacks())
        modules.filterIsInstance<AppLifecycleModule>().forEach { it.start() }
    }

    override fun onTerminate() {
        modules.filterIsInstance<AppLifecycleModule>().forEach { it.stop() }
        super.onTerminate()
    }

    override fun androidInjector(): AndroidInjector<Any> = androidInjector!!

    override fun getWorkManagerConfiguration(): Configuration {
        val builder = Configuration.Builder()
        workerFactory?.let { builder.setWorkerFactory(it) }
        return builder.build()
    }

    /**
     * Adds the observer of each activity-aware module to every activity that has a lifecycle.
     */
    private inner class ModuleCallbacks : ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            if (activity is LifecycleOwner) {
                modules.filterIsInstance<ActivityAwareLifecycleModule>().forEach {
                    activity.lifecycle.addObserver(it.createLifecycleObserver(activity, savedInstanceState))
                }
            }
        }

        override fun onActivityStarted(activity: Activity) {}
        override fun onActivityResumed(activity: Activity) {}
        override fun onActivityPaused(activity: Activity) {}
        override fun onActivityStopped(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        override fun onActivityDestroyed(activity: Activity) {}
    }
}
