/*
 * Routes each ApiResult that arrives through accept to one overridable callback, chosen by the
 * result's concrete type. Subclasses override only the callbacks they need, and every callback
 * defaults to doing nothing. ErrorResult bodies are further split on whether they are a
 * ValidationError.
 */
package api.result;

import ht.spotlig.rcheck.api.model.ValidationError;

/**
 * Dispatch the API result and redirect to corresponding result handler
 */
public abstract class ResultDispatcher<T, U> implements ResultConsumer<T, U> {

    /**
     * Checks the known result types in turn. None of them extends another, so the order does not
     * change the outcome, and any other ApiResult type falls through with no callback.
     */
    private void dispatch(ApiResult<T> result) {
        if (result instanceof NullResult) {
            // IGNORED
        } else if (result instanceof UnavailableResult) {
            onUnavailable(result.getRequestId(),
                    result.getResponseClass(),
                    (UnavailableResult) result
            );
        } else if (result instanceof FailureResult) {
            onFailure(result.getRequestId(),
                    result.getStatusCode(),
                    result.getResponseClass(),
                    ((FailureResult) result).getMessage(),
                    ((FailureResult) result).getThrowable()
            );
        } else if (result instanceof ErrorResult) {
            U body = ((ErrorResult<T, U>) result).getBody();
            // A ValidationError body goes to onValidationError without the status code; any other
            // body, including null, goes to onErrorBody.
            if (body instanceof ValidationError) {
                onValidationError(result.getRequestId(),
                        result.getResponseClass(),
                        (ValidationError) body
                );
            } else {
                onErrorBody(result.getRequestId(),
                        result.getStatusCode(),
                        result.getResponseClass(),
                        ((ErrorResult<T, U>) result).getBody()
                );
            }
        } else if (result instanceof OkResult) {
            onSuccess(result.getRequestId(),
                    ((OkResult<T>) result).getBody());
        }
    }

    @Override
    public final void accept(ApiResult<T> result) throws Exception {
        try {
            // Any Throwable from dispatch or from a subclass callback is caught and dropped here,
            // so accept itself never throws and callback failures go unreported.
            dispatch(result);
        } catch (Throwable ignore) {
        }
    }

    public void onUnavailable(final long requestId,
                              final Class<T> responseClass,
                              final UnavailableResult reason
    ) {
        // no-op
    }

    public void onErrorBody(long requestId,
                            int statusCode,
                            Class<T> responseClass,
                            U errorBody
    ) {
        // no-op
    }

    public void onFailure(long requestId,
                          int statusCode,
                          Class<T> responseClass,
                          String message,
                          Throwable throwable
    ) {
        // no-op
    }

    public void onSuccess(long requestId, T response) {
        // no-op
    }

    public void onValidationError(long requestId,
                                  Class<T> responseClass,
                                  ValidationError errorBody
    ) {
        // no-op
    }

}
