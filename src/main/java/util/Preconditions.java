/*
 * Static argument check that throws IllegalArgumentException with the given message when the
 * expression is false.
 */
package util;

/** Argument checks (stand-in for Hilt's Preconditions). */
public final class Preconditions {
    private Preconditions() {
    }

    public static void checkArgument(boolean expression, String message) {
        if (!expression) {
            throw new IllegalArgumentException(message);
        }
    }
}
