/*
 * Stands in for the base location module so that, while mockEnabled is set, every location handed
 * to callers is the stored mockLocation instead of a real fix. For subscriptions and
 * requestLocationIfReady, the base method is still called, which keeps its subscription handling.
 * The caller's consumer is wrapped so each real emission is replaced by mockLocation, and
 * onSubscribe is passed straight through. requestLocation and getLastLocation bypass the base
 * module entirely when mocking. With the flag off, each method delegates unchanged.
 */
package ht.spotlig.rcheck.lib.base.internal.manager;

import android.app.Application;
import android.content.Context;
import android.location.Location;

import app.util2.Logger;

import com.valvilio.check.lib.module.impl.LocationModule;
import com.valvilio.check.lib.utils.LocationObservable;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

// Allows for mocking of location
public final class MyLocationModule extends LocationModule {

    /**
     * Starts false; it is checked once per call, so a subscription keeps whichever path it was
     * created with even if the flag later changes.
     */
    private boolean mockEnabled;
    /**
     * Handed to consumers as-is, with no null check, so a null here reaches callers as a null
     * location.
     */
    private Location mockLocation;

    protected MyLocationModule(Application application) {
        super(application);
        this.mockEnabled = false;
    }

    @Override
    public void subscribeLocation(Context context, LocationObservable.LocationConsumer consumer) {
        if (this.mockEnabled) {
            super.subscribeLocation(context, new LocationObservable.LocationConsumer() {
                @Override
                public void accept(Location location) throws Exception {
                    // The field is read at each emission rather than captured, so an updated
                    // mockLocation reaches subscriptions that are already active.
                    consumer.accept(MyLocationModule.this.mockLocation);
                }
                @Override
                public void onSubscribe(Disposable d) {
                    // Forwarding the Disposable lets the caller still cancel the underlying real
                    // subscription.
                    consumer.onSubscribe(d);
                }
            });
        } else {
            super.subscribeLocation(context, consumer);
        }
    }

    @Override
    public void requestLocation(Consumer<Location> consumer) {
        // When mocking, the consumer runs synchronously on the calling thread; an exception it
        // throws is logged at debug level and swallowed, not rethrown.
        if (this.mockEnabled) {
            try {
                consumer.accept(this.mockLocation);
            } catch (Exception e) {
                Logger.debug("LocationModule", "Exception: " + e.getMessage());
            }
            return;
        }
        super.requestLocation(consumer);
    }

    @Override
    public Location getLastLocation() {
        if (this.mockEnabled) {
            return this.mockLocation;
        }
        return super.getLastLocation();
    }

    @Override
    public void subscribeLocationBackground(Context context, LocationObservable.LocationConsumer consumer) {
        if (this.mockEnabled) {
            super.subscribeLocationBackground(context, new LocationObservable.LocationConsumer() {
                @Override
                public void accept(Location location) throws Exception {
                    consumer.accept(MyLocationModule.this.mockLocation);
                }
                @Override
                public void onSubscribe(Disposable d) {
                    consumer.onSubscribe(d);
                }
            });
        } else {
            super.subscribeLocationBackground(context, consumer);
        }
    }

    @Override
    public boolean requestLocationIfReady(Context context, LocationObservable.LocationConsumer consumer) {
        if (this.mockEnabled) {
            // The boolean result still comes from the base module, so readiness is judged by the
            // real location source even when the delivered value is mocked.
            return super.requestLocationIfReady(context, new LocationObservable.LocationConsumer() {
                @Override
                public void accept(Location location) throws Exception {
                    consumer.accept(MyLocationModule.this.mockLocation);
                }

                @Override
                public void onSubscribe(Disposable d) {
                    consumer.onSubscribe(d);
                }
            });
        } else {
            return super.requestLocationIfReady(context, consumer);
        }
    }
}
