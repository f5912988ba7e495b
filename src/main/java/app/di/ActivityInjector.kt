package app.di

import app.component.RakutenCheckComponent
import app.di.Delegator
import app.storedetail.StoreDetailActivity

/**
 * Builder is a factory that takes the application graph and a store page and yields an
 * ActivityInjector.
 */
interface ActivityInjector : Delegator<StoreDetailActivity> {

    interface Builder : Delegator.DelegatorFactory<StoreDetailActivity, RakutenCheckComponent, ActivityInjector>
}
