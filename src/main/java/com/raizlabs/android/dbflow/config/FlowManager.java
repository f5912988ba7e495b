package com.raizlabs.android.dbflow.config;

import android.content.Context;

import app.dbflow.ContentModelNotifier;
import app.dbflow.ModelNotifier;
import app.model.Model;
import database.DatabaseWrapper;

/**
 * Entry to the model databases: init(context) once at start, then the database, the open database
 * and the adapter of each model class (from GeneratedDatabaseHolder).
 */
public final class FlowManager {

    private static Context context;
    private static FlowConfig config = new FlowConfig();
    private static GeneratedDatabaseHolder holder;

    private FlowManager() {
    }

    public static synchronized void init(Context context) {
        FlowManager.context = context.getApplicationContext();
    }

    public static synchronized void init(Context context, FlowConfig config) {
        init(context);
        FlowManager.config = config;
    }

    public static synchronized Context getContext() {
        if (context == null) {
            throw new IllegalStateException("FlowManager.init(context) has not been called");
        }
        return context;
    }

    public static synchronized FlowConfig getConfig() {
        return config;
    }

    private static synchronized GeneratedDatabaseHolder getHolder() {
        if (holder == null) {
            holder = new GeneratedDatabaseHolder();
        }
        return holder;
    }

    public static DatabaseDefinition getDatabaseForTable(Class<?> table) {
        DatabaseDefinition database = getHolder().getDatabaseForTable(table);
        if (database == null) {
            throw new IllegalArgumentException("No database holds " + table.getName());
        }
        return database;
    }

    public static DatabaseWrapper getWritableDatabaseForTable(Class<?> table) {
        return getDatabaseForTable(table).getWritableDatabase();
    }

    public static <T> Model<T> getModelAdapter(Class<T> table) {
        return getDatabaseForTable(table).getModelAdapterForTable(table);
    }

    public static ModelNotifier getModelNotifierForTable(Class<?> table) {
        return new ContentModelNotifier();
    }
}
