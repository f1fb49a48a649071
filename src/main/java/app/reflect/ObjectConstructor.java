package app.reflect;

/**
 * Constructs an object.
 */
public interface ObjectConstructor {
  /**
   * Builds and returns an object; this interface sets no rule on type or failure.
   */
  Object construct();
}
