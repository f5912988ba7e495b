/*
 * Binds a model's values into a compiled statement from a given start index, for inserts and
 * updates, and supplies the create-table SQL.
 */
package app.model;

import database.Statement;

public interface StatementBinder<TModel> {

	String getCreateTableSql();

	void bindToStatement(Statement statement, TModel model, int start);

	void bindForUpdate(Statement statement, TModel model);

}
