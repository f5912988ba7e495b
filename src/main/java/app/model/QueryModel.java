/*
 * Adapter base for query results; it passes a null definition, so no table config is looked up.
 */
package app.model;

public abstract class QueryModel<TQueryModel> extends BaseModel<TQueryModel> {

	   protected QueryModel() {
            super(null);
        }

}
