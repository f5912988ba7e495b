package database;

import android.database.Cursor;
import android.database.CursorWrapper;

/**
 * A cursor over model rows that also reads columns by name; a missing column reads as 0 or null.
 */
public final class FlowCursor extends CursorWrapper {

    public FlowCursor(Cursor cursor) {
        super(cursor);
    }

    public int getInt(String column) {
        int index = getColumnIndex(column);
        return index == -1 || isNull(index) ? 0 : getInt(index);
    }

    public Long getLong(String column) {
        int index = getColumnIndex(column);
        return index == -1 || isNull(index) ? null : getLong(index);
    }

    public String getString(String column) {
        int index = getColumnIndex(column);
        return index == -1 || isNull(index) ? null : getString(index);
    }
}
