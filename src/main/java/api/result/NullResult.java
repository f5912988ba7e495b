/*
 * Placeholder result with no class, id or status; ResultDispatcher ignores it entirely.
 */
package api.result;

public class NullResult<T> implements ApiResult<T> {

    @Override
    public Class<T> getResponseClass() {
        return null;
    }

    @Override
    public long getRequestId() {
        return 0;
    }

    @Override
    public int getStatusCode() {
        return 0;
    }

}
