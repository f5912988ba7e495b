package ht.spotlig.lib.events;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * The older screens' event bus: post hands an event to each registered subscriber's public
 * onEvent method whose one parameter takes it, in the order they registered, on the caller's
 * thread.
 */
public final class EventBus {
    private static final List<Object> SUBSCRIBERS = new ArrayList<>();

    private EventBus() {
    }

    public static synchronized void register(Object subscriber) {
        if (!SUBSCRIBERS.contains(subscriber)) {
            SUBSCRIBERS.add(subscriber);
        }
    }

    public static synchronized void unregister(Object subscriber) {
        SUBSCRIBERS.remove(subscriber);
    }

    public static void post(Object event) {
        final List<Object> subscribers;
        synchronized (EventBus.class) {
            subscribers = new ArrayList<>(SUBSCRIBERS);
        }
        for (Object subscriber : subscribers) {
            for (Method method : subscriber.getClass().getMethods()) {
                if (method.getName().equals("onEvent") && method.getParameterTypes().length == 1
                        && method.getParameterTypes()[0].isInstance(event)) {
                    try {
                        method.invoke(subscriber, event);
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    } catch (InvocationTargetException e) {
                        throw new IllegalStateException(e.getCause());
                    }
                }
            }
        }
    }
}
