package app.dbtransaction;

import database.DatabaseWrapper;

/**
 * Description: Generic interface to make all DB tasks look the same
 */
public interface DatabaseTask {
    /**
     * Called with the wrapper of the database the transaction targets.
     */
    void execute(DatabaseWrapper databaseWrapper);
}
