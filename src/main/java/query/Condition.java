package query;

/**
 * One column comparison of a WHERE clause; its value is passed as an argument.
 */
public final class Condition {

    final String column;
    final Object value;

    public Condition(String column, Object value) {
        this.column = column;
        this.value = value;
    }
}
