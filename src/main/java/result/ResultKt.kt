package result

/**
 *  Maps an `Failure` value using a given transformation.
 *
 */
fun <V, E : Exception, E2 : Exception> Result<V, E>.mapError(transform: (E) -> E2): Result<V, E2> {
    // A Success is rebuilt unchanged; transform runs only on a Failure.
    return when (this) {
        is Result.Success ->
            Result.Success(value)
        is Result.Failure ->
            Result.Failure(transform(error))
    }
}
