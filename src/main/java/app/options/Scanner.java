package app.options;

/**
 * A feature of the light SDK's client session, created by its ComponentFactory.
 */
public interface Scanner {
}
