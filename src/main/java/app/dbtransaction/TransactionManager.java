/*
 * Gives a database definition its own background queue thread, and passes both to BaseModelSaver
 * at construction.
 */
package app.dbtransaction;

import app.dbflow.BaseModelSaver;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;

/**
 * Description: Manages queues for transactions
 */
public class TransactionManager extends BaseModelSaver {
    public TransactionManager(DatabaseDefinition databaseDefinition) {
        super(new TaskQueueThread("DBFlow Transaction Queue"), databaseDefinition);
    }
}
