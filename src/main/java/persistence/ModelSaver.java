/*
 * Writes a model through its Model adapter. save opens the table's writable database and calls
 * saveOrUpdate with the adapter's insert and update statements. insert and update bind the model,
 * run their statement, and on success notify FlowModelNotifier with INSERT or UPDATE. saveOrUpdate
 * adds a SAVE notification on success, so one successful save produces two notifications.
 * setAdapter must run before any other method, because each one reads adapter. The write methods
 * are synchronized on this saver.
 */
package persistence;

import com.raizlabs.android.dbflow.config.FlowManager;

import app.model.Model;
import app.dbflow.FlowModelNotifier;
import app.model.SaveableBase;

import database.Statement;
import database.DatabaseWrapper;

public class ModelSaver<TModel> {

    private Model<TModel> adapter;

    protected DatabaseWrapper openDatabase() {
        return FlowManager.getDatabaseForTable(adapter.getModelClass())
                .getWritableDatabase();
    }

    public synchronized long insert(TModel model, Statement insertStatement, DatabaseWrapper wrapper) {
        adapter.bindFields(model, wrapper);

        adapter.bindDefault(insertStatement, model);

        // executeInsert yields the new row id, or -1 on failure; only a non-negative id is passed
        // to onInsertId.
        long id = insertStatement.executeInsert();
        if (id > -1) {
            adapter.onInsertId(model, id);
            FlowModelNotifier.getInstance().notifyChange(model, adapter, SaveableBase.SaveAction.INSERT);
        }
        return id;
    }

    public synchronized boolean save(TModel model) {
        return saveOrUpdate(model, openDatabase(), adapter.getInsertStatement(), adapter.getUpdateStatement());
    }

    public synchronized boolean saveOrUpdate(TModel model, DatabaseWrapper wrapper, Statement insertStatement, Statement updateStatement) {
        // When adapter.isValid returns true, an update is tried first; an insert follows if it returned
        // false or the update changed no row.
        boolean hasUpdate = adapter.isValid(model, wrapper);
        if (hasUpdate) {
            hasUpdate = update(model, wrapper, updateStatement);
        }
        if (!hasUpdate) {
            hasUpdate = insert(model, insertStatement, wrapper) > -1;
        }
        // For example, a valid model whose update changes 0 rows and whose insert returns id 5
        // gives true, with notifications INSERT and then SAVE.
        if (hasUpdate) {
            FlowModelNotifier.getInstance().notifyChange(model, adapter, SaveableBase.SaveAction.SAVE);
        }
        return hasUpdate;
    }

    public void setAdapter(Model<TModel> newAdapter) {
        this.adapter = newAdapter;
    }

    public synchronized boolean update(TModel model, DatabaseWrapper wrapper, Statement update) {

        adapter.bindFields(model, wrapper);

        adapter.bindForUpdate(update, model);

        // Zero affected rows counts as failure, which makes saveOrUpdate fall back to insert.
        boolean success = update.executeUpdateDelete() != 0;
        if (success) {
            FlowModelNotifier.getInstance().notifyChange(model, adapter, SaveableBase.SaveAction.UPDATE);
        }
        return success;
    }
}
