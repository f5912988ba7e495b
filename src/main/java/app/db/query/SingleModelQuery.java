package app.db.query;

import database.FlowCursor;

/**
 * Query whose result is a single model read from the first row.
 */
public class SingleModelQuery<TModel>
        extends AbstractModelQuery<TModel, TModel> {

    public SingleModelQuery(Class<TModel> modelClass) {
        super(modelClass);
    }

    /**
     * Reads the first row of the cursor into a model.
     * @param cursor        The cursor to read.
     * @param defaultReturn Model to fill; a new one is created when null.
     * @return the filled model, or defaultReturn if the cursor has no rows.
     */
    @Override
    public TModel mapCursor(FlowCursor cursor, TModel defaultReturn) {
        return loadModel(cursor, defaultReturn, true);
    }

    /**
     * With moveToFirst false the cursor is read where it stands, so the caller must already have
     * it on a row.
     */
    public TModel loadModel(FlowCursor cursor, TModel resultModel, boolean moveToFirst) {
        if (!moveToFirst || cursor.moveToFirst()) {
            if (resultModel == null) {
                // A new model is made only when a row exists; an empty cursor returns resultModel
                // unchanged, which may be null.
                resultModel = getModelAdapter().newModel();
            }
            getModelAdapter().bindValues(cursor, resultModel);
        }
        return resultModel;
    }
}
