/*
 * Common view of an API call outcome: response class, request id and status code.
 */
package api.result;

public interface ApiResult<T> {

    public Class<T> getResponseClass();

    public long getRequestId();

    public int getStatusCode();

}
