/*
 * Describes a call that failed with a Throwable. The failure may have no HTTP response at all, or
 * it may have an error response whose raw body is read into a text message at construction.
 * Callers read the message, throwable and status to report the failure.
 */
package api.result;

import java.io.IOException;

import okhttp3.ResponseBody;

public class FailureResult<T> implements ApiResult<T> {

    private final Throwable throwable;

    private final long requestId;

    private final String message;

    private final int statusCode;

    private final Class<T> responseClass;

    public FailureResult(long requestId, Class<T> responseClass, Throwable throwable) {
        this.requestId = requestId;
        this.responseClass = responseClass;
        // -1 marks that no HTTP status exists for this failure.
        this.statusCode = -1;
        this.throwable = throwable;
        // Requires a non-null throwable; the message is its getMessage value, which may be null.
        this.message = throwable.getMessage();
    }

    public FailureResult(long requestId,
                         Class<T> responseClass,
                         int statusCode,
                         ResponseBody errorBody,
                         Throwable throwable
    ) {
        this.requestId = requestId;
        this.responseClass = responseClass;
        this.statusCode = statusCode;
        this.throwable = throwable;
        String errorBodyStr = "";
        if (errorBody != null) {
            try {
                // string() reads the whole body once, at construction. If reading throws, the
                // message falls back to empty and the throwable is still kept.
                errorBodyStr = errorBody.string();
            } catch (IOException ignored) {
            }
            this.message = errorBodyStr;
        } else {
            this.message = "";
        }
    }

    @Override
    public Class<T> getResponseClass() {
        return responseClass;
    }

    public String getMessage() {
        return message;
    }

    public Throwable getThrowable() {
        return throwable;
    }

    @Override
    public long getRequestId() {
        return requestId;
    }

    @Override
    public int getStatusCode() {
        return statusCode;
    }

    @Override
    public String toString() {
        return "getRequestId " + requestId + " (" + statusCode + ")" +
                "mError : " + message +
                " t: " + throwable;
    }
}
