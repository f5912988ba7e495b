package property;

import query.Condition;

/**
 * A column of a model table whose values are stored as they are.
 */
public class Property<T> implements IProperty {

    private final Class<?> table;
    private final String name;

    public Property(Class<?> table, String name) {
        this.table = table;
        this.name = name;
    }

    @Override
    public String getQuery() {
        return "`" + name + "`";
    }

    public Class<?> getTable() {
        return table;
    }

    /** column = value (IS NULL for a null value). */
    public Condition eq(T value) {
        return new Condition(getQuery(), value);
    }
}
