/*
 * Successful result carrying the decoded body; the status is fixed at 200.
 */
package api.result;

public class OkResult<T> implements ApiResult<T> {

    private final T body;

    private final long requestId;


    public OkResult(long requestId, T body) {
        this.requestId = requestId;
        this.body = body;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Class<T> getResponseClass() {
        // Uses the body's runtime class, which may be a subclass of T, so it needs a non-null
        // body.
        return (Class<T>) body.getClass();
    }

    public T getBody() {
        return body;
    }

    @Override
    public long getRequestId() {
        return requestId;
    }

    @Override
    public int getStatusCode() {
        return 200;
    }

}
