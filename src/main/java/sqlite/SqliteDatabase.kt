/*
 * Wraps SQLiteDatabase behind an interface covering queries, statement compilation, transactions,
 * plain and argument-bearing SQL execution, and row updates.
 */
package sqlite

import android.content.ContentValues
import android.database.Cursor
import android.database.SQLException
import android.os.CancellationSignal
import android.util.Pair
import java.io.Closeable

/**
 * Interface representation of `android.database.sqlite.SQLiteDatabase`.
 */
internal interface SqliteDatabase : Closeable {
    fun queryWithSignal(sqliteQuery: Query, cancellationSignal: CancellationSignal): Cursor
    fun rawQuery(sql: String): Cursor
    fun getAttachedDbs(): List<Pair<String, String>>?
    fun query(query: Query): Cursor
    fun getPath(): String
    val isOpen: Boolean
    /**
     * Transactions use the SQLiteDatabase pattern: beginTransaction, then
     * setTransactionSuccessful, then endTransaction.
     */
    fun beginTransaction()

    /**
     * Eq. to `SQLiteDatabase#execSQL`.
     */
    @Throws(SQLException::class)
    fun execSQL(sql: String)
    fun inTransaction(): Boolean
    fun compileStatement(sql: String): SqliteStatement
    val isWriteAheadLoggingEnabled: Boolean
    fun setTransactionSuccessful()
    @Throws(SQLException::class)
    fun execSQLWithArgs(sql: String, args: Array<Any>)
    fun beginTransactionNonExclusive()

    /**
     * conflictAlgorithm is an int code, and whereArgs takes nullable values of any type rather
     * than only strings.
     */
    fun update(
        table: String,
        conflictAlgorithm: Int,
        initialValues: ContentValues?,
        whereClause: String?,
        whereArgs: Array<Any?>?
    ): Int

    fun endTransaction()
}
