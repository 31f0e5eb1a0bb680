package network;

/**
 * What came back for an ApiRequest: the raw body when the call succeeded, or whether it failed
 * for want of a network rather than on the server.
 */
public class ApiResponse {
    private final ApiRequest request;
    private final byte[] data;
    private final boolean success;
    private final boolean networkError;

    public ApiResponse(ApiRequest request, byte[] data, boolean success, boolean networkError) {
        this.request = request;
        this.data = data;
        this.success = success;
        this.networkError = networkError;
    }

    public ApiRequest getRequest() {
        return request;
    }

    public byte[] getData() {
        return data;
    }

    public boolean isSuccess() {
        return success;
    }

    public boolean isNetworkError() {
        return networkError;
    }
}
