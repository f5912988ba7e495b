package app.db.query;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.config.DatabaseDefinition;

import database.DatabaseWrapper;
import database.FlowCursor;
import app.model.BaseModel;

/**
 * Base for queries that map the rows of a {@link FlowCursor} into a result.
 */
public abstract class AbstractModelQuery<TModel, TReturn> {

    /**
     * Model class this query reads.
     */
    private final Class<TModel> modelClass;

    /**
     * Database of the model class, looked up lazily.
     */
    private  DatabaseDefinition database;

    private BaseModel<TModel> modelAdapter;

    /**
     * modelClass is only stored here; the database and adapter are looked up from it on first use.
     */
    public AbstractModelQuery(Class<TModel> modelClass) {
        this.modelClass = modelClass;
    }

    /**
     * Cached after the first non-null lookup; a null result is looked up again on the next call.
     */
    public DatabaseDefinition getDatabase() {
        if (database == null) {
            database = FlowManager.getDatabaseForTable(modelClass);
        }
        return database;
    }


    /**
     * Cached the same way as the database: only a non-null adapter is kept.
     */
    public BaseModel<TModel> getModelAdapter() {
        if (modelAdapter == null) {
            modelAdapter = FlowManager.getModelAdapter(modelClass);
        }
        return modelAdapter;
    }

    /**
     * Runs the given SQL against the model's database.
     * @param queryString The query to execute.
     * @return the mapped result, or null if there is none.
     */
    public TReturn queryRaw(String queryString) {
        return queryWithSql(getDatabase().getWritableDatabase(), queryString);
    }

    public TReturn queryWithSql(DatabaseWrapper wrapper, String sqlString) {
        // A null default means an absent cursor yields null, and mapCursor starts from null.
        return queryWithDefault(wrapper, sqlString, null);
    }

    /**
     * Runs the given SQL against the wrapper.
     * @param wrapper the database to read from
     * @param queryString  The query to execute.
     * @param defaultReturn Passed to the mapping and returned when no cursor is obtained.
     * @return the mapped result.
     */
    public TReturn queryWithDefault(DatabaseWrapper wrapper, String queryString, TReturn defaultReturn) {
        // No selection arguments are passed, so queryString must be complete SQL without ?
        // placeholders.
        FlowCursor cursor = wrapper.rawQuery(queryString, null);
        return readCursor(cursor, defaultReturn);
    }

    /**
     * Maps the cursor and closes it afterwards.
     * @param cursor        The cursor to read, may be null.
     * @param defaultReturn Returned as is when the cursor is null.
     * @return the mapped result, or defaultReturn when the cursor is null.
     */
    public TReturn readCursor(FlowCursor cursor, TReturn defaultReturn) {
        if (cursor != null) {
            try {
                // The default is replaced only if mapCursor returns normally; the finally closes
                // the cursor even when mapping throws.
                defaultReturn = mapCursor(cursor, defaultReturn);
            } finally {
                cursor.close();
            }
        }
        return defaultReturn;
    }


    /**
     * Maps the rows of the cursor into the result.
     * @param cursor The cursor to read.
     * @param defaultReturn Result to fill or fall back to.
     * @return the mapped result.
     */
    public abstract TReturn mapCursor(FlowCursor cursor, TReturn defaultReturn);

}
