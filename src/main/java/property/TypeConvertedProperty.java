package property;

import query.Condition;

/**
 * A column whose model type (an enum) is stored as its name (the database type).
 */
public class TypeConvertedProperty<D, M extends Enum<M>> implements IProperty {

    private final Property<D> column;

    public TypeConvertedProperty(Class<?> table, String name) {
        column = new Property<>(table, name);
    }

    @Override
    public String getQuery() {
        return column.getQuery();
    }

    public Condition eq(M value) {
        return new Condition(getQuery(), value == null ? null : value.name());
    }
}
