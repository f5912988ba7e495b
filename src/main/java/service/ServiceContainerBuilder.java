/*
 * Collects which service factories a client session needs and with what options, then creates them
 * all in build. getFeature queues a factory with a default option, configureFeature queues it with
 * explicit options, and setDebug sets the flag passed to every factory. build turns each pending
 * pair into a service through its factory and hands the resulting map to a new ServiceContainer.
 */
package service;

import android.content.Context;
import android.util.Pair;

import app.options.ComponentFactory;
import app.options.Flagged;
import app.options.Scanner;

import clientsession.ClientSession;

import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import errors.LightSdkException;

public class ServiceContainerBuilder implements ClientSession.ClientSessionBuilder {
    /**
     * The context is held weakly so the builder does not keep it alive; build fails if it has been
     * collected.
     */
    private final WeakReference<Context> contextRef;
    private final Collection<Pair<ComponentFactory<? extends ComponentFactory.Option, ? extends Scanner>, ? extends ComponentFactory.Option>> pendingServices;
    private final Map<ComponentFactory<? extends ComponentFactory.Option, ? extends Scanner>, Scanner> services;
    private boolean debugEnabled;

    public ServiceContainerBuilder(Context context) {
        this.services = new ConcurrentHashMap<>();
        // At most one pair per factory is kept pending. An explicit configuration replaces any
        // earlier one and is not overridden by a later default request.
        this.pendingServices = new HashSet<>();
        this.debugEnabled = false;
        this.contextRef = new WeakReference<>(context);
    }

    /**
     * The cast to O is unchecked; it relies on each pending pair holding options of the type its
     * factory expects.
     */
    private static <T extends Scanner, O extends ComponentFactory.Option> T createService(Context context, Flagged configOptions, ComponentFactory<O, T> factory, ComponentFactory.Option config) throws LightSdkException {
        return factory.create(context, configOptions, (O) config);
    }

    private Pair<ComponentFactory<? extends ComponentFactory.Option, ? extends Scanner>, ? extends ComponentFactory.Option> findPending(ComponentFactory<?, ?> factory) {
        for (Pair<ComponentFactory<? extends ComponentFactory.Option, ? extends Scanner>, ? extends ComponentFactory.Option> pending : pendingServices) {
            if (pending.first.equals(factory)) {
                return pending;
            }
        }
        return null;
    }

    @Override
    public <O extends ComponentFactory.Option.RequiredOption, T extends Scanner> ClientSession.ClientSessionBuilder getFeature(ComponentFactory<O, T> factory) {
        // An existing entry, default or explicit, is left in place, so a later default request
        // cannot undo a configuration.
        if (findPending(factory) != null) {
            return this;
        }
        O config = (O) new ComponentFactory.DefaultOption();
        pendingServices.add(Pair.create(factory, config));
        return this;
    }

    @Override
    public ClientSession.ClientSessionBuilder setDebug(boolean enabled) {
        this.debugEnabled = enabled;
        return this;
    }

    @Override
    public ClientSession build() throws LightSdkException {
        Context context = contextRef.get();
        if (context == null) {
            throw new LightSdkException("Context cannot be null");
        }
        // One ConfigOptions instance is shared by all factories created in this build.
        Flagged configOptions = new ConfigOptions(debugEnabled);
        // HashSet iteration gives no fixed order, so factories must not depend on one another
        // being created first; a LightSdkException from any factory aborts the build, and services
        // already created stay in the field map.
        for (Pair<ComponentFactory<? extends ComponentFactory.Option, ? extends Scanner>, ? extends ComponentFactory.Option> pendingService : pendingServices) {
            Scanner service = createService(context, configOptions, (ComponentFactory<ComponentFactory.Option, Scanner>) pendingService.first, pendingService.second);
            // services is a ConcurrentHashMap, which rejects null, so a factory that returns null
            // fails here with a NullPointerException.
            services.put(pendingService.first, service);
        }
        return new ServiceContainer(services);
    }

    @Override
    public <O extends ComponentFactory.Option.OptionalOption, T extends Scanner> ClientSession.ClientSessionBuilder configureFeature(ComponentFactory<O, T> factory, O options) {
        // Removing null when nothing is pending leaves the HashSet unchanged, so this works for
        // both a first and a repeated configuration.
        pendingServices.remove(findPending(factory));
        pendingServices.add(Pair.create(factory, options));
        return this;
    }
}
