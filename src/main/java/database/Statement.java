package database;

import android.database.sqlite.SQLiteStatement;

/**
 * A compiled SQL statement of a model table; arguments are bound from index 1.
 */
public final class Statement {

    private final SQLiteStatement statement;

    Statement(SQLiteStatement statement) {
        this.statement = statement;
    }

    public void bindString(int index, String value) {
        if (value == null) {
            statement.bindNull(index);
        } else {
            statement.bindString(index, value);
        }
    }

    public void bindInt(int index, int value) {
        statement.bindLong(index, value);
    }

    /** Binds a number as an integer column, or null when it is missing. */
    public void bindNumber(int index, Number value) {
        if (value == null) {
            statement.bindNull(index);
        } else {
            statement.bindLong(index, value.longValue());
        }
    }

    /** The row id of the inserted row, or -1 when nothing was inserted. */
    public long executeInsert() {
        try {
            return statement.executeInsert();
        } finally {
            statement.clearBindings();
        }
    }

    /** The number of rows changed. */
    public long executeUpdateDelete() {
        try {
            return statement.executeUpdateDelete();
        } finally {
            statement.clearBindings();
        }
    }
}
