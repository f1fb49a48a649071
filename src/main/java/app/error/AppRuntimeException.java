/*
 * Unchecked exception with a message and, optionally, a wrapped cause; callers need not declare
 * it.
 */
package app.error;

public final class AppRuntimeException extends RuntimeException {

    public AppRuntimeException(final String message) {

        super(message);
    }

    public AppRuntimeException(final String message, final Throwable cause) {

        super(message, cause);
    }
}
