/*
 * Holds SQL text with optional positional arguments and binds them onto a BindableStatement on
 * request. bindTo delegates to the companion's bindAll, which walks the array in order. It passes
 * each value to bindArg, which picks the matching bind method by the value's runtime type.
 */
package sqlite

import android.annotation.SuppressLint

/**
 * Implementation of [Query] that can bind arguments.
 */
internal class BoundQuery(private val query: String, private val bindArgs: Array<Any?>?) : Query {

    constructor(query: String) : this(query, null)

    override val sql: String
        get() = query

    companion object Binder {
        private fun bindArg(statement: BindableStatement, index: Int, arg: Any?) {
            // Floats widen to double, and Int, Short and Byte widen to long. Booleans become 1 or
            // 0. Any other type, such as a Char, throws IllegalArgumentException at bind time.
            when (arg) {
                null -> statement.bindNull(index)
                is ByteArray -> statement.bindBlob(index, arg)
                is Float -> statement.bindDouble(index, arg.toDouble())
                is Double -> statement.bindDouble(index, arg)
                is Long -> statement.bindLong(index, arg)
                is Int -> statement.bindLong(index, arg.toLong())
                is Short -> statement.bindLong(index, arg.toLong())
                is Byte -> statement.bindLong(index, arg.toLong())
                is String -> statement.bindString(index, arg)
                is Boolean -> statement.bindLong(index, if (arg) 1L else 0L)
                else -> throw IllegalArgumentException(
                    "Cannot bind $arg at index $index Supported types: " +
                        "Null, ByteArray, Float, Double, Long, Int, Short, Byte, String"
                )
            }
        }

        @JvmStatic
        @SuppressLint("SyntheticAccessor")
        fun bindAll(statement: BindableStatement, bindArgs: Array<Any?>?) {
            // A null argument array binds nothing and leaves the statement untouched.
            bindArgs ?: return
            for ((index, arg) in bindArgs.withIndex()) {
                // SQLite bind indices are 1-based, so array element 0 binds at index 1 and element
                // 2 at index 3.
                bindArg(statement, index + 1, arg)
            }
        }
    }

    override fun bindTo(statement: BindableStatement) {
        Binder.bindAll(statement, bindArgs)
    }
}
