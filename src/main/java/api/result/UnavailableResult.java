/*
 * Marks a request that could not be served, holding only the request id and the expected response
 * class; the status is fixed at 503.
 */
package api.result;

public class UnavailableResult<T> implements ApiResult<T> {

    private final long requestId;

    private final Class<T> responseClass;

    public UnavailableResult(long requestId, Class<T> responseClass) {
        this.requestId = requestId;
        this.responseClass = responseClass;
    }

    @Override
    public Class<T> getResponseClass() {
        return responseClass;
    }

    @Override
    public long getRequestId() {
        return requestId;
    }

    @Override
    public int getStatusCode() {
        return 503;
    }

    @Override
    public String toString() {
        return "requestId " + requestId + " (" + getStatusCode() + ")";
    }

}
