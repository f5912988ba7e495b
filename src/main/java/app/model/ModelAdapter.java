package app.model;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.config.a_2;
import com.raizlabs.android.dbflow.config.b_2;
import com.raizlabs.android.dbflow.config.h_2;

import app.db.query.SingleModelQuery;

import sql.BeaconMapper;

import database.DatabaseWrapper;
import database.ValueHolder;

public abstract class ModelAdapter<TModel> {
    public abstract Class<TModel> getModelClass();

    public abstract BeaconMapper getWhereCondition(TModel model);

    private h_2<TModel> holder;
    private SingleModelQuery<TModel> queryBuilder;

    /**
     * If no definition or holder is found, both fields stay null and getQueryBuilder() falls back
     * to createQueryBuilder().
     */
    public ModelAdapter(b_2 databaseHolder) {
        a_2 databaseDefinition = FlowManager.b().c(databaseHolder.f());
        if (databaseDefinition != null) {
            holder = databaseDefinition.a(getModelClass());
            if (holder != null) {
                // A query builder from the holder takes precedence over the lazily created
                // default.
                if (holder.c() != null) {
                    queryBuilder = holder.c();
                }
                holder.a();
            }
        }
    }

    public abstract void bindValues(ValueHolder to, TModel t);

    public abstract boolean isValid(TModel model, DatabaseWrapper database);

    protected SingleModelQuery<TModel> createQueryBuilder() {
        return new SingleModelQuery<>(getModelClass());
    }

    /**
     * Always returns a fresh builder, unlike getQueryBuilder(), which caches one instance.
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

    protected h_2<TModel> getHolder() {
        return holder;
    }

    /**
     * Replaces the query builder returned by {@link #getQueryBuilder()}.
     */
    public void setQueryBuilder(SingleModelQuery<TModel> queryBuilder) {
        // Passing null makes the next getQueryBuilder() call create a new default.
        this.queryBuilder = queryBuilder;
    }
}
