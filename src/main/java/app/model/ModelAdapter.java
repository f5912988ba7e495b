/*
 * Base table adapter that, at construction, looks up the table's config through FlowManager for
 * the given database and takes its single-model query builder when one is set. getQueryBuilder
 * returns that builder or lazily makes one through createQueryBuilder, and setQueryBuilder
 * replaces it. Subclasses supply the model class, the where condition, cursor binding and a
 * validity check.
 */
package app.model;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.config.DatabaseConfig;
import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.TableConfig;

import app.db.query.SingleModelQuery;

import query.ConditionGroup;

import database.DatabaseWrapper;
import database.FlowCursor;

public abstract class ModelAdapter<TModel> {
    public abstract Class<TModel> getModelClass();

    public abstract ConditionGroup getWhereCondition(TModel model);

    private TableConfig<TModel> holder;
    private SingleModelQuery<TModel> queryBuilder;

    /**
     * A null definition, a database without config or a table without config each leave holder and
     * queryBuilder null; ModelView and QueryModel always pass null.
     */
    public ModelAdapter(DatabaseDefinition databaseHolder) {
        DatabaseConfig databaseDefinition = databaseHolder != null
                ? FlowManager.getConfig().getConfigForDatabase(databaseHolder.getAssociatedDatabaseClassFile()) : null;
        if (databaseDefinition != null) {
            holder = databaseDefinition.getTableConfigForTable(getModelClass());
            if (holder != null) {
                if (holder.singleModelLoader() != null) {
                    queryBuilder = holder.singleModelLoader();
                }
                holder.listModelLoader();
            }
        }
    }

    public abstract void bindValues(FlowCursor to, TModel t);

    public abstract boolean isValid(TModel model, DatabaseWrapper database);

    protected SingleModelQuery<TModel> createQueryBuilder() {
        return new SingleModelQuery<>(getModelClass());
    }

    /**
     * Always returns a new builder, bypassing both the cached one and any createQueryBuilder
     * override.
     */
    public SingleModelQuery<TModel> newQueryBuilder() {
        return new SingleModelQuery<>(getModelClass());
    }

    public SingleModelQuery<TModel> getQueryBuilder() {
        if (queryBuilder == null) {
            queryBuilder = createQueryBuilder();
        }
        return queryBuilder;
    }

    /**
     * May be null, as the constructor shows; Model checks it before use.
     */
    protected TableConfig<TModel> getHolder() {
        return holder;
    }

    /**
     * Replaces the query builder returned by {@link #getQueryBuilder()}.
     */
    public void setQueryBuilder(SingleModelQuery<TModel> queryBuilder) {
        this.queryBuilder = queryBuilder;
    }
}
