/*
 * Lets code get the dependency component from its owner.
 */
package component;

/** Owner of a lazily built dependency component (stand-in for Hilt's GeneratedComponentManager). */
public interface ComponentOwner {
    Object generatedComponent();
}
