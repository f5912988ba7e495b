/*
 * Adapter for a database view that gives its name and creation SQL; it passes a null definition,
 * so no table config is looked up.
 */
package app.model;

public abstract class ModelView<TModelView> extends BaseModel<TModelView> {

    public abstract String getViewName();

    public abstract String getCreateViewSql();

    protected ModelView() {
        super(null);
    }

}
