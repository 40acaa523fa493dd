/*
 * An IOException that records the status code of a failed HTTP request and appends it to the
 * message.
 */
package app.net2;

import java.io.IOException;

/** Thrown when an HTTP request fails. */
public final class HttpException extends IOException {
  private static final long serialVersionUID = 1L;

  /** The HTTP status code. */
  public final int statusCode;

  public HttpException(int statusCode) {
    this("Http request failed", statusCode);
  }

  public HttpException(String message, int statusCode) {
    this(message, statusCode, null);
  }

  public HttpException(String message, int statusCode, Throwable cause) {
    // For example, message "Timeout" with code 504 gives "Timeout, status code: 504".
    super(message + ", status code: " + statusCode, cause);
    this.statusCode = statusCode;
  }

}
