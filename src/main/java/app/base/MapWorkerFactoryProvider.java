package app.base;

import androidx.work.ListenableWorker;

import java.util.Map;

import dagger.internal.Factory;
import javax.inject.Provider;
import worker.WorkerFactory;

/**
 * Builds the MapWorkerFactory from the worker factories registered in the graph, resolving the map
 * on every get().
 */
public final class MapWorkerFactoryProvider implements Factory<MapWorkerFactory> {
    private final Provider<Map<Class<? extends ListenableWorker>, Provider<WorkerFactory>>> factories;

    private MapWorkerFactoryProvider(Provider<Map<Class<? extends ListenableWorker>, Provider<WorkerFactory>>> factories) {
        this.factories = factories;
    }

    public static MapWorkerFactoryProvider create(Provider<Map<Class<? extends ListenableWorker>, Provider<WorkerFactory>>> factories) {
        return new MapWorkerFactoryProvider(factories);
    }

    @Override
    public MapWorkerFactory get() {
        return new MapWorkerFactory(factories.get());
    }
}
