package com.raizlabs.android.dbflow.config;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.LinkedHashMap;
import java.util.Map;

import app.dbtransaction.DatabaseTask;
import app.dbtransaction.Transaction;
import app.dbtransaction.TransactionManager;
import app.model.Model;
import database.DatabaseWrapper;

/**
 * One SQLite database of models: its name, version and tables (each a model adapter). Opened on
 * first use; a new database gets each table's CREATE statement.
 */
public abstract class DatabaseDefinition {

    private final Map<Class<?>, Model<?>> adapters = new LinkedHashMap<>();
    private DatabaseWrapper writableDatabase;
    private TransactionManager transactionManager;

    public abstract String getDatabaseName();

    public abstract int getDatabaseVersion();

    public abstract Class<?> getAssociatedDatabaseClassFile();

    protected final void addModelAdapter(Model<?> adapter) {
        adapters.put(adapter.getModelClass(), adapter);
    }

    public final boolean hasTable(Class<?> table) {
        return adapters.containsKey(table);
    }

    @SuppressWarnings("unchecked")
    public final <T> Model<T> getModelAdapterForTable(Class<T> table) {
        return (Model<T>) adapters.get(table);
    }

    public final synchronized DatabaseWrapper getWritableDatabase() {
        if (writableDatabase == null) {
            SQLiteOpenHelper helper = new SQLiteOpenHelper(FlowManager.getContext(), getDatabaseName() + ".db", null,
                    getDatabaseVersion()) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    for (Model<?> adapter : adapters.values()) {
                        db.execSQL(adapter.getCreateTableSql());
                    }
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
            writableDatabase = new DatabaseWrapper(helper.getWritableDatabase());
        }
        return writableDatabase;
    }

    public final synchronized TransactionManager getTransactionManager() {
        if (transactionManager == null) {
            transactionManager = new TransactionManager(this);
        }
        return transactionManager;
    }

    /** Runs the task inside one SQLite transaction, committed when it ends without throwing. */
    public final void executeTransaction(DatabaseTask task) {
        DatabaseWrapper database = getWritableDatabase();
        database.beginTransaction();
        try {
            task.execute(database);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /** A transaction of the task, run on the transaction queue when executed. */
    public final Transaction.TransactionBuilder beginTransactionAsync(DatabaseTask task) {
        return new Transaction.TransactionBuilder(task, this);
    }
}
