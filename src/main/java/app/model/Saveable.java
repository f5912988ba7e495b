/*
 * A single operation that saves the object and reports the outcome as a boolean.
 */
package app.model;

public interface Saveable {

	boolean save();

}
