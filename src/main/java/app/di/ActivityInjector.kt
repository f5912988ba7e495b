package app.di

import app.component.RakutenCheckComponent
import app.di.Delegator
import targets.ActivityTarget

/**
 * Builder is a factory that takes an ApplicationComponent and an ActivityTarget and yields an
 * ActivityInjector.
 */
interface ActivityInjector : Delegator<ActivityTarget> {

    interface Builder : Delegator.DelegatorFactory<ActivityTarget, RakutenCheckComponent, ActivityInjector>
}
