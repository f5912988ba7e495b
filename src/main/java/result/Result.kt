/*
 * Sealed success-or-failure container whose unwrap returns the value or throws the stored
 * exception. Equality and hashing look only at the wrapped value or error, so two Success
 * instances that hold equal values are equal.
 */
package result

sealed class Result<out V, out E : Exception> {
    abstract fun unwrap() : V

    class Success<V>(val value: V) : Result<V, Nothing>() {
        override fun unwrap() = value
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            return other is Success<*> && value == other.value
        }
        override fun hashCode() = value.hashCode()
        override fun toString() = "[Success: $value]"
    }

    class Failure<E : Exception>(val error: E) : Result<Nothing, E>() {
        override fun unwrap() : Nothing = throw error
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            return other is Failure<*> && error == other.error
        }
        override fun hashCode() = error.hashCode()
        override fun toString() = "[Failure: $error]"
    }

    companion object {
        /**
         * E is inferred from the argument, so failure(IOException()) gives a Failure<IOException>.
         */
        fun <E : Exception>failure(ex: E) = Failure(ex)
    }
}
