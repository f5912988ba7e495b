/*
 * Wraps one string value in an object with a final field.
 */
package app.holder;

public final class StringHolder {

    public final String value;

    public StringHolder(String value) {
        this.value = value;
    }
}
