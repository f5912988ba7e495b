package sqlite

import java.io.Closeable

/**
 * An API that defines how to bind type on a particular SQLite statement.
 */
internal interface BindableStatement : Closeable {
    /**
     * Bind a NULL value.  This can be used to bind typed NULLs as well.
     *
     * @param index 1-based index to bind at
     */
    fun bindNull(index: Int)

    /**
     * Bind a byte[] value.
     *
     * @param index 1-based index to bind at
     * @param value value to bind
     */
    fun bindBlob(index: Int, value: ByteArray)

    /**
     * Bind a double value.
     *
     * @param index 1-based index to bind at
     * @param value value to bind
     */
    fun bindDouble(index: Int, value: Double)

    /**
     * Bind a long value.
     *
     * @param index 1-based index to bind at
     * @param value value to bind
     */
    fun bindLong(index: Int, value: Long)

    /**
     * Bind a String value.
     *
     * @param index 1-based index to bind at
     * @param value value to bind
     */
    fun bindString(index: Int, value: String)
}
