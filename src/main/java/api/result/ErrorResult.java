/*
 * Holds an error response with a body typed as U, plus the request id, status code and the class
 * expected on success.
 */
package api.result;

public class ErrorResult<T, U> implements ApiResult<T> {

    private final Class<T> responseClass;

    private final U body;

    private final long requestId;

    private final int statusCode;

    public ErrorResult(long requestId, int statusCode, Class<T> responseClass, U errorBody) {
        this.requestId = requestId;
        this.statusCode = statusCode;
        this.responseClass = responseClass;
        this.body = errorBody;
    }

    @Override
    public Class<T> getResponseClass() {
        return responseClass;
    }

    /**
     * getBody is not on ApiResult, so callers must cast to ErrorResult to reach it, as
     * ResultDispatcher does.
     */
    public U getBody() {
        return body;
    }

    @Override
    public long getRequestId() {
        return requestId;
    }

    @Override
    public int getStatusCode() {
        return statusCode;
    }
}
