package app.http;

/**
 * Outcome of a synchronous request: success with the response body, or an error message.
 */
public class HttpResult {
    private boolean success;
    private String message;

    public HttpResult() {
    }

    public HttpResult(boolean success, String message) {
        this.success = success;
        this.message = message;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setError(String message) {
        this.success = false;
        this.message = message;
    }
}
