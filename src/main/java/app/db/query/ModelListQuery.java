package app.db.query;

import java.util.List;

/**
 * Query whose result is a list of models.
 */
public abstract class ModelListQuery<TModel>
        extends AbstractModelQuery<TModel, List<TModel>> {

    /**
     * Constructs a ModelListQuery
     */
    protected ModelListQuery(Class<TModel> modelClass) { super(modelClass);}
}
