package query;

import java.util.ArrayList;
import java.util.List;

/**
 * Column comparisons joined with AND; getQuery gives the clause with ? for each value, getArgs the
 * values in order.
 */
public final class ConditionGroup {

    private final List<Condition> conditions = new ArrayList<>();

    public static ConditionGroup clause() {
        return new ConditionGroup();
    }

    public ConditionGroup and(Condition condition) {
        conditions.add(condition);
        return this;
    }

    public boolean isEmpty() {
        return conditions.isEmpty();
    }

    public String getQuery() {
        StringBuilder sql = new StringBuilder();
        for (Condition condition : conditions) {
            if (sql.length() > 0) {
                sql.append(" AND ");
            }
            sql.append(condition.column).append(condition.value == null ? " IS NULL" : "=?");
        }
        return sql.toString();
    }

    public String[] getArgs() {
        List<String> args = new ArrayList<>();
        for (Condition condition : conditions) {
            if (condition.value != null) {
                Object value = condition.value instanceof Boolean ? ((Boolean) condition.value ? 1 : 0) : condition.value;
                args.add(String.valueOf(value));
            }
        }
        return args.toArray(new String[0]);
    }
}
