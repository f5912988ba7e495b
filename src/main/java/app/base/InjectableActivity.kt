/*
 * Base activity that has Dagger's AndroidInjection fill its @Inject fields in onCreate, calls the
 * onInjectionComplete hook, and only then runs AppCompatActivity's own onCreate. As a
 * HasAndroidInjector it hands out the injected DelegatingInjector to fragments hosted here when
 * they inject themselves.
 */
package app.base

import android.os.Bundle
import dagger.android.AndroidInjection
import dagger.android.AndroidInjector
import dagger.android.HasAndroidInjector
import app.injection.DelegatingInjector
import com.valvilio.check.lib.monitoring.MonitoringDefaults
import navigation.FragmentFactory
import navigation.IntentFactory
import javax.inject.Inject
import androidx.appcompat.app.AppCompatActivity

abstract class InjectableActivity : AppCompatActivity(), HasAndroidInjector, MonitoringDefaults {

    @Inject
    protected lateinit var androidInjector: DelegatingInjector

    @Inject
    protected lateinit var intentFactory: IntentFactory

    @Inject
    protected lateinit var fragmentFactory: FragmentFactory

    override fun androidInjector(): AndroidInjector<Any> = androidInjector

    override val label
        get() = super.label

    override fun onCreate(savedInstanceState: Bundle?) {
        // This must come before super.onCreate, because fragments restored there may attach and
        // ask this activity for its injector before the field is set.
        injectDependencies()
        onInjectionComplete()
        super.onCreate(savedInstanceState)
    }

    /**
     * Called to inject the dependencies of this [InjectableActivity].
     */
    protected open fun injectDependencies() {
        AndroidInjection.inject(this)
    }

    /**
     * Called after injection has run.
     */
    protected open fun onInjectionComplete() {
    }
}
