package persistence;

import com.raizlabs.android.dbflow.config.FlowManager;

import app.model.f_2;

import z9.g_2;
import z9.h_2;

/**
 * Write methods are synchronized on this saver, so insert, update and saveOrUpdate calls on one
 * instance never interleave.
 */
public class ModelSaver<TModel> {

    private f_2<TModel> adapter;

    protected h_2 openDatabase() {
        return FlowManager.d(adapter.f())
                .t();
    }

    public synchronized long insert(TModel model, g_2 insertStatement, h_2 wrapper) {
        adapter.y(model, wrapper);

        adapter.n(insertStatement, model);

        long id = insertStatement.H();
        // Only a non-negative id counts as an insert; only then is the id written back to the
        // model and the INSERT change reported.
        if (id > -1) {
            adapter.A(model, id);
            r9.f_2.b().a(model, adapter, y9.a_2.a_3.INSERT);
        }
        return id;
    }

    public synchronized boolean save(TModel model) {
        return saveOrUpdate(model, openDatabase(), adapter.q(), adapter.u());
    }

    public synchronized boolean saveOrUpdate(TModel model, h_2 wrapper, g_2 insertStatement, g_2 updateStatement) {
        // When adapter.e returns true, an update is tried first; an insert follows if it returned
        // false or the update changed no row.
        boolean hasUpdate = adapter.e(model, wrapper);
        if (hasUpdate) {
            hasUpdate = update(model, wrapper, updateStatement);
        }
        if (!hasUpdate) {
            hasUpdate = insert(model, insertStatement, wrapper) > -1;
        }
        if (hasUpdate) {
            r9.f_2.b().a(model, adapter, y9.a_2.a_3.SAVE);
        }
        return hasUpdate;
    }

    public void setAdapter(f_2<TModel> newAdapter) {
        this.adapter = newAdapter;
    }

    public synchronized boolean update(TModel model, h_2 wrapper, g_2 update) {

        adapter.y(model, wrapper);

        adapter.c(update, model);

        // Zero affected rows counts as failure, which makes saveOrUpdate fall back to an insert.
        boolean success = update.n() != 0;
        if (success) {
            r9.f_2.b().a(model, adapter, y9.a_2.a_3.UPDATE);
        }
        return success;
    }
}
