/*
 * Exposes one boolean check, isEnabled; ComponentFactory.create takes an instance.
 */
package app.options;

public interface Flagged {

    boolean isEnabled();
}
