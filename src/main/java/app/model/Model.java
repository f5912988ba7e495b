/*
 * Adapter for a writable table that compiles an insert and an update statement, each once on first
 * request, against the table's writable database from SQL the subclass supplies. It also owns a
 * ModelSaver, taken from the table config when there is one or else made on demand, and links it
 * back to itself through setAdapter.
 */
package app.model;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.config.DatabaseDefinition;

import persistence.ModelSaver;

import database.DatabaseWrapper;
import database.Statement;

public abstract class Model<TModel> extends BaseModel<TModel> implements StatementBinder<TModel> {

    private ModelSaver<TModel> cache;

    public Model(DatabaseDefinition databaseHolder) {
        super(databaseHolder);
        if (getHolder() != null && getHolder().modelSaver() != null) {
            cache = getHolder().modelSaver();
            cache.setAdapter(this);
        }
    }

    /**
     * Start index 0 makes binding begin at the statement's first parameter.
     */
    public void bindDefault(Statement statement, TModel model) {
        bindToStatement(statement, model, 0);
    }

    private Statement insertStatement;

    /**
     * Compiled only once and then reused, so a getInsertSql override that changes after the first
     * call has no effect.
     */
    public Statement getInsertStatement() {
        if (insertStatement == null) {
            DatabaseWrapper database = FlowManager.getWritableDatabaseForTable(getModelClass());
            insertStatement = compileInsert(database);
        }
        return insertStatement;
    }

    public Statement compileInsert(DatabaseWrapper database) {
        return database.compileStatement(getInsertSql());
    }

    /**
     * Hook for subclasses; by default it returns buildInsertSql unchanged.
     */
    protected String getInsertSql() {
        return buildInsertSql();
    }

    protected abstract String buildInsertSql();

    public abstract String getQuotedTableName();

    public void onInsertId(TModel t, Number id) {

    }

    /**
     * Set the internal cache implementation to a custom one.
     */
    public void setCache(ModelSaver<TModel> cache) {
        // A null argument throws NullPointerException on setAdapter after the field has already
        // been set to null.
        this.cache = cache;
        cache.setAdapter(this);
    }

    /**
     * @return the cache in this adapter
     */
    public ModelSaver<TModel> getCache() {
        // Covers the case where the constructor found no table config or no saver; the default
        // saver is made once and then kept.
        if (cache == null) {
            cache = new ModelSaver<>();
            cache.setAdapter(this);
        }
        return cache;
    }

    public void bindFields(TModel model, DatabaseWrapper mDatabase) {

    }

    private Statement updateStatement;

    /**
     * Same compile-once rule as getInsertStatement, built from getUpdateSql.
     */
    public Statement getUpdateStatement() {
        if (updateStatement == null) {
            DatabaseWrapper database = FlowManager.getWritableDatabaseForTable(getModelClass());
            updateStatement = compileUpdate(database);
        }
        return updateStatement;
    }

    public Statement compileUpdate(DatabaseWrapper database) {
        return database.compileStatement(getUpdateSql());
    }

    protected abstract String getUpdateSql();

    public boolean exists(TModel model) {
        return getCache().save(model);
    }

}
