/*
 * Session returned by ServiceContainerBuilder.build: it copies the built services into its own
 * concurrent map keyed by factory, and getFeature returns the service that the given factory
 * created.
 */
package service;

import app.options.ComponentFactory;
import app.options.Scanner;

import clientsession.ClientSession;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ServiceContainer implements ClientSession {
    private final Map<ComponentFactory<? extends ComponentFactory.Option, ? extends Scanner>, Scanner> services = new ConcurrentHashMap<>();

    ServiceContainer(Map<ComponentFactory<? extends ComponentFactory.Option, ? extends Scanner>, Scanner> services) {
        for (Map.Entry<ComponentFactory<? extends ComponentFactory.Option, ? extends Scanner>, Scanner> pair : services.entrySet()) {
            registerService(pair.getKey(), pair.getValue());
        }
    }

    private void registerService(ComponentFactory<? extends ComponentFactory.Option, ? extends Scanner> key, Scanner service) {
        services.put(key, service);
    }

    @Override
    public <O extends ComponentFactory.Option, T extends Scanner> T getFeature(ComponentFactory<O, T> factory) {
        if (!services.containsKey(factory)) {
            throw new IllegalArgumentException("Requested service not available. " + "Did you add it using addService ?");
        }
        // The unchecked cast holds because the builder stores, under each factory, the service
        // that factory created; the lookup relies on the factory's equals and hashCode.
        return (T) services.get(factory);
    }
}
