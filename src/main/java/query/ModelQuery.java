package query;

import com.raizlabs.android.dbflow.config.FlowManager;

import app.model.Model;
import database.DatabaseWrapper;
import database.FlowCursor;

/**
 * SELECT * FROM a model table WHERE its conditions: select().from(Model.class).where(...).and(...),
 * then findFirst() or hasData(database).
 */
public final class ModelQuery {

    private ModelQuery() {
    }

    public static ModelQuery select() {
        return new ModelQuery();
    }

    public <T> From<T> from(Class<T> table) {
        return new From<>(table);
    }

    public static final class From<T> {

        private final Class<T> table;
        private ConditionGroup where = ConditionGroup.clause();

        From(Class<T> table) {
            this.table = table;
        }

        public From<T> where(Condition condition) {
            where.and(condition);
            return this;
        }

        /** The group's conditions become this query's. */
        public From<T> where(ConditionGroup group) {
            where = group;
            return this;
        }

        public From<T> and(Condition condition) {
            where.and(condition);
            return this;
        }

        private String sql(Model<T> adapter) {
            String sql = "SELECT * FROM " + adapter.getQuotedTableName();
            String condition = where.getQuery();
            return condition.isEmpty() ? sql : sql + " WHERE " + condition;
        }

        /** The first matching row as a model, or null. */
        public T findFirst() {
            Model<T> adapter = FlowManager.getModelAdapter(table);
            FlowCursor cursor = FlowManager.getWritableDatabaseForTable(table)
                    .rawQuery(sql(adapter) + " LIMIT 1", where.getArgs());
            try {
                if (!cursor.moveToFirst()) {
                    return null;
                }
                T model = adapter.newModel();
                adapter.bindValues(cursor, model);
                return model;
            } finally {
                cursor.close();
            }
        }

        public boolean hasData(DatabaseWrapper database) {
            Model<T> adapter = FlowManager.getModelAdapter(table);
            FlowCursor cursor = database.rawQuery(sql(adapter) + " LIMIT 1", where.getArgs());
            try {
                return cursor.moveToFirst();
            } finally {
                cursor.close();
            }
        }
    }
}
