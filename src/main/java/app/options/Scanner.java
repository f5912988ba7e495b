package app.options;

/**
 * A feature of a client session (ultrasonic scanning, discovery), made by its ComponentFactory.
 */
public interface Scanner {
}
