/*
 * Wraps a collection of names in one object with a final field.
 */
package app.holder;

import java.util.Collection;

public final class NamesHolder {

    public final Collection<String> names;

    public NamesHolder(Collection<String> names) {
        this.names = names;
    }
}
