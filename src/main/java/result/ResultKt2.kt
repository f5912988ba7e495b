package result

/**
 *  Maps an `Failure` value using a given transformation.
 *
 */
fun <V, E : Exception, E2 : Exception> Result2<V, E>.mapError(transform: (E) -> E2): Result2<V, E2> {
    // A Success is rebuilt unchanged; transform runs only on a Failure.
    return when (this) {
        is Result2.Success ->
            Result2.Success(value)
        is Result2.Failure ->
            Result2.Failure(transform(error))
    }
}
