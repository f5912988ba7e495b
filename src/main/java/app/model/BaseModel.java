/*
 * Table adapter base that adds newModel, a factory for fresh model instances.
 */
package app.model;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;

public abstract class BaseModel<TModel> extends ModelAdapter<TModel> {
	public abstract TModel newModel();

	public BaseModel(DatabaseDefinition databaseHolder) {
		super(databaseHolder);
	}
}
