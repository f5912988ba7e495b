/*
 * Unchecked exception carrying only a message, so throwing it needs no throws clause.
 */
package app.model;

public class ModelException extends RuntimeException {
	public ModelException(String message) {
		super(message);
	}
}
