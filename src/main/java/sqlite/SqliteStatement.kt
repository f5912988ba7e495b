package sqlite

/**
 * Interface representation of `SQLiteStatement`
 */
internal interface SqliteStatement : BindableStatement {
    /**
     * executeInsert yields the new row ID, and executeUpdateDelete yields the number of affected
     * rows.
     */
    fun executeInsert(): Long
    fun executeUpdateDelete(): Int
}
