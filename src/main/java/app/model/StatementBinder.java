package app.model;

import database.Statement;

public interface StatementBinder<TModel> {

	String getQueryString();

	/**
	 * start offsets the bind positions; bindDefault passes 0.
	 */
	void bindToStatement(Statement statement, TModel model, int start);

	void bindForInsert(Statement statement, TModel model);

}
