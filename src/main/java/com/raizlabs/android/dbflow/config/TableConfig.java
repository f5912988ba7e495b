package com.raizlabs.android.dbflow.config;

import app.db.query.ModelListQuery;
import app.db.query.SingleModelQuery;
import persistence.ModelSaver;

/**
 * Custom loaders and saver of one table; null where the table uses the default ones.
 */
public final class TableConfig<T> {

    private final SingleModelQuery<T> singleModelLoader;
    private final ModelListQuery<T> listModelLoader;
    private final ModelSaver<T> modelSaver;

    public TableConfig(SingleModelQuery<T> singleModelLoader, ModelListQuery<T> listModelLoader, ModelSaver<T> modelSaver) {
        this.singleModelLoader = singleModelLoader;
        this.listModelLoader = listModelLoader;
        this.modelSaver = modelSaver;
    }

    public SingleModelQuery<T> singleModelLoader() {
        return singleModelLoader;
    }

    public ModelListQuery<T> listModelLoader() {
        return listModelLoader;
    }

    public ModelSaver<T> modelSaver() {
        return modelSaver;
    }
}
