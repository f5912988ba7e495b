package factory;

/**
 * A factory of the app's dependency graph, a provider of its value. Most build through static newInstance methods; those
 * that hold providers of their arguments also build through get().
 */
public interface Factory<T> extends javax.inject.Provider<T> {

    default T get() {
        throw new UnsupportedOperationException(getClass().getName() + " builds only through newInstance");
    }
}
