package sqlite

/**
 * Query object. Contains both the query text and bind arguments.
 */
internal interface Query {
    /**
     * @return SQL string
     */
    val sql: String

    /**
     * Supply arguments to [BindableStatement].
     *
     * @param statement Bindable statement object.
     */
    fun bindTo(statement: BindableStatement)
}
